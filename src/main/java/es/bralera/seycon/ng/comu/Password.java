package es.bralera.seycon.ng.comu;

/**
 * A password or secret value in clear.
 */
public class Password {

	private String password;

	public Password(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
