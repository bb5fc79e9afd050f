/*
 * Bean of a TASQUE row that Example creates and the engine's TaskHandler wraps.
 */
package es.bralera.seycon.ng.model;

import java.util.Date;

/**
 * Row of TASQUE: a stored task; dispatcher null means every agent.
 */
public class TasqueEntity {

	private Long id;
	/**
	 * Name of the transaction, e.g. UpdateUser in Example.
	 */
	private String transaccio;
	private Date data;
	/**
	 * User code the task is about, kept as plain text rather than a row id.
	 */
	private String usuari;
	/**
	 * Compared with an agent's codi by DispatcherHandler.applies.
	 */
	private String dispatcher;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTransaccio() {
		return transaccio;
	}

	public void setTransaccio(String transaccio) {
		this.transaccio = transaccio;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getUsuari() {
		return usuari;
	}

	public void setUsuari(String usuari) {
		this.usuari = usuari;
	}

	public String getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(String dispatcher) {
		this.dispatcher = dispatcher;
	}
}
