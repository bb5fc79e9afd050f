/*
 * Checked exception thrown when a host name has no MAQUINA row; its message is that name.
 */
package es.bralera.seycon.ng.exception;

public class UnknownHostException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownHostException(String message) {
		super(message);
	}
}
