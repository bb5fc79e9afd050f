/*
 * Tests how the task generator keeps one handler per agent row, reloads stored tasks into the
 * queue, reports its status and enabled flag, and lets one agent at a time hold the log token.
 * Agent rows become visible to the generator only through updateAgents. Tasks reach the queue
 * through addTask or loadTasks, and loadTasks must run outside any transaction.
 */
package es.bralera.seycon.ng.sync.servei;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.IllegalTransactionStateException;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.DispatcherEntity;
import es.bralera.seycon.ng.model.DispatcherEntityDao;
import es.bralera.seycon.ng.model.TaskLogEntity;
import es.bralera.seycon.ng.model.TaskLogEntityDao;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.model.TasqueEntityDao;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;

public class TaskGeneratorImplTest extends ServiceTestSupport {

	private TaskGenerator generator;
	private TaskQueue queue;

	@Before
	public void services() {
		generator = bean(TaskGenerator.class);
		queue = bean(TaskQueue.class);
	}

	/**
	 * A second updateAgents keeps the same handler object for ad and updates its URL in place,
	 * while the handler for the removed ldap row is dropped, leaving one.
	 */
	@Test
	public void updateAgentsRefreshesAddsAndDropsAgents() throws Exception {
		DispatcherEntity ad = agent("ad", "https://ad.example:760/");
		DispatcherEntity ldap = agent("ldap", "https://ldap.example:760/");
		generator.updateAgents();
		DispatcherHandler handler = generator.getDispatcher("ad");
		assertEquals(2, generator.getDispatchers().size());

		ad.setUrl("https://ad2.example:760/");
		bean(DispatcherEntityDao.class).update(ad);
		bean(DispatcherEntityDao.class).remove(ldap);
		generator.updateAgents();
		assertSame(handler, generator.getDispatcher("ad"));
		assertEquals("https://ad2.example:760/", handler.getDispatcher().getUrl());
		assertNull(generator.getDispatcher("ldap"));
		assertEquals(1, generator.getDispatchers().size());
	}

	/**
	 * One task is queued and one is saved only through the DAO, with a log row marking it complete
	 * for ad. Disabled, loadTasks adds nothing and the count stays 1; enabled, it adds the stored
	 * task without repeating the queued one, giving 2, only one of them pending for ad.
	 */
	@Test
	public void loadTasksQueuesStoredTasksWithWhatAgentsCompleted() throws Exception {
		agent("ad", "https://ad.example:760/");
		generator.updateAgents();
		DispatcherHandler ad = generator.getDispatcher("ad");
		queue.addTask(tasque(null, null));
		TasqueEntity other = bean(TasqueEntityDao.class).create(tasque(null, new Date()));
		TaskLogEntity done = new TaskLogEntity();
		done.setTasqueId(other.getId());
		done.setDispatcher("ad");
		done.setComplet(true);
		bean(TaskLogEntityDao.class).create(done);

		generator.setEnabled(false);
		generator.loadTasks();
		assertEquals(1, queue.countTasks());
		generator.setEnabled(true);
		generator.loadTasks();
		assertEquals(2, queue.countTasks());
		assertEquals(1, queue.countTasks(ad));
	}

	/**
	 * shutDown disables the generator and drops its agents from the count but keeps the queued
	 * task; afterwards a brand-new handler can take the log token that ad held.
	 */
	@Test
	public void statusEnabledAndShutDown() throws Exception {
		agent("ad", "https://ad.example:760/");
		generator.updateAgents();
		queue.addTask(tasque(null, null));
		assertTrue(generator.isEnabled());
		assertEquals("Enabled: 1 agents, 1 tasks", generator.getStatus());
		DispatcherHandler ad = generator.getDispatcher("ad");
		assertTrue(generator.canGetLog(ad));
		generator.shutDown();
		assertFalse(generator.isEnabled());
		assertEquals("Disabled: 0 agents, 1 tasks", generator.getStatus());
		assertTrue(generator.canGetLog(new DispatcherHandler(new DispatcherEntity())));
	}

	/**
	 * Handlers are built directly, not through updateAgents. The holder can ask again and keep
	 * getting true; finishGetLog from a handler that does not hold the token changes nothing, and
	 * only the holder's release frees it for ldap.
	 */
	@Test
	public void theLogTokenIsHeldByOneAgentAtATime() throws Exception {
		DispatcherHandler ad = new DispatcherHandler(agent("ad", null));
		DispatcherHandler ldap = new DispatcherHandler(agent("ldap", null));
		assertTrue(generator.canGetLog(ad));
		assertTrue(generator.canGetLog(ad));
		assertFalse(generator.canGetLog(ldap));
		generator.finishGetLog(ldap);
		assertFalse(generator.canGetLog(ldap));
		generator.finishGetLog(ad);
		assertTrue(generator.canGetLog(ldap));
	}

	/**
	 * The expected IllegalTransactionStateException means loadTasks needs no active transaction;
	 * an InternalErrorException is turned into an AssertionError so it is not mistaken for the
	 * expected failure.
	 */
	@Test
	public void loadTasksIsRefusedInsideATransaction() {
		try {
			transaction().execute(status -> {
				try {
					generator.loadTasks();
				} catch (InternalErrorException e) {
					throw new AssertionError(e);
				}
				return null;
			});
			fail();
		} catch (IllegalTransactionStateException expected) {
		}
	}
}
