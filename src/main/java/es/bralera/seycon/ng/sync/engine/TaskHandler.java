package es.bralera.seycon.ng.sync.engine;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import es.bralera.seycon.ng.model.TasqueEntity;

/**
 * A queued task and the codes of the agents that have done it.
 */
public class TaskHandler {

	private final TasqueEntity task;

	private final Set<String> complete = ConcurrentHashMap.newKeySet();

	public TaskHandler(TasqueEntity task) {
		this.task = task;
	}

	public TasqueEntity getTask() {
		return task;
	}

	public boolean isComplete(String dispatcher) {
		return complete.contains(dispatcher);
	}

	public void setComplete(String dispatcher) {
		complete.add(dispatcher);
	}
}
