/*
 * Finds a service by code; null when none matches, which the log collector reports as an
 * InternalErrorException.
 */
package es.bralera.seycon.ng.model;

public class ServeiEntityDao extends EntityDaoBase<ServeiEntity> {

	public ServeiEntityDao() {
		super("SERVEI", ServeiEntity.class);
	}

	public ServeiEntity findByCodi(String codi) {
		return findFirst("CODI = ?", codi);
	}
}
