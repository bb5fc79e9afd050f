/*
 * Finds hosts by name; a missing name gives null, which LogCollectorServiceImpl turns into
 * UnknownHostException.
 */
package es.bralera.seycon.ng.model;

public class MaquinaEntityDao extends EntityDaoBase<MaquinaEntity> {

	public MaquinaEntityDao() {
		super("MAQUINA", MaquinaEntity.class);
	}

	public MaquinaEntity findByNom(String nom) {
		return findFirst("NOM = ?", nom);
	}
}
