/*
 * Pairs a secret's name with its clear value wrapped in Password, while SecretEntity keeps the
 * stored form of a value as raw bytes.
 */
package es.bralera.seycon.ng.comu.sso;

import es.bralera.seycon.ng.comu.Password;

/**
 * A named secret of a user.
 */
public class Secret {

	private String name;
	private Password value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Password getValue() {
		return value;
	}

	public void setValue(Password value) {
		this.value = value;
	}
}
