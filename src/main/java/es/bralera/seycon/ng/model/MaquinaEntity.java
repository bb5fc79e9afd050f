/*
 * Bean for a MAQUINA row: identity id and host name nom, which the log collector looks up to fill
 * a session's server id.
 */
package es.bralera.seycon.ng.model;

/**
 * Row of MAQUINA: a host.
 */
public class MaquinaEntity {

	private Long id;
	private String nom;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}
}
