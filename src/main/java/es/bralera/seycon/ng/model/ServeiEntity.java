package es.bralera.seycon.ng.model;

/**
 * Row of SERVEI: a protocol or service.
 */
public class ServeiEntity {

	private Long id;
	private String codi;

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
}
