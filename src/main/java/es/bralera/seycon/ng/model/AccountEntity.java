package es.bralera.seycon.ng.model;

/**
 * Row of ACCOUNT: an account on an agent, owned by a user or by nobody.
 */
public class AccountEntity {

	private Long id;
	private String name;
	private String dispatcher;
	private Long usuariId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(String dispatcher) {
		this.dispatcher = dispatcher;
	}

	public Long getUsuariId() {
		return usuariId;
	}

	public void setUsuariId(Long usuariId) {
		this.usuariId = usuariId;
	}
}
