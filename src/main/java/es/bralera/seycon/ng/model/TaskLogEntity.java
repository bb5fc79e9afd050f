/*
 * Bean for one TASK_LOG row, linking a task by id with an agent code and recording whether it
 * finished.
 */
package es.bralera.seycon.ng.model;

import java.util.Date;

/**
 * Row of TASK_LOG: the outcome of a task on one agent.
 */
public class TaskLogEntity {

	private Long id;
	/**
	 * Id of the TASQUE row; TaskLogEntityDao.findByTasqueId lists every log of one task.
	 */
	private Long tasqueId;
	private String dispatcher;
	/**
	 * Primitive, so a row built without setting it reads as not complete.
	 */
	private boolean complet;
	private String missatge;
	/**
	 * Stored as text in the STACK_TRACE column.
	 */
	private String stackTrace;
	private Date data;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTasqueId() {
		return tasqueId;
	}

	public void setTasqueId(Long tasqueId) {
		this.tasqueId = tasqueId;
	}

	public String getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(String dispatcher) {
		this.dispatcher = dispatcher;
	}

	public boolean isComplet() {
		return complet;
	}

	public void setComplet(boolean complet) {
		this.complet = complet;
	}

	public String getMissatge() {
		return missatge;
	}

	public void setMissatge(String missatge) {
		this.missatge = missatge;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}
}
