/*
 * Finds users by code and converts rows to Usuari values.
 */
package es.bralera.seycon.ng.model;

import es.bralera.seycon.ng.comu.Usuari;

public class UsuariEntityDao extends EntityDaoBase<UsuariEntity> {

	public UsuariEntityDao() {
		super("USUARI", UsuariEntity.class);
	}

	/**
	 * Null when no user has the code; the lowest id wins on duplicates.
	 */
	public UsuariEntity findByCodi(String codi) {
		return findFirst("CODI = ?", codi);
	}

	/**
	 * Copies every field except id, so the code is the only key the value keeps.
	 */
	public Usuari toUsuari(UsuariEntity entity) {
		Usuari usuari = new Usuari();
		usuari.setCodi(entity.getCodi());
		usuari.setNom(entity.getNom());
		usuari.setPrimerLlinatge(entity.getPrimerLlinatge());
		usuari.setServidorPerfil(entity.getServidorPerfil());
		usuari.setServidorHome(entity.getServidorHome());
		usuari.setServidorCorreu(entity.getServidorCorreu());
		usuari.setCodiGrupPrimari(entity.getCodiGrupPrimari());
		return usuari;
	}
}
