package es.bralera.seycon.ng;

import java.security.Principal;

/**
 * Holds the principal of the current thread, as the services' getPrincipal() reads it.
 */
public class PrincipalStore {

	private static final ThreadLocal<Principal> principal = new ThreadLocal<Principal>();

	public static Principal get() {
		return principal.get();
	}

	public static void set(Principal p) {
		principal.set(p);
	}
}
