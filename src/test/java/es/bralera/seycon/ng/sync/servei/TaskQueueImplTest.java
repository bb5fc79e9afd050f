/*
 * Tests the task queue: storing and queueing tasks, choosing the next pending task for an agent,
 * counting and iterating, logging agent results, expiry, cancellation, updates and removal,
 * transaction rules and error wrapping. Setup creates the ad and ldap rows and takes their
 * handlers from the generator after updateAgents. Each test checks the queue's in-memory view
 * alongside the task and log rows left in the database.
 */
package es.bralera.seycon.ng.sync.servei;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.IllegalTransactionStateException;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.TaskLogEntity;
import es.bralera.seycon.ng.model.TaskLogEntityDao;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.model.TasqueEntityDao;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;
import es.bralera.seycon.ng.sync.engine.TaskHandler;

public class TaskQueueImplTest extends ServiceTestSupport {

	private TaskQueue queue;
	private TasqueEntityDao tasques;
	private TaskLogEntityDao logs;
	private DispatcherHandler ad, ldap;

	@Before
	public void agents() throws Exception {
		queue = bean(TaskQueue.class);
		tasques = bean(TasqueEntityDao.class);
		logs = bean(TaskLogEntityDao.class);
		agent("ad", "https://ad.example:760/");
		agent("ldap", "https://ldap.example:760/");
		TaskGenerator generator = bean(TaskGenerator.class);
		generator.updateAgents();
		ad = generator.getDispatcher("ad");
		ldap = generator.getDispatcher("ldap");
	}

	/**
	 * addTask saves a new task and fills in its date; queueing a second handler for the same
	 * stored row adds no entry, so the count stays 1.
	 */
	@Test
	public void addTaskStoresANewTaskAndQueuesEachTaskOnce() throws Exception {
		TaskHandler handler = queue.addTask(tasque(null, null));
		TasqueEntity stored = tasques.load(handler.getTask().getId());
		assertEquals("UpdateUser", stored.getTransaccio());
		assertNotNull(stored.getData());
		queue.addTask(new TaskHandler(stored));
		assertEquals(1, queue.countTasks());
	}

	/**
	 * A task with no dispatcher is pending for every agent, one naming ldap only for ldap. Pending
	 * tasks follow queue order, so ad skips the ldap task; marking the first complete for ad makes
	 * the last one its first pending task.
	 */
	@Test
	public void pendingTasksFollowTheTaskAgentAndWhatIsComplete() throws Exception {
		TaskHandler all = queue.addTask(tasque(null, null));
		TaskHandler forLdap = queue.addTask(tasque("ldap", null));
		TaskHandler last = queue.addTask(tasque(null, null));
		assertSame(all, queue.getPendingTask(ad));
		assertSame(last, queue.getNextPendingTask(ad, all));
		assertNull(queue.getNextPendingTask(ad, last));
		assertSame(forLdap, queue.getNextPendingTask(ldap, all));
		all.setComplete("ad");
		assertSame(last, queue.getPendingTask(ad));
	}

	/**
	 * ad sees one task, ldap both. Cancelling the first task after the iterator has returned it
	 * does not end the iteration; hasNext still reports the second.
	 */
	@Test
	public void countsAndIteratesTheQueue() throws Exception {
		assertTrue(queue.isEmpty());
		TaskHandler first = queue.addTask(tasque("ldap", null));
		queue.addTask(tasque(null, null));
		assertFalse(queue.isEmpty());
		assertEquals(2, queue.countTasks());
		assertEquals(1, queue.countTasks(ad));
		assertEquals(2, queue.countTasks(ldap));
		Iterator<TaskHandler> it = queue.getIterator();
		assertSame(first, it.next());
		queue.cancelTask(first.getTask().getId());
		assertTrue(it.hasNext());
	}

