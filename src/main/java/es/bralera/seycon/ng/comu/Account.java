/*
 * Carries an account's id, name and agent code out of the data layer. AccountEntityDao.toAccount
 * fills it from a row and leaves out the owning user.
 */
package es.bralera.seycon.ng.comu;

/**
 * Value object of an account on an agent.
 */
public class Account {

	private Long id;
	private String name;
	private String dispatcher;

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
}
