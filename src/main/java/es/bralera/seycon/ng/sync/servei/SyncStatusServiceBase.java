/*
 * Provides the transactional, error-normalising shell of the sync status service, leaving each
 * operation's real work to an abstract handle* method in a subclass. Each public method first
 * rejects missing required arguments, then delegates inside a try block. Declared exceptions from
 * the handler pass through, and any other throwable is logged as a warning and wrapped in
 * InternalErrorException. Collaborators such as DAOs, queues and services arrive through setters
 * and are kept in package-private fields for the subclass; the base class itself never reads them.
 */
package es.bralera.seycon.ng.sync.servei;

import es.bralera.seycon.ng.comu.AgentStatusInfo;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.SeyconServerInfo;

import org.springframework.transaction.annotation.Transactional;

/**
 * @see es.bralera.seycon.ng.sync.servei.SyncStatusService
 */
public abstract class SyncStatusServiceBase implements es.bralera.seycon.ng.sync.servei.SyncStatusService
{

	/**
	 * Set only through setTaskGenerator and null until then; like every injected field below, it
	 * is read nowhere in this class, only by subclass handlers directly or through the getter.
	 */
	es.bralera.seycon.ng.sync.servei.TaskGenerator taskGenerator;

	/**
	 * Sets the reference to <code>taskGenerator</code>.
	 * 
	 * @param taskGenerator
	 */
	public void setTaskGenerator(
		es.bralera.seycon.ng.sync.servei.TaskGenerator taskGenerator)
	{
		this.taskGenerator = taskGenerator;
	}

	/**
	 * Gets the reference to <code>taskGenerator</code>.
	 */
	public es.bralera.seycon.ng.sync.servei.TaskGenerator getTaskGenerator()
	{
		return this.taskGenerator;
	}

	es.bralera.seycon.ng.sync.servei.TaskQueue taskQueue;

	/**
	 * Sets the reference to <code>taskQueue</code>.
	 * 
	 * @param taskQueue
	 */
	public void setTaskQueue(es.bralera.seycon.ng.sync.servei.TaskQueue taskQueue)
	{
		this.taskQueue = taskQueue;
	}

	/**
	 * Gets the reference to <code>taskQueue</code>.
	 */
	public es.bralera.seycon.ng.sync.servei.TaskQueue getTaskQueue()
	{
		return this.taskQueue;
	}

	es.bralera.seycon.ng.sync.servei.SecretStoreService secretStoreService;

	/**
	 * Sets the reference to <code>secretStoreService</code>.
	 * 
	 * @param secretStoreService
	 */
	public void setSecretStoreService(
		es.bralera.seycon.ng.sync.servei.SecretStoreService secretStoreService)
	{
		this.secretStoreService = secretStoreService;
	}

	/**
	 * Gets the reference to <code>secretStoreService</code>.
	 */
	public es.bralera.seycon.ng.sync.servei.SecretStoreService getSecretStoreService()
	{
		return this.secretStoreService;
	}

	es.bralera.seycon.ng.servei.AccountService accountService;

	/**
	 * Sets the reference to <code>accountService</code>.
	 * 
	 * @param accountService
	 */
	public void setAccountService(
		es.bralera.seycon.ng.servei.AccountService accountService)
	{
		this.accountService = accountService;
	}

	/**
	 * Gets the reference to <code>accountService</code>.
	 */
	public es.bralera.seycon.ng.servei.AccountService getAccountService()
	{
		return this.accountService;
	}

	es.bralera.seycon.ng.servei.InternalPasswordService internalPasswordService;

	/**
	 * Sets the reference to <code>internalPasswordService</code>.
	 * 
	 * @param internalPasswordService
	 */
	public void setInternalPasswordService(
		es.bralera.seycon.ng.servei.InternalPasswordService internalPasswordService)
	{
		this.internalPasswordService = internalPasswordService;
	}

	/**
	 * Gets the reference to <code>internalPasswordService</code>.
	 */
	public es.bralera.seycon.ng.servei.InternalPasswordService getInternalPasswordService()
	{
		return this.internalPasswordService;
	}

	es.bralera.seycon.ng.model.DispatcherEntityDao dispatcherEntityDao;

	/**
	 * Sets the reference to <code>dispatcherEntityDao</code>.
	 * 
	 * @param dispatcherEntityDao
	 */
	public void setDispatcherEntityDao(
		es.bralera.seycon.ng.model.DispatcherEntityDao dispatcherEntityDao)
	{
		this.dispatcherEntityDao = dispatcherEntityDao;
	}

