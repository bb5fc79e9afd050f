/*
 * Finds password domains by code on top of EntityDaoBase; findByCodi gives null when none matches
 * and the lowest id when several do.
 */
package es.bralera.seycon.ng.model;

public class DominiContrasenyaEntityDao extends EntityDaoBase<DominiContrasenyaEntity> {

	public DominiContrasenyaEntityDao() {
		super("DOMINI_CONTRASENYA", DominiContrasenyaEntity.class);
	}

	public DominiContrasenyaEntity findByCodi(String codi) {
		return findFirst("CODI = ?", codi);
	}
}
