/*
 * Table row of one agent; its codi is what DispatcherHandler.applies compares a task's dispatcher
 * against, while url is only stored.
 */
package es.bralera.seycon.ng.model;

/**
 * Row of DISPATCHER: an agent.
 */
public class DispatcherEntity {

	private Long id;
	private String codi;
	private String url;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodi() {
		return codi;
	}

	public void setCodi(String codi) {
		this.codi = codi;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
