package es.bralera.seycon.ng.sync.engine;

import es.bralera.seycon.ng.model.DispatcherEntity;

/**
 * Runtime handle of one agent: its row and the outcome of the last task reported for it.
 */
public class DispatcherHandler {

	private DispatcherEntity dispatcher;

	private String status;

	public DispatcherHandler(DispatcherEntity dispatcher) {
		this.dispatcher = dispatcher;
	}

	public DispatcherEntity getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(DispatcherEntity dispatcher) {
		this.dispatcher = dispatcher;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * A task applies to this agent when it names no agent or names this one.
	 */
	public boolean applies(TaskHandler task) {
		String target = task.getTask().getDispatcher();
		return target == null || target.equals(dispatcher.getCodi());
	}
}