	/**
	 * Gets the reference to <code>dispatcherEntityDao</code>.
	 */
	public es.bralera.seycon.ng.model.DispatcherEntityDao getDispatcherEntityDao()
	{
		return this.dispatcherEntityDao;
	}

	es.bralera.seycon.ng.model.UsuariEntityDao usuariEntityDao;

	/**
	 * Sets the reference to <code>usuariEntityDao</code>.
	 * 
	 * @param usuariEntityDao
	 */
	public void setUsuariEntityDao(
		es.bralera.seycon.ng.model.UsuariEntityDao usuariEntityDao)
	{
		this.usuariEntityDao = usuariEntityDao;
	}

	/**
	 * Gets the reference to <code>usuariEntityDao</code>.
	 */
	public es.bralera.seycon.ng.model.UsuariEntityDao getUsuariEntityDao()
	{
		return this.usuariEntityDao;
	}

	es.bralera.seycon.ng.model.AccountEntityDao accountEntityDao;

	/**
	 * Sets the reference to <code>accountEntityDao</code>.
	 * 
	 * @param accountEntityDao
	 */
	public void setAccountEntityDao(
		es.bralera.seycon.ng.model.AccountEntityDao accountEntityDao)
	{
		this.accountEntityDao = accountEntityDao;
	}

	/**
	 * Gets the reference to <code>accountEntityDao</code>.
	 */
	public es.bralera.seycon.ng.model.AccountEntityDao getAccountEntityDao()
	{
		return this.accountEntityDao;
	}

	/**
	 * Declared by simple name with no import, so ServerService resolves to this same package.
	 */
	ServerService serverService;

	/**
	 * Sets the reference to <code>serverService</code>.
	 * 
	 * @param serverService
	 */
	public void setServerService(
		ServerService serverService)
	{
		this.serverService = serverService;
	}

	/**
	 * Gets the reference to <code>serverService</code>.
	 */
	public ServerService getServerService()
	{
		return this.serverService;
	}

