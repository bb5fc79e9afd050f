/*
 * Provides the shared plumbing for a service that records logon, failed logon and logoff events
 * and reports the date of the last log entry for a dispatcher. Six DAO references are injected
 * through setters and exposed through getters for the subclass that supplies the real logic. Each
 * of the four service operations runs in a Spring transaction that rolls back on any Exception.
 * Each one first rejects missing or blank required arguments with IllegalArgumentException, then
 * delegates to a protected abstract handle method with the same arguments. Failures from that
 * method that are not one of the declared exceptions are logged as warnings and rethrown wrapped
 * in InternalErrorException.
 */
package es.bralera.seycon.ng.sync.servei;

import es.bralera.seycon.ng.PrincipalStore;
import es.bralera.seycon.ng.model.AccountEntityDao;
import es.bralera.seycon.ng.model.DispatcherEntityDao;
import es.bralera.seycon.ng.model.MaquinaEntityDao;
import es.bralera.seycon.ng.model.RegistreAccesEntityDao;
import es.bralera.seycon.ng.model.ServeiEntityDao;
import es.bralera.seycon.ng.model.UsuariEntityDao;

import org.springframework.transaction.annotation.Transactional;

/**
 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService
 */
public abstract class LogCollectorServiceBase implements LogCollectorService {

	/**
	 * Package-private, so subclasses in the same package can read it directly as well as through
	 * the getter. It stays null until setRegistreAccesEntityDao is called, and nothing in this
	 * class checks for null before a handler runs.
	 */
	RegistreAccesEntityDao registreAccesEntityDao;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#setRegistreAccesEntityDao(es.bralera.seycon.ng.model.RegistreAccesEntityDao)
	 */
	public void setRegistreAccesEntityDao(
			RegistreAccesEntityDao registreAccesEntityDao) {
		this.registreAccesEntityDao = registreAccesEntityDao;
	}


	/**
	 * Gets the reference to <code>registreAccesEntityDao</code>.
	 */
	public RegistreAccesEntityDao getRegistreAccesEntityDao() {
		return this.registreAccesEntityDao;
	}



	/**
	 * Filled only by setUsuariEntityDao. The base class never reads it, so any use happens in the
	 * subclass handlers.
	 */
	UsuariEntityDao usuariEntityDao;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#setUsuariEntityDao(es.bralera.seycon.ng.model.UsuariEntityDao)
	 */
	public void setUsuariEntityDao(UsuariEntityDao usuariEntityDao) {
		this.usuariEntityDao = usuariEntityDao;
	}


	/**
	 * Gets the reference to <code>usuariEntityDao</code>.
	 */
	public UsuariEntityDao getUsuariEntityDao() {
		return this.usuariEntityDao;
	}



	/**
	 * Same injection pattern as the other DAO fields: null until its setter runs, and never read
	 * by this class itself.
	 */
	MaquinaEntityDao maquinaEntityDao;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#setMaquinaEntityDao(es.bralera.seycon.ng.model.MaquinaEntityDao)
	 */
	public void setMaquinaEntityDao(MaquinaEntityDao maquinaEntityDao) {
		this.maquinaEntityDao = maquinaEntityDao;
	}


	/**
	 * Gets the reference to <code>maquinaEntityDao</code>.
	 */
	public MaquinaEntityDao getMaquinaEntityDao() {
		return this.maquinaEntityDao;
	}



	ServeiEntityDao serveiEntityDao;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#setServeiEntityDao(es.bralera.seycon.ng.model.ServeiEntityDao)
	 */
	public void setServeiEntityDao(ServeiEntityDao serveiEntityDao) {
		this.serveiEntityDao = serveiEntityDao;
	}


	/**
	 * Gets the reference to <code>serveiEntityDao</code>.
	 */
	public ServeiEntityDao getServeiEntityDao() {
		return this.serveiEntityDao;
	}



	/**
	 * Only set and returned here; the dispatcher argument of the service methods is a plain String
	 * and is never resolved through this DAO in the base class.
	 */
	DispatcherEntityDao dispatcherEntityDao;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#setDispatcherEntityDao(es.bralera.seycon.ng.model.DispatcherEntityDao)
	 */
	public void setDispatcherEntityDao(
			DispatcherEntityDao dispatcherEntityDao) {
		this.dispatcherEntityDao = dispatcherEntityDao;
	}


	/**
	 * Gets the reference to <code>dispatcherEntityDao</code>.
	 */
	public DispatcherEntityDao getDispatcherEntityDao() {
		return this.dispatcherEntityDao;
	}



	/**
	 * Last of the six injected references. None of them is validated for null anywhere in this
	 * class.
	 */
	AccountEntityDao accountEntityDao;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#setAccountEntityDao(es.bralera.seycon.ng.model.AccountEntityDao)
	 */
	public void setAccountEntityDao(AccountEntityDao accountEntityDao) {
		this.accountEntityDao = accountEntityDao;
	}


