/*
 * Writes REGISTRE_ACCES rows for reported sessions through the DAO fields it inherits. Every
 * report first goes through registre, which resolves the user, host and service and throws if any
 * is unknown, so nothing is written for an unresolved report. Logons and failed logons insert a
 * new row with the start date. A logoff looks for the still-open logon row of the same session and
 * host and sets its end date, and it inserts an end-only row when there is none.
 */
package es.bralera.seycon.ng.sync.servei;

import java.util.Date;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.exception.UnknownHostException;
import es.bralera.seycon.ng.exception.UnknownUserException;
import es.bralera.seycon.ng.model.AccountEntity;
import es.bralera.seycon.ng.model.MaquinaEntity;
import es.bralera.seycon.ng.model.RegistreAccesEntity;
import es.bralera.seycon.ng.model.ServeiEntity;
import es.bralera.seycon.ng.model.UsuariEntity;

/**
 * @see es.bralera.seycon.ng.sync.servei.LogCollectorService
 */
public class LogCollectorServiceImpl extends LogCollectorServiceBase {

	@Override
	protected Date handleGetLastLogEntryDate(String dispatcher) throws Exception {
		// MAX over coalesced dates, so an open session counts by its start and a closed one by its
		// end.
		return registreAccesEntityDao.findLastDate(dispatcher);
	}

	@Override
	protected void handleRegisterLogon(String dispatcher, String sessionId, Date date,
			String user, String server, String client, String protocol, String info)
			throws Exception {
		// Type L marks a session, which stays open until a logoff fills its end date.
		RegistreAccesEntity registre = registre("L", dispatcher, sessionId, user, server, client, protocol, info);
		registre.setDataInici(date);
		registreAccesEntityDao.create(registre);
	}

	@Override
	protected void handleRegisterFailedLogon(String dispatcher, String sessionId, Date date,
			String user, String server, String client, String protocol, String info)
			throws Exception {
		// Type F rows are never matched by findOpenSession, so a later logoff cannot close a
		// failed logon.
		RegistreAccesEntity registre = registre("F", dispatcher, sessionId, user, server, client, protocol, info);
		registre.setDataInici(date);
		registreAccesEntityDao.create(registre);
	}

	@Override
	protected void handleRegisterLogoff(String dispatcher, String sessionId, Date date,
			String user, String server, String client, String protocol, String info)
			throws Exception {
		// The row is built even when an open one exists, because registre resolves the host id and
		// checks the user and service; an unknown user therefore fails a logoff too.
		RegistreAccesEntity registre = registre("L", dispatcher, sessionId, user, server, client, protocol, info);
		// Matches on session id and host only, not on user or agent; e.g. session s1 logged on at
		// host 5 is closed by any logoff for s1 at host 5.
		RegistreAccesEntity open = registreAccesEntityDao.findOpenSession(sessionId, registre.getServidorId());
		if (open != null) {
			open.setDataFi(date);
			// Only the end date changes, but update still rewrites every column with the row's
			// loaded values.
			registreAccesEntityDao.update(open);
		} else {
			// With no open logon, the logoff is kept as an L row that has an end but no start.
			registre.setDataFi(date);
			registreAccesEntityDao.create(registre);
		}
	}

	/**
	 * A new row of that type for the session, with its user, host and service resolved.
	 */
	private RegistreAccesEntity registre(String tipus, String dispatcher, String sessionId, String user,
			String server, String client, String protocol, String info)
			throws UnknownUserException, UnknownHostException, InternalErrorException {
		Long usuariId;
		// With an agent, user is taken as an account name on it and the account's owner is used;
		// an account with no owner counts as an unknown user.
		if (dispatcher != null) {
			AccountEntity account = accountEntityDao.findByNameAndDispatcher(user, dispatcher);
			if (account == null || account.getUsuariId() == null)
				throw new UnknownUserException(user);
			usuariId = account.getUsuariId();
		} else {
			// Without an agent, user is a user code.
			UsuariEntity usuari = usuariEntityDao.findByCodi(user);
			if (usuari == null)
				throw new UnknownUserException(user);
			usuariId = usuari.getId();
		}
		MaquinaEntity maquina = maquinaEntityDao.findByNom(server);
		if (maquina == null)
			throw new UnknownHostException(server);
		// An unknown protocol is an internal error rather than a user or host error.
		ServeiEntity servei = serveiEntityDao.findByCodi(protocol);
		if (servei == null)
			throw new InternalErrorException("Unknown service " + protocol);
		RegistreAccesEntity registre = new RegistreAccesEntity();
		registre.setIdSessio(sessionId);
		registre.setTipus(tipus);
		registre.setUsuariId(usuariId);
		registre.setServidorId(maquina.getId());
		registre.setClient(client);
		registre.setServeiId(servei.getId());
		registre.setInformacio(info);
		// A null dispatcher is stored as is, so such rows match no agent in getLastLogEntryDate.
		registre.setDispatcher(dispatcher);
		return registre;
	}
}
