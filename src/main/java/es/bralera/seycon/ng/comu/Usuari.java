/*
 * Value copy of a user row without its database id. UsuariEntityDao.toUsuari builds it, and
 * Example hands it to the secret store.
 */
package es.bralera.seycon.ng.comu;

/**
 * Value object of a user.
 */
public class Usuari {

	/**
	 * Login code; UsuariEntityDao.findByCodi looks users up by it, and Example's task names its
	 * user by the same code.
	 */
	private String codi;
	private String nom;
	/**
	 * First surname, as Example shows with Pons.
	 */
	private String primerLlinatge;
	private String servidorPerfil;
	private String servidorHome;
	private String servidorCorreu;
	/**
	 * Code of the user's primary group, copied as is from the row.
	 */
	private String codiGrupPrimari;

	public String getCodi() {
		return codi;
	}

	public void setCodi(String codi) {
		this.codi = codi;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrimerLlinatge() {
		return primerLlinatge;
	}

	public void setPrimerLlinatge(String primerLlinatge) {
		this.primerLlinatge = primerLlinatge;
	}

	public String getServidorPerfil() {
		return servidorPerfil;
	}

	public void setServidorPerfil(String servidorPerfil) {
		this.servidorPerfil = servidorPerfil;
	}

	public String getServidorHome() {
		return servidorHome;
	}

	public void setServidorHome(String servidorHome) {
		this.servidorHome = servidorHome;
	}

	public String getServidorCorreu() {
		return servidorCorreu;
	}

	public void setServidorCorreu(String servidorCorreu) {
		this.servidorCorreu = servidorCorreu;
	}

	public String getCodiGrupPrimari() {
		return codiGrupPrimari;
	}

	public void setCodiGrupPrimari(String codiGrupPrimari) {
		this.codiGrupPrimari = codiGrupPrimari;
	}
}
