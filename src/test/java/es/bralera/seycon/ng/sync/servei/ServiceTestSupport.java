/*
 * Gives each test its own application context, database and key location, plus helpers that create
 * rows through the context's DAO beans. startContext points system properties at a new numbered
 * in-memory database and a key file in a per-test temporary folder before loading the context, and
 * stopContext closes it afterwards.
 */
package es.bralera.seycon.ng.sync.servei;

import java.io.File;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import es.bralera.seycon.ng.model.DispatcherEntity;
import es.bralera.seycon.ng.model.DispatcherEntityDao;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.model.UsuariEntity;
import es.bralera.seycon.ng.model.UsuariEntityDao;

/**
 * Loads the real applicationContext.xml on a fresh in-memory database and key file.
 */
public abstract class ServiceTestSupport {

	/**
	 * Counts contexts started in this JVM so each gets its own database name; DB_CLOSE_DELAY=-1
	 * keeps a database alive until the JVM ends, so a reused name would carry rows between tests.
	 */
	private static int databases;

	/**
	 * The rule creates the folder before startContext and deletes it after the test, so each test
	 * starts without a key file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ClassPathXmlApplicationContext ctx;

	@Before
	public void startContext() {
		System.setProperty("seycon.db.url", "jdbc:h2:mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1");
		System.setProperty("seycon.server.keyFile", new File(folder.getRoot(), "server.key").getPath());
		ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
	}

	@After
	public void stopContext() {
		ctx.close();
	}

	/**
	 * Derives the bean name by lowercasing the first letter of the simple class name, e.g.
	 * SecretStoreService becomes secretStoreService; a bean registered under another name is not
	 * found.
	 */
	protected <T> T bean(Class<T> type) {
		String name = type.getSimpleName();
		return ctx.getBean(Character.toLowerCase(name.charAt(0)) + name.substring(1), type);
	}

	protected TransactionTemplate transaction() {
		return new TransactionTemplate(ctx.getBean("transactionManager", PlatformTransactionManager.class));
	}

	protected DispatcherEntity agent(String codi, String url) {
		DispatcherEntity agent = new DispatcherEntity();
		agent.setCodi(codi);
		agent.setUrl(url);
		return bean(DispatcherEntityDao.class).create(agent);
	}

	/**
	 * Unlike agent and usuari, returns the task unsaved, so callers choose between queueing it and
	 * creating it through the DAO; addTask is expected to fill in a null date.
	 */
	protected TasqueEntity tasque(String dispatcher, Date data) {
		TasqueEntity task = new TasqueEntity();
		task.setTransaccio("UpdateUser");
		task.setUsuari("u1");
		task.setDispatcher(dispatcher);
		task.setData(data);
		return task;
	}

	/**
	 * Fills every field the tests depend on, including a non-blank mail server that the secret
	 * store checks.
	 */
	protected UsuariEntity usuari(String codi) {
		UsuariEntity user = new UsuariEntity();
		user.setCodi(codi);
		user.setNom("Joan");
		user.setPrimerLlinatge("Pons");
		user.setServidorPerfil("perfil");
		user.setServidorHome("home");
		user.setServidorCorreu("correu");
		user.setCodiGrupPrimari("grup");
		return bean(UsuariEntityDao.class).create(user);
	}
}
