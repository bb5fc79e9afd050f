/*
 * Contract for reporting sessions: a logon or failed logon opens a record, a logoff closes one,
 * and getLastLogEntryDate gives the latest time already stored for an agent.
 */
package es.bralera.seycon.ng.sync.servei;

import java.util.Date;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.exception.UnknownHostException;
import es.bralera.seycon.ng.exception.UnknownUserException;

/**
 * Records the logons, failed logons and logoffs that the agents report.
 */
public interface LogCollectorService {

	/**
	 * Returns the newest date stored for that agent code, taken from either the start or the end
	 * of its records.
	 */
	public Date getLastLogEntryDate(String dispatcher) throws InternalErrorException;

	/**
	 * user is an account name on that agent, or a user code when dispatcher is null; server names
	 * a host and protocol a service code.
	 */
	public void registerLogon(String dispatcher, String sessionId, Date date, String user,
			String server, String client, String protocol, String info)
			throws UnknownUserException, UnknownHostException, InternalErrorException;

	public void registerFailedLogon(String dispatcher, String sessionId, Date date,
			String user, String server, String client, String protocol, String info)
			throws UnknownUserException, UnknownHostException, InternalErrorException;

	/**
	 * Closes the matching open logon of the session on that host, or records the logoff alone when
	 * none is open.
	 */
	public void registerLogoff(String dispatcher, String sessionId, Date date, String user,
			String server, String client, String protocol, String info)
			throws UnknownHostException, UnknownUserException, InternalErrorException;
}