	/**
	 * A failed report writes an incomplete log row with the stack trace and copies the message
	 * into the agent status. A later success updates that row instead of adding one, clears the
	 * trace, sets OK and drops the task from ad's pending list but keeps it queued. Once ldap also
	 * succeeds, the task and its logs are deleted.
	 */
	@Test
	public void notifyTaskStatusLogsAndRemovesATaskDoneByEveryAgent() throws Exception {
		TaskHandler task = queue.addTask(tasque(null, null));
		Long id = task.getTask().getId();
		queue.notifyTaskStatus(task, ad, false, "Connection refused", new IllegalStateException("down"));
		TaskLogEntity log = logs.findByTasqueId(id).get(0);
		assertFalse(log.isComplet());
		assertTrue(log.getStackTrace().contains("IllegalStateException: down"));
		assertEquals("Connection refused", ad.getStatus());

		queue.notifyTaskStatus(task, ad, true, null, null);
		assertEquals(1, logs.findByTasqueId(id).size());
		assertTrue(logs.findByTasqueId(id).get(0).isComplet());
		assertNull(logs.findByTasqueId(id).get(0).getStackTrace());
		assertEquals("OK", ad.getStatus());
		assertNull(queue.getPendingTask(ad));
		assertEquals(1, queue.countTasks());

		queue.notifyTaskStatus(task, ldap, true, null, null);
		assertTrue(queue.isEmpty());
		assertNull(tasques.load(id));
		assertTrue(logs.findByTasqueId(id).isEmpty());
	}

	/**
	 * With tasks dated 8 and 6 days back (86400000 ms is one day), only the 8-day one expires, so
	 * the limit lies between them.
	 */
	@Test
	public void expireTasksRemovesTasksOlderThanTheExpiration() throws Exception {
		TaskHandler old = queue.addTask(tasque(null, new Date(System.currentTimeMillis() - 8 * 86400000L)));
		queue.addTask(tasque(null, new Date(System.currentTimeMillis() - 6 * 86400000L)));
		queue.expireTasks();
		assertEquals(1, queue.countTasks());
		assertNull(tasques.load(old.getTask().getId()));
	}

	/**
	 * An id with no queued task is ignored without error; the real id removes the task from the
	 * queue and deletes its row.
	 */
	@Test
	public void cancelTaskRemovesOnlyAQueuedTask() throws Exception {
		TaskHandler task = queue.addTask(tasque(null, null));
		queue.cancelTask(task.getTask().getId() + 1);
		assertEquals(1, queue.countTasks());
		queue.cancelTask(task.getTask().getId());
		assertTrue(queue.isEmpty());
		assertNull(tasques.load(task.getTask().getId()));
	}

	/**
	 * The failed report creates a log row, so removeTask is shown to delete logs along with the
	 * task; updateTask saves changes made on the entity.
	 */
	@Test
	public void updateTaskAndRemoveTaskStoreAndDelete() throws Exception {
		TasqueEntity task = queue.addTask(tasque(null, null)).getTask();
		queue.notifyTaskStatus(queue.getPendingTask(ad), ad, false, "busy", null);
		task.setDispatcher("ad");
		queue.updateTask(task);
		assertEquals("ad", tasques.load(task.getId()).getDispatcher());
		queue.removeTask(task);
		assertNull(tasques.load(task.getId()));
		assertTrue(logs.findByTasqueId(task.getId()).isEmpty());
	}

	/**
	 * getPendingTask refuses to run inside a transaction, while addTask runs inside one and its
	 * row survives the caller's rollback.
	 */
	@Test
	public void transactionRules() throws Exception {
		try {
			transaction().execute(status -> {
				try {
					return queue.getPendingTask(ad);
				} catch (InternalErrorException e) {
					throw new AssertionError(e);
				}
			});
			fail();
		} catch (IllegalTransactionStateException expected) {
		}
		transaction().execute(status -> {
			try {
				queue.addTask(tasque(null, null));
			} catch (InternalErrorException e) {
				throw new AssertionError(e);
			}
			status.setRollbackOnly();
			return null;
		});
		assertEquals(1, tasques.loadAll().size());
	}

	/**
	 * A null entity is rejected with IllegalArgumentException; a handler for an unsaved, unqueued
	 * task makes getNextPendingTask fail, and the error comes back wrapped with the interface and
	 * method name.
	 */
	@Test
	public void argumentAndHandlerFailures() throws Exception {
		try {
			queue.addTask((TasqueEntity) null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			queue.getNextPendingTask(ad, new TaskHandler(tasque(null, null)));
			fail();
		} catch (InternalErrorException e) {
			assertTrue(e.getMessage().startsWith("Error on TaskQueue.getNextPendingTask: java.lang.NullPointerException"));
		}
	}
}
