/*
 * Checked exception for failures inside the services, such as an unknown service code in
 * LogCollectorServiceImpl, optionally wrapping a cause.
 */
package es.bralera.seycon.ng.exception;

public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalErrorException(String message) {
		super(message);
	}

	public InternalErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
