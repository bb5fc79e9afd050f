/*
 * Abstract base of the task queue service, in which each public operation rejects null arguments,
 * then delegates to a protected abstract handle method that a subclass implements. Anything thrown
 * by a handler is logged as a warning under the TaskQueue logger and rethrown as an
 * InternalErrorException that keeps the original as its cause, though some operations pass an
 * InternalErrorException from the handler through untouched. Collaborating DAOs and services sit
 * in package-private fields filled through setters, so they must be injected before any operation
 * runs. Spring transaction annotations set, method by method, whether a call joins, opens or
 * refuses a transaction.
 */
package es.bralera.seycon.ng.sync.servei;

import es.bralera.seycon.ng.PrincipalStore;
import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.AccountEntityDao;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.model.UsuariEntityDao;
import es.bralera.seycon.ng.servei.AccountService;
import es.bralera.seycon.ng.servei.InternalPasswordService;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;
import es.bralera.seycon.ng.sync.engine.TaskHandler;

import java.security.Principal;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base class of the task queue service: checks the arguments and delegates
 * each operation to its handle method, wrapping unexpected errors.
 */
public abstract class TaskQueueBase implements
        es.bralera.seycon.ng.sync.servei.TaskQueue {

	/**
	 * Setter injection; the field stays null until this is called, and nothing in this class
	 * checks it before a handler uses it.
	 */
	public void setTaskGenerator(TaskGenerator taskGenerator) {
		this.taskGenerator = taskGenerator;
	}

	public TaskGenerator getTaskGenerator() {
		return this.taskGenerator;
	}

	/**
	 * Package-private rather than private, so subclasses and classes in the same package can read
	 * it directly as well as through the getter.
	 */
	TaskGenerator taskGenerator;

	public void setInternalPasswordService(
			InternalPasswordService internalPasswordService) {
		this.internalPasswordService = internalPasswordService;
	}

	public InternalPasswordService getInternalPasswordService() {
		return this.internalPasswordService;
	}

	InternalPasswordService internalPasswordService;

	public void setUsuariEntityDao(UsuariEntityDao usuariEntityDao) {
		this.usuariEntityDao = usuariEntityDao;
	}

	public UsuariEntityDao getUsuariEntityDao() {
		return this.usuariEntityDao;
	}

	UsuariEntityDao usuariEntityDao;

	public void setDominiContrasenyaEntityDao(
			es.bralera.seycon.ng.model.DominiContrasenyaEntityDao dominiContrasenyaEntityDao) {
		this.dominiContrasenyaEntityDao = dominiContrasenyaEntityDao;
	}

	public es.bralera.seycon.ng.model.DominiContrasenyaEntityDao getDominiContrasenyaEntityDao() {
		return this.dominiContrasenyaEntityDao;
	}

	es.bralera.seycon.ng.model.DominiContrasenyaEntityDao dominiContrasenyaEntityDao;

	public void setDominiUsuariEntityDao(
			es.bralera.seycon.ng.model.DominiUsuariEntityDao dominiUsuariEntityDao) {
		this.dominiUsuariEntityDao = dominiUsuariEntityDao;
	}

	public es.bralera.seycon.ng.model.DominiUsuariEntityDao getDominiUsuariEntityDao() {
		return this.dominiUsuariEntityDao;
	}

	es.bralera.seycon.ng.model.DominiUsuariEntityDao dominiUsuariEntityDao;

	public void setTasqueEntityDao(
			es.bralera.seycon.ng.model.TasqueEntityDao tasqueEntityDao) {
		this.tasqueEntityDao = tasqueEntityDao;
	}

	public es.bralera.seycon.ng.model.TasqueEntityDao getTasqueEntityDao() {
		return this.tasqueEntityDao;
	}

	es.bralera.seycon.ng.model.TasqueEntityDao tasqueEntityDao;

	public void setTaskLogEntityDao(
			es.bralera.seycon.ng.model.TaskLogEntityDao taskLogEntityDao) {
		this.taskLogEntityDao = taskLogEntityDao;
	}

	public es.bralera.seycon.ng.model.TaskLogEntityDao getTaskLogEntityDao() {
		return this.taskLogEntityDao;
	}

	es.bralera.seycon.ng.model.TaskLogEntityDao taskLogEntityDao;

	public void setDispatcherEntityDao(
			es.bralera.seycon.ng.model.DispatcherEntityDao dispatcherEntityDao) {
		this.dispatcherEntityDao = dispatcherEntityDao;
	}

	public es.bralera.seycon.ng.model.DispatcherEntityDao getDispatcherEntityDao() {
		return this.dispatcherEntityDao;
	}

	es.bralera.seycon.ng.model.DispatcherEntityDao dispatcherEntityDao;

	public void setSecretStoreService(SecretStoreService secretStoreService) {
		this.secretStoreService = secretStoreService;
	}

	public SecretStoreService getSecretStoreService() {
		return this.secretStoreService;
	}

	SecretStoreService secretStoreService;

	public void setAccountEntityDao(AccountEntityDao accountEntityDao) {
		this.accountEntityDao = accountEntityDao;
	}

	public AccountEntityDao getAccountEntityDao() {
		return this.accountEntityDao;
	}

	AccountEntityDao accountEntityDao;

	public void setAccountService(AccountService accountService) {
		this.accountService = accountService;
	}

	public AccountService getAccountService() {
		return this.accountService;
	}

	AccountService accountService;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#addTask(TaskHandler)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public void addTask(TaskHandler newTask)
			throws InternalErrorException,
			InternalErrorException {
		// The null check sits outside the try block, so the IllegalArgumentException reaches the
		// caller directly, without being logged or wrapped.
		if (newTask == null)
			throw new java.lang.IllegalArgumentException(
					"void es.bralera.seycon.ng.sync.servei.TaskQueue.addTask(es.bralera.seycon.ng.sync.engine.TaskHandler newTask) - newTask cannot be null");
		try {
			// Runs inside the transaction set by the annotation above, which rolls back on any
			// Exception, checked ones included.
			handleAddTask(newTask);
		} catch (InternalErrorException ex) {
			// An InternalErrorException from the handler is rethrown as is, so it is neither
			// logged here nor wrapped a second time.
			throw ex;

		} catch (java.lang.Throwable th) {
			// Every other Throwable, Errors and runtime exceptions included, is logged at warn
			// level and then wrapped, with its toString() appended to the message.
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.addTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.addTask: " + th.toString(), th);
		}
	}

	/**
	 * Declared to throw Exception so an implementation can let any checked exception escape; the
	 * public wrapper converts it.
	 */
	protected abstract void handleAddTask(TaskHandler newTask)
	        throws java.lang.Exception;

	/**
	 * REQUIRES_NEW suspends any caller transaction and runs this insert in its own, so it commits
	 * or rolls back independently of the caller.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackForClassName = { "java.lang.Exception" })
	public TaskHandler addTask(TasqueEntity newTask)
			throws InternalErrorException {
		if (newTask == null)
			throw new java.lang.IllegalArgumentException(
					"es.bralera.seycon.ng.sync.engine.TaskHandler es.bralera.seycon.ng.sync.servei.TaskQueue.addTask(es.bralera.seycon.ng.model.TasqueEntity newTask) - newTask cannot be null");
		try {
			// Unlike the TaskHandler overload, this one has no separate InternalErrorException
			// branch, so one thrown by the handler is logged and wrapped inside a new
			// InternalErrorException.
			return handleAddTask(newTask);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.addTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.addTask: " + th.toString(), th);
		}
	}

	protected abstract TaskHandler handleAddTask(TasqueEntity newTask)
	        throws java.lang.Exception;

	/**
	 * Propagation.NEVER makes Spring throw if a transaction is already active, so callers must
	 * invoke this outside one; whatever the handler does then runs without a surrounding
	 * transaction.
	 */
	@Transactional(propagation = Propagation.NEVER, rollbackForClassName = { "java.lang.Exception" })
	public TaskHandler getPendingTask(DispatcherHandler taskDispatcher)
			throws InternalErrorException {
		if (taskDispatcher == null)
			throw new java.lang.IllegalArgumentException(
					"es.bralera.seycon.ng.sync.engine.TaskHandler es.bralera.seycon.ng.sync.servei.TaskQueue.getPendingTask(es.bralera.seycon.ng.sync.engine.DispatcherHandler taskDispatcher) - taskDispatcher cannot be null");
		try {
			// The result is returned exactly as the handler produced it, with no check on it here.
			return handleGetPendingTask(taskDispatcher);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.getPendingTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.getPendingTask: " + th.toString(), th);
		}
	}

	protected abstract TaskHandler handleGetPendingTask(
	        DispatcherHandler taskDispatcher) throws java.lang.Exception;

	/**
	 * Same transaction rule as getPendingTask: it must be called with no active transaction.
	 */
	@Transactional(propagation = Propagation.NEVER, rollbackForClassName = { "java.lang.Exception" })
	public TaskHandler getNextPendingTask(DispatcherHandler taskDispatcher,
			TaskHandler previousTask) throws InternalErrorException {
		if (taskDispatcher == null)
			throw new java.lang.IllegalArgumentException(
					"es.bralera.seycon.ng.sync.engine.TaskHandler es.bralera.seycon.ng.sync.servei.TaskQueue.getNextPendingTask(es.bralera.seycon.ng.sync.engine.DispatcherHandler taskDispatcher, es.bralera.seycon.ng.sync.engine.TaskHandler previousTask) - taskDispatcher cannot be null");
		// Both arguments are mandatory, and the dispatcher is checked first, so when both are null
		// the message names taskDispatcher.
		if (previousTask == null)
			throw new java.lang.IllegalArgumentException(
					"es.bralera.seycon.ng.sync.engine.TaskHandler es.bralera.seycon.ng.sync.servei.TaskQueue.getNextPendingTask(es.bralera.seycon.ng.sync.engine.DispatcherHandler taskDispatcher, es.bralera.seycon.ng.sync.engine.TaskHandler previousTask) - previousTask cannot be null");
		try {
			// The previous task is handed to the handler unchanged; how it picks the next task is
			// up to the subclass.
			return handleGetNextPendingTask(taskDispatcher, previousTask);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.getNextPendingTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.getNextPendingTask: " + th.toString(), th);
		}
	}

	protected abstract TaskHandler handleGetNextPendingTask(
	        DispatcherHandler taskDispatcher, TaskHandler previousTask)
	        throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#countTasks()
	 */
	@Transactional(rollbackFor = { Exception.class })
	public int countTasks() throws InternalErrorException {
		// There are no arguments to validate, so the whole method is the delegation and its error
		// wrapping.
		try {
			return handleCountTasks();
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.countTasks", th);
			throw new InternalErrorException(
					"Error on TaskQueue.countTasks: " + th.toString(), th);
		}
	}

	protected abstract int handleCountTasks() throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#countTasks(DispatcherHandler)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public int countTasks(DispatcherHandler taskDispatcher)
			throws InternalErrorException {
		// Unlike the no-argument overload, this one demands a dispatcher, and a null one fails
		// before any counting.
		if (taskDispatcher == null)
			throw new java.lang.IllegalArgumentException(
					"int es.bralera.seycon.ng.sync.servei.TaskQueue.countTasks(es.bralera.seycon.ng.sync.engine.DispatcherHandler taskDispatcher) - taskDispatcher cannot be null");
		try {
			return handleCountTasks(taskDispatcher);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.countTasks", th);
			throw new InternalErrorException(
					"Error on TaskQueue.countTasks: " + th.toString(), th);
		}
	}

	protected abstract int handleCountTasks(DispatcherHandler taskDispatcher)
	        throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#expireTasks()
	 */
	public void expireTasks() throws InternalErrorException,
			InternalErrorException {
		try {
			handleExpireTasks();
		} catch (InternalErrorException ex) {
			// As in addTask(TaskHandler), an InternalErrorException from the handler skips the log
			// and the wrapping.
			throw ex;

		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.expireTasks", th);
			throw new InternalErrorException(
					"Error on TaskQueue.expireTasks: " + th.toString(), th);
		}
	}

	protected abstract void handleExpireTasks() throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#notifyTaskStatus(TaskHandler,
	 *      DispatcherHandler, boolean, java.lang.String,
	 *      java.lang.Throwable)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public void notifyTaskStatus(TaskHandler task,
			DispatcherHandler taskDispatcher, boolean bOK, java.lang.String sReason,
			java.lang.Throwable t) throws InternalErrorException,
			InternalErrorException {
		// Only task and taskDispatcher are checked; sReason and t may be null and go to the
		// handler unchanged.
		if (task == null)
			throw new java.lang.IllegalArgumentException(
					"void es.bralera.seycon.ng.sync.servei.TaskQueue.notifyTaskStatus(es.bralera.seycon.ng.sync.engine.TaskHandler task, es.bralera.seycon.ng.sync.engine.DispatcherHandler taskDispatcher, boolean bOK, java.lang.String sReason, java.lang.Throwable t) - task cannot be null");
		// The dispatcher is checked after the task, so when both are null the message names task.
		if (taskDispatcher == null)
			throw new java.lang.IllegalArgumentException(
					"void es.bralera.seycon.ng.sync.servei.TaskQueue.notifyTaskStatus(es.bralera.seycon.ng.sync.engine.TaskHandler task, es.bralera.seycon.ng.sync.engine.DispatcherHandler taskDispatcher, boolean bOK, java.lang.String sReason, java.lang.Throwable t) - taskDispatcher cannot be null");
		try {
			// The bOK flag, reason and throwable are passed through untouched; this class gives
			// them no meaning of its own.
			handleNotifyTaskStatus(task, taskDispatcher, bOK, sReason, t);
		} catch (InternalErrorException ex) {
			throw ex;

		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.notifyTaskStatus", th);
			throw new InternalErrorException(
					"Error on TaskQueue.notifyTaskStatus: " + th.toString(), th);
		}
	}

	protected abstract void handleNotifyTaskStatus(TaskHandler task,
	        DispatcherHandler taskDispatcher, boolean bOK, java.lang.String sReason,
	        java.lang.Throwable t) throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#isEmpty()
	 */
	@Transactional(rollbackFor = { Exception.class })
	public boolean isEmpty() throws InternalErrorException {
		try {
			// The result is returned straight from the handler, with no use of countTasks.
			return handleIsEmpty();
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.isEmpty", th);
			throw new InternalErrorException(
					"Error on TaskQueue.isEmpty: " + th.toString(), th);
		}
	}

	protected abstract boolean handleIsEmpty() throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#getIterator()
	 */
	@Transactional(rollbackFor = { Exception.class })
	public java.util.Iterator<TaskHandler> getIterator()
			throws InternalErrorException {
		try {
			// Only exceptions raised while the handler builds the iterator are wrapped; anything
			// thrown later during iteration escapes this try block.
			return handleGetIterator();
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.getIterator", th);
			throw new InternalErrorException(
					"Error on TaskQueue.getIterator: " + th.toString(), th);
		}
	}

	protected abstract java.util.Iterator<TaskHandler> handleGetIterator()
	        throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.TaskQueue#cancelTask(long)
	 */
	@Transactional(rollbackFor = { Exception.class })
	public void cancelTask(long taskId) throws InternalErrorException {
		// The primitive id cannot be null, so there is no argument check, and any value, zero or
		// negative included, reaches the handler.
		try {
			handleCancelTask(taskId);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.cancelTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.cancelTask: " + th.toString(), th);
		}
	}

	protected abstract void handleCancelTask(long taskId)
	        throws java.lang.Exception;

	/**
	 * Runs in a transaction of its own, like addTask(TasqueEntity), so the update commits even if
	 * the caller's transaction later rolls back.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackForClassName = { "java.lang.Exception" })
	public void updateTask(TasqueEntity task)
			throws InternalErrorException {
		if (task == null)
			throw new java.lang.IllegalArgumentException(
					"void es.bralera.seycon.ng.sync.servei.TaskQueue.updateTask(es.bralera.seycon.ng.model.TasqueEntity task) - task cannot be null");
		try {
			// An InternalErrorException from the handler is wrapped again here, since this method
			// has no pass-through branch.
			handleUpdateTask(task);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.updateTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.updateTask: " + th.toString(), th);
		}
	}

	protected abstract void handleUpdateTask(TasqueEntity task)
	        throws java.lang.Exception;

	/**
	 * Also REQUIRES_NEW, so the removal commits or rolls back apart from any transaction the
	 * caller holds.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackForClassName = { "java.lang.Exception" })
	public void removeTask(TasqueEntity task)
	        throws InternalErrorException {
		if (task == null)
			throw new java.lang.IllegalArgumentException(
					"void es.bralera.seycon.ng.sync.servei.TaskQueue.removeTask(es.bralera.seycon.ng.model.TasqueEntity task) - task cannot be null");
		try {
			// On failure the exception is logged and wrapped, and the rollback covers only this
			// removal's own transaction.
			handleRemoveTask(task);
		} catch (java.lang.Throwable th) {
			org.apache.commons.logging.LogFactory.getLog(TaskQueue.class).warn(
					"Error on TaskQueue.removeTask", th);
			throw new InternalErrorException(
					"Error on TaskQueue.removeTask: " + th.toString(), th);
		}
	}

	protected abstract void handleRemoveTask(TasqueEntity task)
	        throws java.lang.Exception;

	/**
	 * It reads the principal from the static PrincipalStore rather than from an argument, so it
	 * returns whatever PrincipalStore.get() holds when called; nothing in this class sets that
	 * value.
	 */
	protected Principal getPrincipal() {
		return PrincipalStore.get();
	}

}
