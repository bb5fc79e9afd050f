/*
 * Builds status reports from the agents held by TaskGenerator and the counts kept by TaskQueue,
 * adding the injected server URL and a description of the database connection. Resets clear the
 * status each agent handler holds, which TaskQueue sets after every reported result. The per-user
 * calls look the user up by code and fail with UnknownUserException when it is missing.
 */
package es.bralera.seycon.ng.sync.servei;

import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

import es.bralera.seycon.ng.comu.AgentStatusInfo;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.SeyconServerInfo;
import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.exception.UnknownUserException;
import es.bralera.seycon.ng.model.AccountEntity;
import es.bralera.seycon.ng.model.DispatcherEntity;
import es.bralera.seycon.ng.model.ReglaMazingerEntity;
import es.bralera.seycon.ng.model.ReglaMazingerEntityDao;
import es.bralera.seycon.ng.model.UsuariEntity;
import es.bralera.seycon.ng.sync.engine.DispatcherHandler;

/**
 * @see es.bralera.seycon.ng.sync.servei.SyncStatusService
 */
public class SyncStatusServiceImpl extends SyncStatusServiceBase {

	private String serverUrl;

	private DataSource dataSource;

	private ReglaMazingerEntityDao reglaMazingerEntityDao;

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setReglaMazingerEntityDao(ReglaMazingerEntityDao reglaMazingerEntityDao) {
		this.reglaMazingerEntityDao = reglaMazingerEntityDao;
	}

	@Override
	protected Collection<AgentStatusInfo> handleGetSeyconAgentsInfo() throws Exception {
		List<AgentStatusInfo> agents = new ArrayList<AgentStatusInfo>();
		// Pending tasks per agent are those that apply to it and that it has not yet completed.
		for (DispatcherHandler d : taskGenerator.getDispatchers()) {
			AgentStatusInfo info = new AgentStatusInfo();
			info.setName(d.getDispatcher().getCodi());
			info.setUrl(d.getDispatcher().getUrl());
			info.setStatus(d.getStatus());
			info.setPendingTasks(taskQueue.countTasks(d));
			agents.add(info);
		}
		return agents;
	}

	@Override
	protected SeyconServerInfo handleGetSeyconServerStatus() throws Exception {
		// Same shape as handleGetSeyconServerInfo, but the status is the generator's summary text
		// rather than the database description.
		return serverInfo(serverUrl, taskGenerator.getStatus(), taskQueue.countTasks());
	}

	@Override
	protected SeyconServerInfo handleGetSeyconServerInfo() throws Exception {
		return serverInfo(serverUrl, handleGetDBConnectionStatus(), taskQueue.countTasks());
	}

	private SeyconServerInfo serverInfo(String url, String status, int numberOfTasks) {
		SeyconServerInfo info = new SeyconServerInfo();
		info.setUrl(url);
		info.setStatus(status);
		info.setNumberOfTasks(numberOfTasks);
		return info;
	}

	@Override
	protected String handleGetDBConnectionStatus() throws Exception {
		// DataSourceUtils hands back the connection bound to the current transaction if there is
		// one, and releaseConnection in the finally block closes it only when it is not bound.
		Connection connection = DataSourceUtils.getConnection(dataSource);
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			return "Connected to " + metaData.getDatabaseProductName() + " "
					+ metaData.getDatabaseProductVersion() + " at " + metaData.getURL();
		} finally {
			DataSourceUtils.releaseConnection(connection, dataSource);
		}
	}

	@Override
	protected Collection<SeyconServerInfo> handleGetServerAgentHostsURL() throws Exception {
		// Groups agents by URL in first-seen order: two agents at one URL with 2 and 3 pending
		// tasks give one entry counting 5, with a null status.
		Map<String, SeyconServerInfo> hosts = new LinkedHashMap<String, SeyconServerInfo>();
		for (DispatcherHandler d : taskGenerator.getDispatchers()) {
			String url = d.getDispatcher().getUrl();
			SeyconServerInfo info = hosts.get(url);
			if (info == null)
				hosts.put(url, info = serverInfo(url, null, 0));
			info.setNumberOfTasks(info.getNumberOfTasks() + taskQueue.countTasks(d));
		}
		return hosts.values();
	}

	@Override
	protected String handleResetAllServer() throws Exception {
		// Agents are first synced with the table, so the reset covers added agents and the count
		// excludes removed ones.
		taskGenerator.updateAgents();
		Collection<DispatcherHandler> dispatchers = taskGenerator.getDispatchers();
		for (DispatcherHandler d : dispatchers)
			d.setStatus(null);
		return dispatchers.size() + " agents reset";
	}

	@Override
	protected String handleResetServerAgents(String server) throws Exception {
		int count = 0;
		for (DispatcherHandler d : taskGenerator.getDispatchers()) {
			// Only the host part of each agent URL is compared, so the server argument is a bare
			// host name.
			if (server.equals(new URL(d.getDispatcher().getUrl()).getHost())) {
				// Reloading the row lets the handler see edits to the agent; if the row is gone
				// the old one stays.
				DispatcherEntity entity = dispatcherEntityDao.load(d.getDispatcher().getId());
				if (entity != null)
					d.setDispatcher(entity);
				d.setStatus(null);
				count++;
			}
		}
		return count + " agents reset on " + server;
	}

	@Override
	protected Password handleGetAccountPassword(String user, Long accountId) throws Exception {
		UsuariEntity usuari = findUsuari(user);
		AccountEntity account = accountEntityDao.load(accountId);
		// A missing account and an account of another user fail the same way, before any secret is
		// read.
		if (account == null || !usuari.getId().equals(account.getUsuariId()))
			throw new InternalErrorException("Account " + accountId + " does not belong to " + user);
		return secretStoreService.getPassword(accountId);
	}

	@Override
	protected byte[] handleGetMazingerRules(String user) throws Exception {
		// Fragments are joined inside one root element; a user without rules gets just the empty
		// root.
		StringBuilder rules = new StringBuilder("<Mazinger>");
		for (ReglaMazingerEntity regla : reglaMazingerEntityDao.findByUsuariId(findUsuari(user).getId()))
			rules.append(regla.getRegles());
		return rules.append("</Mazinger>").toString().getBytes("UTF-8");
	}

	private UsuariEntity findUsuari(String user) throws UnknownUserException {
		UsuariEntity usuari = usuariEntityDao.findByCodi(user);
		if (usuari == null)
			throw new UnknownUserException(user);
		return usuari;
	}
}
