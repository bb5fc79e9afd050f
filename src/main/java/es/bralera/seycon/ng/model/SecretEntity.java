/*
 * Bean of a SECRET row, which SecretEntityDao reads by user or by account.
 */
package es.bralera.seycon.ng.model;

/**
 * Row of SECRET: one server's encrypted copy of a secret of a user or an account.
 */
public class SecretEntity {

	private Long id;
	private Long serverId;
	/**
	 * A secret's owner is either a user id or an account id; findByUsuariId and findByAccountId
	 * search each column on its own.
	 */
	private Long usuariId;
	private Long accountId;
	private String nom;
	/**
	 * Raw bytes mapped straight to and from the VALOR column by property name.
	 */
	private byte[] valor;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public Long getUsuariId() {
		return usuariId;
	}

	public void setUsuariId(Long usuariId) {
		this.usuariId = usuariId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public byte[] getValor() {
		return valor;
	}

	public void setValor(byte[] valor) {
		this.valor = valor;
	}
}
