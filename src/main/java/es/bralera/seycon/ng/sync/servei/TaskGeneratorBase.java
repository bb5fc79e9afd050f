/*
 * Provides the transactional shell of the task generator, leaving each operation's work to an
 * abstract handle* method in a subclass. Each public method checks required arguments, delegates
 * inside a try, and turns any failure into an InternalErrorException after logging a warning under
 * the TaskGenerator logger. loadTasks runs with Spring propagation NEVER, while every other method
 * uses the default propagation and rolls back on any Exception. Collaborators reach the subclass
 * through setters and package-private fields, and the base class itself never reads them.
 */
package es.bralera.seycon.ng.sync.servei;

import es.bralera.seycon.ng.sync.engine.DispatcherHandler;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @see es.bralera.seycon.ng.sync.servei.TaskGenerator
 */
public abstract class TaskGeneratorBase implements es.bralera.seycon.ng.sync.servei.TaskGenerator
{

	/**
	 * Like every injected field in this class, null until its setter is called and read only by
	 * subclass code, either directly or through its getter.
	 */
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

	es.bralera.seycon.ng.sync.servei.ChangePasswordNotificationQueue changePasswordNotificationQueue;

	/**
	 * Sets the reference to <code>changePasswordNotificationQueue</code>.
	 * 
	 * @param changePasswordNotificationQueue
	 */
	public void setChangePasswordNotificationQueue(
		es.bralera.seycon.ng.sync.servei.ChangePasswordNotificationQueue changePasswordNotificationQueue)
	{
		this.changePasswordNotificationQueue = changePasswordNotificationQueue;
	}

