/*
 * Checks the status service's reports against a fixed setup of three agents on two hosts and two
 * queued tasks: agent status and pending counts, server status text, database connection text,
 * per-host task counts, agent resets, and account password and Mazinger rule lookups. Setup
 * creates the agent rows, loads them into the generator's handlers with updateAgents, then queues
 * one task for ad and one for all agents. The generator, queue and status service all read this
 * shared in-memory state.
 */
package es.bralera.seycon.ng.sync.servei;

import static org.junit.Assert.*;

import java.net.MalformedURLException;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

import es.bralera.seycon.ng.comu.AgentStatusInfo;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.SeyconServerInfo;
import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.exception.UnknownUserException;
import es.bralera.seycon.ng.model.AccountEntity;
import es.bralera.seycon.ng.model.AccountEntityDao;
import es.bralera.seycon.ng.model.DispatcherEntity;
import es.bralera.seycon.ng.model.DispatcherEntityDao;
import es.bralera.seycon.ng.model.ReglaMazingerEntity;
import es.bralera.seycon.ng.model.ReglaMazingerEntityDao;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;

public class SyncStatusServiceImplTest extends ServiceTestSupport {

	private SyncStatusService status;
	private TaskGenerator generator;
	private TaskQueue queue;
	private DispatcherEntity ad;

	/**
	 * host1 carries ad and ldap, host2 carries sap; the first task names ad, the second names no
	 * agent.
	 */
	@Before
	public void agents() throws Exception {
		status = bean(SyncStatusService.class);
		generator = bean(TaskGenerator.class);
		queue = bean(TaskQueue.class);
		ad = agent("ad", "https://host1:760/");
		agent("ldap", "https://host1:760/");
		agent("sap", "https://host2:760/");
		generator.updateAgents();
		queue.addTask(tasque("ad", null));
		queue.addTask(tasque(null, null));
	}

	/**
	 * After ad reports a failure with text refused, that text becomes its status; both queued
	 * tasks stay pending for ad because neither was completed.
	 */
	@Test
	public void agentsInfo() throws Exception {
		DispatcherHandler handler = generator.getDispatcher("ad");
		queue.notifyTaskStatus(queue.getPendingTask(handler), handler, false, "refused", null);
		AgentStatusInfo info = status.getSeyconAgentsInfo().iterator().next();
		assertEquals("ad", info.getName());
		assertEquals("https://host1:760/", info.getUrl());
		assertEquals("refused", info.getStatus());
		assertEquals(2, info.getPendingTasks());
	}

	/**
	 * The status text counts the three agents and two tasks; getSeyconServerInfo is expected to
	 * report the same text as the database connection status.
	 */
	@Test
	public void serverStatusAndInfo() throws Exception {
		SeyconServerInfo server = status.getSeyconServerStatus();
		assertEquals("https://localhost:760/", server.getUrl());
		assertEquals("Enabled: 3 agents, 2 tasks", server.getStatus());
		assertEquals(2, server.getNumberOfTasks());
		assertEquals(status.getDBConnectionStatus(), status.getSeyconServerInfo().getStatus());
	}

	/**
	 * The part after " at " in the status text must be a prefix of the JDBC URL set by
	 * startContext, e.g. jdbc:h2:mem:test1 for the first context, so the reported URL may omit the
	 * options.
	 */
	@Test
	public void dbConnectionStatus() throws Exception {
		String db = status.getDBConnectionStatus();
		assertTrue(db, db.startsWith("Connected to H2 2.2.224"));
		assertTrue(db, System.getProperty("seycon.db.url").startsWith(db.substring(db.indexOf(" at ") + 4)));
	}

	/**
	 * host1 counts 3: the ad-only and the all-agents task for ad, plus the all-agents task for
	 * ldap; host2 counts 1 for sap.
	 */
	@Test
	public void agentHostsUrl() throws Exception {
		Iterator<SeyconServerInfo> hosts = status.getServerAgentHostsURL().iterator();
		SeyconServerInfo host1 = hosts.next();
		assertEquals("https://host1:760/", host1.getUrl());
		assertEquals(3, host1.getNumberOfTasks());
		assertEquals(1, hosts.next().getNumberOfTasks());
		assertFalse(hosts.hasNext());
	}

