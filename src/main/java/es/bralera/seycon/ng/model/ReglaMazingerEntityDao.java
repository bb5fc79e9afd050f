package es.bralera.seycon.ng.model;

import java.util.List;

public class ReglaMazingerEntityDao extends EntityDaoBase<ReglaMazingerEntity> {

	public ReglaMazingerEntityDao() {
		super("REGLA_MAZINGER", ReglaMazingerEntity.class);
	}

	/**
	 * The rules of the user and those of every user, by id.
	 */
	public List<ReglaMazingerEntity> findByUsuariId(Long usuariId) {
		return find("USUARI_ID = ? OR USUARI_ID IS NULL", usuariId);
	}
}