	/**
	 * Gets the reference to <code>changePasswordNotificationQueue</code>.
	 */
	public es.bralera.seycon.ng.sync.servei.ChangePasswordNotificationQueue getChangePasswordNotificationQueue()
	{
		return this.changePasswordNotificationQueue;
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

	es.bralera.seycon.ng.model.TasqueEntityDao tasqueEntityDao;

	/**
	 * Sets the reference to <code>tasqueEntityDao</code>.
	 * 
	 * @param tasqueEntityDao
	 */
	public void setTasqueEntityDao(
		es.bralera.seycon.ng.model.TasqueEntityDao tasqueEntityDao)
	{
		this.tasqueEntityDao = tasqueEntityDao;
	}

	/**
	 * Gets the reference to <code>tasqueEntityDao</code>.
	 */
	public es.bralera.seycon.ng.model.TasqueEntityDao getTasqueEntityDao()
	{
		return this.tasqueEntityDao;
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

	/**
	 * rollbackFor = Exception.class extends Spring's rollback to checked exceptions, which covers
	 * the InternalErrorException this method throws on failure.
	 */
	@Transactional(rollbackFor = Exception.class)
	public String getStatus()
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			// Every method here except updateAgents catches only Throwable, so even an
			// InternalErrorException from the handler is logged and wrapped in a second one rather
			// than passed through.
			return this.handleGetStatus();
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.getStatus", th);
			// The message joins the operation name with th.toString(), e.g. "Error on
			// TaskGenerator.getStatus: java.lang.IllegalStateException: ..." for an
			// IllegalStateException, and th stays attached as the cause.
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.getStatus: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getStatus()}
	 */
	protected abstract String handleGetStatus()
		throws java.lang.Exception;

	/**
	 * Propagation.NEVER makes Spring run this with no transaction and throw if a caller invokes it
	 * while a transaction is active, so it must be called from outside any transactional method.
	 * That exception is raised by the proxy before the body runs, so this try does not wrap it.
	 */
	@Transactional(propagation = Propagation.NEVER, rollbackForClassName = "Exception")
	public void loadTasks()
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			// Runs without a surrounding Spring transaction, so whatever transactional work the
			// handler needs has to come through the transactional beans it calls.
			this.handleLoadTasks();
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.loadTasks", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.loadTasks: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #loadTasks()}
	 */
	protected abstract void handleLoadTasks()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public boolean canGetLog(DispatcherHandler td)
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		// td is required. The IllegalArgumentException is thrown before the try, so it reaches the
		// caller unwrapped and unlogged.
		if (td == null)
		{
			throw new java.lang.IllegalArgumentException(
				"boolean es.bralera.seycon.ng.sync.servei.TaskGenerator.canGetLog(es.bralera.seycon.ng.sync.engine.DispatcherHandler td) - td cannot be null");
		}
		try
		{
			return this.handleCanGetLog(td);
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.canGetLog", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.canGetLog: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #canGetLog(DispatcherHandler)}
	 */
	protected abstract boolean handleCanGetLog(DispatcherHandler td)
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public void finishGetLog(DispatcherHandler td)
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		// Same null rule as canGetLog, checked before the handler runs.
		if (td == null)
		{
			throw new java.lang.IllegalArgumentException(
				"void es.bralera.seycon.ng.sync.servei.TaskGenerator.finishGetLog(es.bralera.seycon.ng.sync.engine.DispatcherHandler td) - td cannot be null");
		}
		try
		{
			this.handleFinishGetLog(td);
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.finishGetLog", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.finishGetLog: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #finishGetLog(DispatcherHandler)}
	 */
	protected abstract void handleFinishGetLog(DispatcherHandler td)
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public void shutDown()
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			// Any failure during shutdown surfaces as InternalErrorException, so a caller cannot
			// tell from the type alone whether the handler failed or a runtime error occurred.
			this.handleShutDown();
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.shutDown", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.shutDown: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #shutDown()}
	 */
	protected abstract void handleShutDown()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public void updateAgents()
		throws es.bralera.seycon.ng.exception.InternalErrorException,
		es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			this.handleUpdateAgents();
		}
		catch (es.bralera.seycon.ng.exception.InternalErrorException ex)
		{
			// Rethrown as is and without a log entry; only other throwables are logged and wrapped
			// below.
			throw ex;
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.updateAgents", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.updateAgents: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #updateAgents()}
	 */
	protected abstract void handleUpdateAgents()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public boolean isEnabled()
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			// Checked exceptions and runtime errors from the handler alike become
			// InternalErrorException, so callers never get a bare false for a failed lookup.
			return this.handleIsEnabled();
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.isEnabled", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.isEnabled: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #isEnabled()}
	 */
	protected abstract boolean handleIsEnabled()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public java.util.Collection<DispatcherHandler> getDispatchers()
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		try
		{
			// The handler's collection is returned as the same reference, with no copy, filtering
			// or null check here.
			return this.handleGetDispatchers();
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.getDispatchers", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.getDispatchers: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getDispatchers()}
	 */
	protected abstract java.util.Collection<DispatcherHandler> handleGetDispatchers()
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public void setEnabled(boolean enabled)
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		// enabled is a primitive, so there is no null case to reject, and both true and false go
		// straight to the handler.
		try
		{
			this.handleSetEnabled(enabled);
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.setEnabled", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.setEnabled: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #setEnabled(boolean)}
	 */
	protected abstract void handleSetEnabled(boolean enabled)
		throws java.lang.Exception;

	@Transactional(rollbackFor = Exception.class)
	public DispatcherHandler getDispatcher(String id)
		throws es.bralera.seycon.ng.exception.InternalErrorException
	{
		// Null and whitespace-only ids are both rejected before the handler runs: "  " trims to
		// length 0, so it fails the same way null does.
		if (id == null || id.trim().length() == 0)
		{
			throw new java.lang.IllegalArgumentException(
				"es.bralera.seycon.ng.sync.engine.DispatcherHandler es.bralera.seycon.ng.sync.servei.TaskGenerator.getDispatcher(java.lang.String id) - id cannot be null");
		}
		try
		{
			return this.handleGetDispatcher(id);
		}
		catch (Throwable th)
		{
			org.apache.commons.logging.LogFactory.getLog(
				es.bralera.seycon.ng.sync.servei.TaskGenerator.class).warn(
				"Error on TaskGenerator.getDispatcher", th);
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
				"Error on TaskGenerator.getDispatcher: " + th.toString(), th);
		}
	}

	/**
	 * Performs the core logic for {@link #getDispatcher(String)}
	 */
	protected abstract DispatcherHandler handleGetDispatcher(String id)
		throws java.lang.Exception;

	/**
	 * Gets the current <code>Principal</code> defined in the security context
	 */
	protected java.security.Principal getPrincipal()
	{
		// Reads the principal through the static PrincipalStore.get() rather than a field, so the
		// result depends on that store at call time, not on this bean's state.
		return es.bralera.seycon.ng.PrincipalStore.get();
	}

}