	/**
	 * rollbackFor = Exception.class makes Spring roll back on checked exceptions as well as
	 * runtime ones, so an IOException or InternalErrorException leaving this method undoes the
	 * transaction's work.
	 */
	@Transactional(rollbackFor = Exception.class)
	public java.util.Collection<AgentStatusInfo> getSeyconAgentsInfo()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.IOException,
			es.bralera.seycon.ng.exception.InternalErrorException
	{
		// The handler declares throws Exception, so this try narrows whatever it raises to the
		// exceptions this method declares.
		try
		{
			return this.handleGetSeyconAgentsInfo();
		}
		catch (java.io.IOException ex)
		{
			// Rethrown untouched so callers can still catch IOException by type, and nothing is
			// logged for it.
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			// Anything else, including runtime exceptions and Errors, is logged under the
			// SyncStatusService logger and wrapped. The message joins the operation name with
			// th.toString(), e.g. "Error on SyncStatusService.getSeyconAgentsInfo:
			// java.lang.NullPointerException", and th is kept as the cause.
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getSeyconAgentsInfo", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getSeyconAgentsInfo: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getSeyconAgentsInfo()}
	 */
	protected abstract java.util.Collection<AgentStatusInfo> handleGetSeyconAgentsInfo()
		throws java.lang.Exception;

	/**
	 * Same delegation and exception mapping as getSeyconAgentsInfo; the SeyconServerInfo from the
	 * handler, null included, is returned without any check.
	 */
	@Transactional(rollbackFor = Exception.class)
	public SeyconServerInfo getSeyconServerStatus()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.IOException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			return this.handleGetSeyconServerStatus();
		}
		catch (java.io.IOException ex)
		{
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getSeyconServerStatus", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getSeyconServerStatus: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getSeyconServerStatus()}
	 */
	protected abstract SeyconServerInfo handleGetSeyconServerStatus()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public SeyconServerInfo getSeyconServerInfo()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.IOException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			return this.handleGetSeyconServerInfo();
		}
		catch (java.io.IOException ex)
		{
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getSeyconServerInfo", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getSeyconServerInfo: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getSeyconServerInfo()}
	 */
	protected abstract SeyconServerInfo handleGetSeyconServerInfo()
		throws java.lang.Exception;

	/**
	 * The status string comes straight from the handler; nothing here formats it or checks it for
	 * null.
	 */
	@Transactional(rollbackFor = Exception.class)
	public String getDBConnectionStatus()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.IOException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			return this.handleGetDBConnectionStatus();
		}
		catch (java.io.IOException ex)
		{
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getDBConnectionStatus", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getDBConnectionStatus: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getDBConnectionStatus()}
	 */
	protected abstract String handleGetDBConnectionStatus()
		throws java.lang.Exception;

	/**
	 * FileNotFoundException is listed as its own declared exception so callers may handle it apart
	 * from other IOExceptions.
	 */
	@Transactional(rollbackFor = Exception.class)
	public java.util.Collection<SeyconServerInfo> getServerAgentHostsURL()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.FileNotFoundException,
		java.io.IOException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			return this.handleGetServerAgentHostsURL();
		}
		catch (java.io.FileNotFoundException ex)
		{
			// This clause must come before the IOException one: FileNotFoundException is a
			// subclass of IOException, and Java rejects a catch for a subclass placed after its
			// superclass's catch.
			throw ex;
		}
		catch (java.io.IOException ex)
		{
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getServerAgentHostsURL", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getServerAgentHostsURL: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getServerAgentHostsURL()}
	 */
	protected abstract java.util.Collection<SeyconServerInfo> handleGetServerAgentHostsURL()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public String resetAllServer()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.IOException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			return this.handleResetAllServer();
		}
		catch (java.io.IOException ex)
		{
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.resetAllServer", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.resetAllServer: " + th.toString(),
				th);
		}
	}

	/**
	 * Performs the core logic for {@link #resetAllServer()}
	 */
	protected abstract String handleResetAllServer()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public String resetServerAgents(String server)
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		java.io.IOException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		// Null and whitespace-only names are both rejected: "  " trims to length 0 and fails here.
		// The IllegalArgumentException is thrown before the try, so it is neither logged nor
		// wrapped and reaches the caller as an unchecked exception.
		if (server == null || server.trim().length() == 0)
		{
			throw new java.lang.IllegalArgumentException(
				"java.lang.String es.bralera.seycon.ng.sync.servei.SyncStatusService.resetServerAgents(java.lang.String server) - server cannot be null");
		}
		try
		{
			return this.handleResetServerAgents(server);
		}
		catch (java.io.IOException ex)
		{
			throw ex;
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.resetServerAgents", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.resetServerAgents: " + th.toString(),
				th);
		}
	}

	/**
	 * Performs the core logic for {@link #resetServerAgents(String)}
	 */
	protected abstract String handleResetServerAgents(String server)
		throws java.lang.Exception;

	/**
	 * Declares only InternalErrorException, so no handler failure reaches the caller under its own
	 * type.
	 */
	@Transactional(rollbackFor = Exception.class)
	public Password getAccountPassword(String user, Long accountId)
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		// user must be non-blank and accountId non-null; both checks run before the handler, so a
		// call such as ("x", null) fails on the second check without touching the handler.
		if (user == null || user.trim().length() == 0)
		{
			throw new java.lang.IllegalArgumentException(
				"es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SyncStatusService.getAccountPassword(java.lang.String user, java.lang.Long accountId) - user cannot be null");
		}
		if (accountId == null)
		{
			throw new java.lang.IllegalArgumentException(
				"es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SyncStatusService.getAccountPassword(java.lang.String user, java.lang.Long accountId) - accountId cannot be null");
		}
		try
		{
			return this.handleGetAccountPassword(user, accountId);
		}
		catch (Throwable th)
		{
			// With no clause that rethrows InternalErrorException, one raised by the handler is
			// logged and wrapped again, so callers find the original as the cause of the outer
			// exception.
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getAccountPassword", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getAccountPassword: " + th.toString(),
				th);
		}
	}

	/**
	 * Performs the core logic for {@link #getAccountPassword(String, Long)}
	 */
	protected abstract Password handleGetAccountPassword(String user, Long accountId)
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public byte[] getMazingerRules(String user)
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		// Same blank-name rule as resetServerAgents; the byte array from the handler, empty or
		// null included, is returned as it comes.
		if (user == null || user.trim().length() == 0)
		{
			throw new java.lang.IllegalArgumentException(
				"byte[] es.bralera.seycon.ng.sync.servei.SyncStatusService.getMazingerRules(java.lang.String user) - user cannot be null");
		}
		try
		{
			return this.handleGetMazingerRules(user);
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.SyncStatusService.class).warn(
				"Error on SyncStatusService.getMazingerRules", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on SyncStatusService.getMazingerRules: " + th.toString(),
				th);
		}
	}

	/**
	 * Performs the core logic for {@link #getMazingerRules(String)}
	 */
	protected abstract byte[] handleGetMazingerRules(String user)
		throws java.lang.Exception;

	/**
	 * Gets the current <code>Principal</code> defined in the security context
	 */
	protected java.security.Principal getPrincipal()
	{
		// Reads the principal through the static PrincipalStore.get() rather than a field, so the
		// result depends on what that store holds at call time, not on this bean's state.
		return es.bralera.seycon.ng.PrincipalStore.get();
	}

}
