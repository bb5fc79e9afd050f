/*
 * Contract for the registry of agents and the loading of stored tasks into the queue, with an
 * on/off switch and a single token that lets one agent read logs at a time.
 */
package es.bralera.seycon.ng.sync.servei;

import java.util.Collection;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;

/**
 * Loads the agents and the stored tasks, and hands out the log token.
 */
public interface TaskGenerator {

	public String getStatus() throws InternalErrorException;

	public void loadTasks() throws InternalErrorException;

	public boolean canGetLog(DispatcherHandler td) throws InternalErrorException;

	/**
	 * Only the agent holding the token can release it.
	 */
	public void finishGetLog(DispatcherHandler td) throws InternalErrorException;

	public void shutDown() throws InternalErrorException;

	public void updateAgents() throws InternalErrorException;

	public boolean isEnabled() throws InternalErrorException;

	public Collection<DispatcherHandler> getDispatchers() throws InternalErrorException;

	public void setEnabled(boolean enabled) throws InternalErrorException;

	public DispatcherHandler getDispatcher(String id) throws InternalErrorException;
}
