package es.bralera.seycon.ng.model;

import java.util.Date;

public class RegistreAccesEntityDao extends EntityDaoBase<RegistreAccesEntity> {

	public RegistreAccesEntityDao() {
		super("REGISTRE_ACCES", RegistreAccesEntity.class);
	}

	/**
	 * The logon row of that session on that server that has no end yet, or null.
	 */
	public RegistreAccesEntity findOpenSession(String idSessio, Long servidorId) {
		return findFirst("ID_SESSIO = ? AND SERVIDOR_ID = ? AND TIPUS = ? AND DATA_FI IS NULL", idSessio, servidorId, "L");
	}

	/**
	 * The latest start or end recorded for the agent, or null.
	 */
	public Date findLastDate(String dispatcher) {
		return getJdbcTemplate().queryForObject(
				"SELECT MAX(COALESCE(DATA_FI, DATA_INICI)) FROM REGISTRE_ACCES WHERE DISPATCHER = ?",
				Date.class, dispatcher);
	}
}
