/*
 * Contract for the queue of tasks each agent works through: agents fetch pending tasks in order,
 * report each result, and tasks leave once done, cancelled or expired.
 */
package es.bralera.seycon.ng.sync.servei;

import java.util.Iterator;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;
import es.bralera.seycon.ng.sync.engine.TaskHandler;

/**
 * The queue of tasks that the agents carry out.
 */
public interface TaskQueue {

	public void addTask(TaskHandler newTask) throws InternalErrorException;

	public TaskHandler addTask(TasqueEntity newTask) throws InternalErrorException;

	public TaskHandler getPendingTask(DispatcherHandler taskDispatcher)
			throws InternalErrorException;

	/**
	 * Gives the first pending task after the one passed, so an agent can walk the queue.
	 */
	public TaskHandler getNextPendingTask(DispatcherHandler taskDispatcher,
			TaskHandler previousTask) throws InternalErrorException;

	public int countTasks() throws InternalErrorException;

	public int countTasks(DispatcherHandler taskDispatcher) throws InternalErrorException;

	public void expireTasks() throws InternalErrorException;

	/**
	 * Records one agent's result for the task and may drop it once all agents that apply have done
	 * it.
	 */
	public void notifyTaskStatus(TaskHandler task, DispatcherHandler taskDispatcher,
			boolean bOK, String sReason, Throwable t) throws InternalErrorException;

	public boolean isEmpty() throws InternalErrorException;

	public Iterator<TaskHandler> getIterator() throws InternalErrorException;

	public void cancelTask(long taskId) throws InternalErrorException;

	public void updateTask(TasqueEntity task) throws InternalErrorException;

	public void removeTask(TasqueEntity task) throws InternalErrorException;
}