	/**
	 * Every status is first set to OK so a reset shows as null. Resetting host1 reloads ad's
	 * changed URL from its row and clears ad and ldap but not sap. resetAllServer includes the new
	 * agent, giving 4, and a later host reset then throws MalformedURLException.
	 */
	@Test
	public void resetAgents() throws Exception {
		for (AgentStatusInfo info : status.getSeyconAgentsInfo())
			generator.getDispatcher(info.getName()).setStatus("OK");
		ad.setUrl("https://host1:761/");
		bean(DispatcherEntityDao.class).update(ad);
		assertEquals("2 agents reset on host1", status.resetServerAgents("host1"));
		assertEquals("https://host1:761/", generator.getDispatcher("ad").getDispatcher().getUrl());
		assertNull(generator.getDispatcher("ad").getStatus());
		assertEquals("OK", generator.getDispatcher("sap").getStatus());
		agent("new", "not a url");
		assertEquals("4 agents reset", status.resetAllServer());
		assertNull(generator.getDispatcher("sap").getStatus());
		try {
			status.resetServerAgents("host1");
			fail();
		} catch (MalformedURLException expected) {
		}
	}

	/**
	 * With ad's row deleted, a host reset still counts two agents and ad still comes first in the
	 * agent info, so a reset keeps handlers whose rows are gone.
	 */
	@Test
	public void resetServerAgentsKeepsAnAgentWhoseRowIsGone() throws Exception {
		bean(DispatcherEntityDao.class).remove(ad);
		assertEquals("2 agents reset on host1", status.resetServerAgents("host1"));
		assertEquals("ad", status.getSeyconAgentsInfo().iterator().next().getName());
	}

	/**
	 * anna exists but does not own the account, so her request fails with an
	 * InternalErrorException wrapping another InternalErrorException.
	 */
	@Test
	public void accountPasswordOnlyForItsOwner() throws Exception {
		AccountEntity account = new AccountEntity();
		account.setName("jpons");
		account.setDispatcher("ad");
		account.setUsuariId(usuari("joan").getId());
		long id = bean(AccountEntityDao.class).create(account).getId();
		usuari("anna");
		bean(SecretStoreService.class).setPassword(id, new Password("abc"));
		assertEquals("abc", status.getAccountPassword("joan", id).getPassword());
		try {
			status.getAccountPassword("anna", id);
			fail();
		} catch (InternalErrorException e) {
			assertTrue(e.getCause() instanceof InternalErrorException);
		}
	}

	/**
	 * Rules with no user and joan's rule are joined in creation order inside a Mazinger root and
	 * returned as UTF-8 bytes, while anna's rule is left out; an unknown user comes back as a
	 * wrapped UnknownUserException.
	 */
	@Test
	public void mazingerRulesOfTheUserAndOfEveryUser() throws Exception {
		Long joan = usuari("joan").getId();
		Long anna = usuari("anna").getId();
		regla(null, "<A/>");
		regla(anna, "<B/>");
		regla(joan, "<C\u00e8/>");
		assertEquals("<Mazinger><A/><C\u00e8/></Mazinger>", new String(status.getMazingerRules("joan"), "UTF-8"));
		try {
			status.getMazingerRules("ghost");
			fail();
		} catch (InternalErrorException e) {
			assertTrue(e.getCause() instanceof UnknownUserException);
		}
	}

	/**
	 * Stores one rule row; a null usuariId gives a rule that applies to every user.
	 */
	private void regla(Long usuariId, String regles) {
		ReglaMazingerEntity regla = new ReglaMazingerEntity();
		regla.setUsuariId(usuariId);
		regla.setRegles(regles);
		bean(ReglaMazingerEntityDao.class).create(regla);
	}
}
