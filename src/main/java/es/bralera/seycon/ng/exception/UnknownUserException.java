/*
 * Checked exception for a user or account name that resolves to no user; its message is that name.
 */
package es.bralera.seycon.ng.exception;

public class UnknownUserException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownUserException(String message) {
		super(message);
	}
}
