/*
 * Runs the library end to end from a Spring context read from applicationContext.xml on the class
 * path. It inserts a user, an agent and a task with the DAOs, then asks the task generator to
 * update agents and load tasks. It stores a secret for the user and reads it back, then prints the
 * server status and each agent's pending tasks. The context is closed even when a step throws.
 */
package es.bralera.seycon.ng.sync;

import java.util.Date;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import es.bralera.seycon.ng.comu.AgentStatusInfo;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.SeyconServerInfo;
import es.bralera.seycon.ng.comu.Usuari;
import es.bralera.seycon.ng.model.DispatcherEntity;
import es.bralera.seycon.ng.model.DispatcherEntityDao;
import es.bralera.seycon.ng.model.TasqueEntity;
import es.bralera.seycon.ng.model.TasqueEntityDao;
import es.bralera.seycon.ng.model.UsuariEntity;
import es.bralera.seycon.ng.model.UsuariEntityDao;
import es.bralera.seycon.ng.sync.servei.SecretStoreService;
import es.bralera.seycon.ng.sync.servei.SyncStatusService;
import es.bralera.seycon.ng.sync.servei.TaskGenerator;

/**
 * Starts the library with the default settings and uses its services.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
		try {
			UsuariEntity usuari = new UsuariEntity();
			usuari.setCodi("jpons");
			usuari.setNom("Joan");
			usuari.setPrimerLlinatge("Pons");
			usuari.setServidorPerfil("perfil");
			usuari.setServidorHome("home");
			usuari.setServidorCorreu("correu");
			usuari.setCodiGrupPrimari("admins");
			// create sets the generated id on usuari, so the same object is converted further
			// down.
			ctx.getBean("usuariEntityDao", UsuariEntityDao.class).create(usuari);

			DispatcherEntity agent = new DispatcherEntity();
			agent.setCodi("ldap");
			// Tasks are matched against the agent's codi, not its url; the task below names no
			// agent, so it applies to every agent.
			agent.setUrl("https://ldap.example:760/");
			ctx.getBean("dispatcherEntityDao", DispatcherEntityDao.class).create(agent);

			TasqueEntity tasque = new TasqueEntity();
			tasque.setTransaccio("UpdateUser");
			tasque.setUsuari("jpons");
			tasque.setData(new Date());
			ctx.getBean("tasqueEntityDao", TasqueEntityDao.class).create(tasque);

			// The rows are inserted first so that they are in place when the generator's calls
			// run.
			TaskGenerator taskGenerator = ctx.getBean("taskGenerator", TaskGenerator.class);
			taskGenerator.updateAgents();
			taskGenerator.loadTasks();

			SecretStoreService secretStore = ctx.getBean("secretStoreService", SecretStoreService.class);
			// The Usuari value carries the code jpons but no id.
			Usuari user = ctx.getBean("usuariEntityDao", UsuariEntityDao.class).toUsuari(usuari);
			secretStore.putSecret(user, "pin", new Password("1234"));
			System.out.println("Secret pin of jpons: " + secretStore.getSecret(user, "pin").getPassword());

			SyncStatusService status = ctx.getBean("syncStatusService", SyncStatusService.class);
			SeyconServerInfo server = status.getSeyconServerStatus();
			System.out.println("Server " + server.getUrl() + ": " + server.getStatus());
			for (AgentStatusInfo info : status.getSeyconAgentsInfo())
				System.out.println("Agent " + info.getName() + " at " + info.getUrl() + ": "
						+ info.getPendingTasks() + " pending tasks");
		} finally {
			// Closing shuts down the context's beans whether or not a step failed.
			ctx.close();
		}
	}
}
