/*
 * Holds tasks in memory keyed by id, so agents meet them in id order, and mirrors each agent's
 * result in a task log row. A task is pending for an agent when the agent applies to it and has
 * not completed it; the task leaves the map and the database once every applying agent has
 * completed it, or when cancelled or older than the expiration.
 */
package es.bralera.seycon.ng.sync.servei;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import es.bralera.seycon.ng.model.TaskLogEntity;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;
import es.bralera.seycon.ng.sync.engine.TaskHandler;

/**
 * @see es.bralera.seycon.ng.sync.servei.TaskQueue
 */
public class TaskQueueImpl extends TaskQueueBase {

	/** The loaded tasks, by task id. */
	private final ConcurrentSkipListMap<Long, TaskHandler> tasks = new ConcurrentSkipListMap<Long, TaskHandler>();

	/** Days a task stays in the queue. */
	private int expiration;

	public void setExpiration(int expiration) {
		this.expiration = expiration;
	}

	@Override
	protected void handleAddTask(TaskHandler newTask) throws Exception {
		// Adding the same id twice keeps the first handler and its completion marks.
		tasks.putIfAbsent(newTask.getTask().getId(), newTask);
	}

	@Override
	protected TaskHandler handleAddTask(TasqueEntity newTask) throws Exception {
		TaskHandler handler = new TaskHandler(newTask);
		// A null id marks a task not yet saved: it gets the current date if none and is created in
		// the table.
		if (newTask.getId() == null) {
			if (newTask.getData() == null)
				newTask.setData(new Date());
			tasqueEntityDao.create(newTask);
		} else {
			// For a stored task, completed logs restore which agents are done, so a reload does
			// not run it again for them.
			for (TaskLogEntity log : taskLogEntityDao.findByTasqueId(newTask.getId()))
				if (log.isComplet())
					handler.setComplete(log.getDispatcher());
		}
		handleAddTask(handler);
		return handler;
	}

	@Override
	protected TaskHandler handleGetPendingTask(DispatcherHandler taskDispatcher) throws Exception {
		return firstPending(tasks, taskDispatcher);
	}

	@Override
	protected TaskHandler handleGetNextPendingTask(DispatcherHandler taskDispatcher,
			TaskHandler previousTask) throws Exception {
		// Strictly after the previous id, so the walk goes on even if that task was dropped: with
		// ids 3, 5 and 8, previous 5 resumes at 8.
		return firstPending(tasks.tailMap(previousTask.getTask().getId(), false), taskDispatcher);
	}

	private TaskHandler firstPending(Map<Long, TaskHandler> queue, DispatcherHandler taskDispatcher) {
		for (TaskHandler task : queue.values())
			if (isPending(task, taskDispatcher))
				return task;
		return null;
	}

	private boolean isPending(TaskHandler task, DispatcherHandler taskDispatcher) {
		return taskDispatcher.applies(task)
				&& !task.isComplete(taskDispatcher.getDispatcher().getCodi());
	}

	@Override
	protected int handleCountTasks() throws Exception {
		return tasks.size();
	}

	@Override
	protected int handleCountTasks(DispatcherHandler taskDispatcher) throws Exception {
		int count = 0;
		for (TaskHandler task : tasks.values())
			if (isPending(task, taskDispatcher))
				count++;
		return count;
	}

	@Override
	protected void handleExpireTasks() throws Exception {
		// Example: expiration 7 sets the limit 604,800,000 ms back; the 24L keeps the product in
		// long range. Tasks with no date never expire.
		Date limit = new Date(System.currentTimeMillis() - expiration * 24L * 3600 * 1000);
		for (TaskHandler task : tasks.values())
			if (task.getTask().getData() != null && task.getTask().getData().before(limit))
				dropTask(task);
	}

	@Override
	protected void handleNotifyTaskStatus(TaskHandler task, DispatcherHandler taskDispatcher,
			boolean bOK, String sReason, Throwable t) throws Exception {
		String codi = taskDispatcher.getDispatcher().getCodi();
		TaskLogEntity log = null;
		// Finds this agent's log for the task; an existing one is updated rather than a new one
		// created.
		for (TaskLogEntity l : taskLogEntityDao.findByTasqueId(task.getTask().getId()))
			if (codi.equals(l.getDispatcher()))
				log = l;
		boolean nou = log == null;
		if (nou) {
			log = new TaskLogEntity();
			log.setTasqueId(task.getTask().getId());
			log.setDispatcher(codi);
		}
		log.setComplet(bOK);
		log.setMissatge(sReason);
		// Cleared first so a success after a failure does not keep the old trace.
		log.setStackTrace(null);
		if (t != null) {
			StringWriter trace = new StringWriter();
			t.printStackTrace(new PrintWriter(trace));
			log.setStackTrace(trace.toString());
		}
		log.setData(new Date());
		if (nou)
			taskLogEntityDao.create(log);
		else
			taskLogEntityDao.update(log);
		taskDispatcher.setStatus(bOK ? "OK" : sReason);
		if (bOK) {
			task.setComplete(codi);
			// A failure never drops the task; a success drops it only when no applying agent is
			// left without it.
			for (DispatcherHandler d : taskGenerator.getDispatchers())
				if (d.applies(task) && !task.isComplete(d.getDispatcher().getCodi()))
					return;
			dropTask(task);
		}
	}

	/** Takes the task out of the queue and out of the database. */
	private void dropTask(TaskHandler task) throws Exception {
		tasks.remove(task.getTask().getId());
		// Logs are removed before the task row in handleRemoveTask.
		handleRemoveTask(task.getTask());
	}

	@Override
	protected boolean handleIsEmpty() throws Exception {
		return tasks.isEmpty();
	}

	@Override
	protected Iterator<TaskHandler> handleGetIterator() throws Exception {
		// A copy, so callers may iterate while tasks are added or dropped.
		return new ArrayList<TaskHandler>(tasks.values()).iterator();
	}

	@Override
	protected void handleCancelTask(long taskId) throws Exception {
		TaskHandler task = tasks.get(taskId);
		if (task != null)
			dropTask(task);
	}

	@Override
	protected void handleUpdateTask(TasqueEntity task) throws Exception {
		tasqueEntityDao.update(task);
	}

	@Override
	protected void handleRemoveTask(TasqueEntity task) throws Exception {
		for (TaskLogEntity log : taskLogEntityDao.findByTasqueId(task.getId()))
			taskLogEntityDao.remove(log);
		tasqueEntityDao.remove(task);
	}
}
