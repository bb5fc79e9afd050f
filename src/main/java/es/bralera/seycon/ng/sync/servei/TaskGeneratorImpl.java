/*
 * Keeps one DispatcherHandler per agent code, synced with the dispatcher table by
 * handleUpdateAgents, and copies stored tasks into TaskQueue while enabled. A single log token,
 * guarded by this object's lock, lets one agent at a time read logs. Shutting down disables
 * loading, forgets all agents and frees the token.
 */
package es.bralera.seycon.ng.sync.servei;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import es.bralera.seycon.ng.model.DispatcherEntity;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;
import es.bralera.seycon.ng.sync.engine.TaskHandler;

/**
 * @see es.bralera.seycon.ng.sync.servei.TaskGenerator
 */
public class TaskGeneratorImpl extends TaskGeneratorBase {

	/**
	 * Volatile because several methods read it without taking the lock.
	 */
	private volatile boolean enabled = true;

	/** The agents, by code. */
	private final Map<String, DispatcherHandler> dispatchers = new ConcurrentSkipListMap<String, DispatcherHandler>();

	/** The agent that holds the log token, or null. */
	private DispatcherHandler logHolder;

	@Override
	protected String handleGetStatus() throws Exception {
		return (enabled ? "Enabled" : "Disabled") + ": " + dispatchers.size() + " agents, "
				+ taskQueue.countTasks() + " tasks";
	}

	@Override
	protected void handleLoadTasks() throws Exception {
		if (!enabled)
			return;
		// Ids already queued are skipped so calling this again adds only new rows.
		Set<Long> queued = new HashSet<Long>();
		for (Iterator<TaskHandler> it = taskQueue.getIterator(); it.hasNext();)
			queued.add(it.next().getTask().getId());
		for (TasqueEntity task : tasqueEntityDao.loadAll())
			if (!queued.contains(task.getId()))
				taskQueue.addTask(task);
	}

	@Override
	protected synchronized boolean handleCanGetLog(DispatcherHandler td) throws Exception {
		// The holder asking again keeps the token: with A holding it, B gets false until A
		// finishes.
		if (logHolder != null && logHolder != td)
			return false;
		logHolder = td;
		return true;
	}

	@Override
	protected synchronized void handleFinishGetLog(DispatcherHandler td) throws Exception {
		if (logHolder == td)
			logHolder = null;
	}

	@Override
	protected synchronized void handleShutDown() throws Exception {
		enabled = false;
		dispatchers.clear();
		logHolder = null;
	}

	@Override
	protected void handleUpdateAgents() throws Exception {
		Set<String> codis = new HashSet<String>();
		for (DispatcherEntity entity : dispatcherEntityDao.loadAll()) {
			codis.add(entity.getCodi());
			DispatcherHandler handler = dispatchers.get(entity.getCodi());
			if (handler == null)
				dispatchers.put(entity.getCodi(), new DispatcherHandler(entity));
			else
				handler.setDispatcher(entity);
		}
		// Removing keys through the key set removes the agents whose code is no longer in the
		// table.
		dispatchers.keySet().retainAll(codis);
	}

	@Override
	protected boolean handleIsEnabled() throws Exception {
		return enabled;
	}

	@Override
	protected Collection<DispatcherHandler> handleGetDispatchers() throws Exception {
		// A copy, in code order, so callers can loop while agents are added or removed.
		return new ArrayList<DispatcherHandler>(dispatchers.values());
	}

	@Override
	protected void handleSetEnabled(boolean enabled) throws Exception {
		// Enabling again after a shutdown leaves the agent map empty until handleUpdateAgents
		// runs.
		this.enabled = enabled;
	}

	@Override
	protected DispatcherHandler handleGetDispatcher(String id) throws Exception {
		return dispatchers.get(id);
	}
}