	/**
	 * Gets the reference to <code>accountEntityDao</code>.
	 */
	public AccountEntityDao getAccountEntityDao() {
		return this.accountEntityDao;
	}



	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#getLastLogEntryDate(java.lang.String)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public java.util.Date getLastLogEntryDate(java.lang.String dispatcher)
			throws es.bralera.seycon.ng.exception.InternalErrorException {
		// Null and whitespace-only names are both rejected; for example "  " trims to length 0.
		// The check sits outside the try, so this IllegalArgumentException reaches the caller
		// unwrapped and unlogged. Being unchecked, it also rolls back the transaction.
		if (dispatcher == null || dispatcher.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"java.util.Date es.bralera.seycon.ng.sync.servei.LogCollectorService.getLastLogEntryDate(java.lang.String dispatcher) - dispatcher cannot be null" );
		}
		// rollbackFor Exception makes Spring roll back on checked exceptions too, which it would
		// otherwise commit on. That covers the checked exceptions declared on these methods.
		try {
			// The result from the handler is returned as is, so a null date from the subclass
			// reaches the caller without any check.
			return handleGetLastLogEntryDate(dispatcher);
		} catch (Throwable th) {
			// Every Throwable lands here, including Errors and an InternalErrorException raised by
			// the handler. Unlike the register methods, nothing is passed through unchanged, so an
			// InternalErrorException is wrapped a second time.
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.LogCollectorService.class)
				.warn("Error on LogCollectorService.getLastLogEntryDate", th);
			// The message carries th.toString(), that is the exception class name plus its
			// message, and the original is kept as the cause so its stack trace survives.
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on LogCollectorService.getLastLogEntryDate: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getLastLogEntryDate(java.lang.String)}
	 */
	protected abstract java.util.Date handleGetLastLogEntryDate(
		java.lang.String dispatcher)
		throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#registerLogon(java.lang.String, java.lang.String, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public void registerLogon(java.lang.String dispatcher,
			java.lang.String sessionId, java.util.Date date,
			java.lang.String user, java.lang.String server, java.lang.String client,
			java.lang.String protocol, java.lang.String info)
			throws es.bralera.seycon.ng.exception.UnknownUserException,
			es.bralera.seycon.ng.exception.UnknownHostException,
			es.bralera.seycon.ng.exception.InternalErrorException,
			es.bralera.seycon.ng.exception.InternalErrorException {
		// Only sessionId, date, user, server and protocol are required here; dispatcher, client
		// and info may be null or blank and are handed to the handler as given. The checks run in
		// that order, so with both sessionId and user blank the message names sessionId.
		if (sessionId == null || sessionId.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - sessionId cannot be null" );
		}if (date == null)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - date cannot be null" );
		}if (user == null || user.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - user cannot be null" );
		}if (server == null || server.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - server cannot be null" );
		}if (protocol == null || protocol.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - protocol cannot be null" );
		}
		try {
			// The handler receives the arguments untrimmed. A user of " x " passes the blank check
			// and reaches the handler with its spaces intact.
			handleRegisterLogon(dispatcher, sessionId, date, user, server, client,
				protocol, info);
		} catch (es.bralera.seycon.ng.exception.UnknownUserException ex) {
			// The three declared exception types propagate unchanged so callers can tell an
			// unknown user or host apart from other failures. These clauses must stay before the
			// Throwable clause, or Java rejects them as unreachable.
			throw ex;
		} catch (es.bralera.seycon.ng.exception.UnknownHostException ex) {
			throw ex;
		} catch (es.bralera.seycon.ng.exception.InternalErrorException ex) {
			throw ex;
		} catch (Throwable th) {
			// Anything else, such as a NullPointerException or a runtime error from a DAO, is
			// logged under the LogCollectorService category. It is then converted to
			// InternalErrorException. An IllegalArgumentException thrown inside the handler is
			// converted too, unlike the ones from the argument checks above.
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.LogCollectorService.class)
				.warn("Error on LogCollectorService.registerLogon", th);
			// The wrapped exception keeps the original as its cause, so the transaction still
			// rolls back and the root failure stays visible to whoever logs it upstream.
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on LogCollectorService.registerLogon: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #registerLogon(java.lang.String, java.lang.String, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)}
	 */
	protected abstract void handleRegisterLogon(java.lang.String dispatcher,
		java.lang.String sessionId, java.util.Date date, java.lang.String user,
		java.lang.String server, java.lang.String client,
		java.lang.String protocol, java.lang.String info)
		throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#registerFailedLogon(java.lang.String, java.lang.String, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public void registerFailedLogon(java.lang.String dispatcher,
			java.lang.String sessionId, java.util.Date date,
			java.lang.String user, java.lang.String server, java.lang.String client,
			java.lang.String protocol, java.lang.String info)
			throws es.bralera.seycon.ng.exception.UnknownUserException,
			es.bralera.seycon.ng.exception.UnknownHostException,
			es.bralera.seycon.ng.exception.InternalErrorException,
			es.bralera.seycon.ng.exception.InternalErrorException {
		// Stricter than registerLogon and registerLogoff: dispatcher is required here as well. A
		// failed logon reported without a dispatcher name is therefore rejected before the handler
		// runs.
		if (dispatcher == null || dispatcher.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerFailedLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - dispatcher cannot be null" );
		}if (sessionId == null || sessionId.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerFailedLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - sessionId cannot be null" );
		}if (date == null)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerFailedLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - date cannot be null" );
		}if (user == null || user.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerFailedLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - user cannot be null" );
		}if (server == null || server.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerFailedLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - server cannot be null" );
		}if (protocol == null || protocol.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerFailedLogon(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - protocol cannot be null" );
		}
		try {
			// Same pass-through and wrapping scheme as registerLogon; only the log text and the
			// method name in the message differ.
			handleRegisterFailedLogon(dispatcher, sessionId, date, user, server, client,
				protocol, info);
		} catch (es.bralera.seycon.ng.exception.UnknownUserException ex) {
			throw ex;
		} catch (es.bralera.seycon.ng.exception.UnknownHostException ex) {
			throw ex;
		} catch (es.bralera.seycon.ng.exception.InternalErrorException ex) {
			throw ex;
		} catch (Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.LogCollectorService.class)
				.warn("Error on LogCollectorService.registerFailedLogon", th);
			// The warning above and this message both name registerFailedLogon, which keeps the
			// three register paths distinguishable in logs.
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on LogCollectorService.registerFailedLogon: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #registerFailedLogon(java.lang.String, java.lang.String, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)}
	 */
	protected abstract void handleRegisterFailedLogon(java.lang.String dispatcher,
		java.lang.String sessionId, java.util.Date date, java.lang.String user,
		java.lang.String server, java.lang.String client,
		java.lang.String protocol, java.lang.String info)
		throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService#registerLogoff(java.lang.String, java.lang.String, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public void registerLogoff(java.lang.String dispatcher,
			java.lang.String sessionId, java.util.Date date,
			java.lang.String user, java.lang.String server, java.lang.String client,
			java.lang.String protocol, java.lang.String info)
			throws es.bralera.seycon.ng.exception.UnknownHostException,
			es.bralera.seycon.ng.exception.UnknownUserException,
			es.bralera.seycon.ng.exception.InternalErrorException,
			es.bralera.seycon.ng.exception.InternalErrorException {
		// Validation matches registerLogon: dispatcher, client and info are optional, the other
		// five are required, and the first failing check decides the message.
		if (sessionId == null || sessionId.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogoff(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - sessionId cannot be null" );
		}if (date == null)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogoff(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - date cannot be null" );
		}if (user == null || user.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogoff(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - user cannot be null" );
		}if (server == null || server.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogoff(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - server cannot be null" );
		}if (protocol == null || protocol.trim().length() == 0)  {
			throw new java.lang.IllegalArgumentException( 
				"void es.bralera.seycon.ng.sync.servei.LogCollectorService.registerLogoff(java.lang.String dispatcher, java.lang.String sessionId, java.util.Date date, java.lang.String user, java.lang.String server, java.lang.String client, java.lang.String protocol, java.lang.String info) - protocol cannot be null" );
		}
		try {
			// Untrimmed strings and the optional arguments, possibly null, are passed straight
			// through. Any null handling for dispatcher, client or info is up to the subclass.
			handleRegisterLogoff(dispatcher, sessionId, date, user, server, client,
				protocol, info);
		} catch (es.bralera.seycon.ng.exception.UnknownHostException ex) {
			// UnknownHostException is caught before UnknownUserException here, the reverse of the
			// other two methods. Both orders compile and each exception is rethrown unchanged, so
			// the behaviour is the same.
			throw ex;
		} catch (es.bralera.seycon.ng.exception.UnknownUserException ex) {
			throw ex;
		} catch (es.bralera.seycon.ng.exception.InternalErrorException ex) {
			throw ex;
		} catch (Throwable th) {
			// Reached for any failure other than the three declared types, including Errors. The
			// warning is written before wrapping, so the original stack trace appears in the log
			// even if a caller later discards the wrapper.
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.LogCollectorService.class)
				.warn("Error on LogCollectorService.registerLogoff", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on LogCollectorService.registerLogoff: "
					+ th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #registerLogoff(java.lang.String, java.lang.String, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)}
	 */
	protected abstract void handleRegisterLogoff(java.lang.String dispatcher,
		java.lang.String sessionId, java.util.Date date, java.lang.String user,
		java.lang.String server, java.lang.String client,
		java.lang.String protocol, java.lang.String info)
		throws java.lang.Exception;

	/**
	 * Returns whatever PrincipalStore.get() yields for the current call. The base class never uses
	 * it, so it serves subclass handlers that need the caller's Principal.
	 */
	protected java.security.Principal getPrincipal () {
		return PrincipalStore.get();
	}
}
