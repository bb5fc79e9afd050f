/*
 * Gives other services this sync server's own database row and its private key, which decrypts the
 * secret copies stored for it.
 */
package es.bralera.seycon.ng.sync.servei;

import java.security.PrivateKey;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.ServerEntity;

/**
 * This sync server's row and private key.
 */
public interface SecretConfigurationService {

	public ServerEntity getCurrentServer() throws InternalErrorException;

	public PrivateKey getPrivateKey() throws InternalErrorException;
}
