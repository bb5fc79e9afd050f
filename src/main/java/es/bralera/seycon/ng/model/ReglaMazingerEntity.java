package es.bralera.seycon.ng.model;

/**
 * Row of REGLA_MAZINGER: rules for a user, or for every user when usuariId is null.
 */
public class ReglaMazingerEntity {

	private Long id;
	private Long usuariId;
	private String regles;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUsuariId() {
		return usuariId;
	}

	public void setUsuariId(Long usuariId) {
		this.usuariId = usuariId;
	}

	public String getRegles() {
		return regles;
	}

	public void setRegles(String regles) {
		this.regles = regles;
	}
}
