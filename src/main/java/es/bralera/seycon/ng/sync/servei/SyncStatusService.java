/*
 * Contract for status reports on this sync server, its agents and its database, for resetting
 * agent status, and for data a client fetches for one user.
 */
package es.bralera.seycon.ng.sync.servei;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

import es.bralera.seycon.ng.comu.AgentStatusInfo;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.SeyconServerInfo;
import es.bralera.seycon.ng.exception.InternalErrorException;

/**
 * Monitoring of the sync server and its agents, and per-user data for clients.
 */
public interface SyncStatusService {

	public Collection<AgentStatusInfo> getSeyconAgentsInfo()
			throws InternalErrorException, IOException;

	public SeyconServerInfo getSeyconServerStatus() throws InternalErrorException, IOException;

	public SeyconServerInfo getSeyconServerInfo() throws InternalErrorException, IOException;

	public String getDBConnectionStatus() throws InternalErrorException, IOException;

	public Collection<SeyconServerInfo> getServerAgentHostsURL()
			throws InternalErrorException, FileNotFoundException, IOException;

	/**
	 * Both resets return a short text saying how many agents were reset.
	 */
	public String resetAllServer() throws InternalErrorException, IOException;

	public String resetServerAgents(String server) throws InternalErrorException, IOException;

	/**
	 * Gives the password only when the account belongs to the named user.
	 */
	public Password getAccountPassword(String user, Long accountId)
			throws InternalErrorException;

	/**
	 * The user's rules as one UTF-8 XML document.
	 */
	public byte[] getMazingerRules(String user) throws InternalErrorException;
}
