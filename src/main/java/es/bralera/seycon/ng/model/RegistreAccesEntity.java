/*
 * Bean of one access record that LogCollectorServiceImpl fills and EntityDaoBase writes, one
 * column per property.
 */
package es.bralera.seycon.ng.model;

import java.util.Date;

/**
 * Row of REGISTRE_ACCES: a logon (tipus L) or failed logon (tipus F).
 */
public class RegistreAccesEntity {

	private Long id;
	/**
	 * Session id from the agent; with servidorId and tipus L it finds the open session on logoff.
	 */
	private String idSessio;
	/**
	 * L for a logon or logoff, F for a failed logon, as the log collector sets it.
	 */
	private String tipus;
	/**
	 * Set on logon and failed logon, but null on a row that a logoff made when it found no open
	 * session.
	 */
	private Date dataInici;
	/**
	 * Null while a session is open; findOpenSession only matches rows where it is still null.
	 */
	private Date dataFi;
	/**
	 * Id of the user row, reached directly or through the account the agent names.
	 */
	private Long usuariId;
	/**
	 * Id of the MAQUINA row of the host, not of a SERVER row.
	 */
	private Long servidorId;
	private String client;
	/**
	 * Id of the SERVEI row for the protocol.
	 */
	private Long serveiId;
	private String informacio;
	/**
	 * Agent code; null when the user was given as a user code rather than an account.
	 */
	private String dispatcher;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdSessio() {
		return idSessio;
	}

	public void setIdSessio(String idSessio) {
		this.idSessio = idSessio;
	}

	public String getTipus() {
		return tipus;
	}

	public void setTipus(String tipus) {
		this.tipus = tipus;
	}

	public Date getDataInici() {
		return dataInici;
	}

	public void setDataInici(Date dataInici) {
		this.dataInici = dataInici;
	}

	public Date getDataFi() {
		return dataFi;
	}

	public void setDataFi(Date dataFi) {
		this.dataFi = dataFi;
	}

	public Long getUsuariId() {
		return usuariId;
	}

	public void setUsuariId(Long usuariId) {
		this.usuariId = usuariId;
	}

	public Long getServidorId() {
		return servidorId;
	}

	public void setServidorId(Long servidorId) {
		this.servidorId = servidorId;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public Long getServeiId() {
		return serveiId;
	}

	public void setServeiId(Long serveiId) {
		this.serveiId = serveiId;
	}

	public String getInformacio() {
		return informacio;
	}

	public void setInformacio(String informacio) {
		this.informacio = informacio;
	}

	public String getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(String dispatcher) {
		this.dispatcher = dispatcher;
	}
}
