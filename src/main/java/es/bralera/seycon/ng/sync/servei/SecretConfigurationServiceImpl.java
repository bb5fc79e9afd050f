package es.bralera.seycon.ng.sync.servei;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.ServerEntity;
import es.bralera.seycon.ng.model.ServerEntityDao;

/**
 * Runs in a transaction of its own, so the row made on first use stays with the key kept here
 * even when the caller rolls back.
 *
 * @see es.bralera.seycon.ng.sync.servei.SecretConfigurationService
 */
@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
public class SecretConfigurationServiceImpl implements SecretConfigurationService {

	private String serverUrl;

	private String keyFile;

	private ServerEntityDao serverEntityDao;

	private ServerEntity currentServer;

	private PrivateKey privateKey;

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setKeyFile(String keyFile) {
		this.keyFile = keyFile;
	}

	public void setServerEntityDao(ServerEntityDao serverEntityDao) {
		this.serverEntityDao = serverEntityDao;
	}

	public synchronized ServerEntity getCurrentServer() throws InternalErrorException {
		load();
		return currentServer;
	}

	public synchronized PrivateKey getPrivateKey() throws InternalErrorException {
		load();
		return privateKey;
	}

	/**
	 * On first use, loads the private key of this server; without its row or its key file, makes a
	 * new key pair and stores both.
	 */
	private void load() throws InternalErrorException {
		if (privateKey != null)
			return;
		try {
			ServerEntity server = serverEntityDao.findByUrl(serverUrl);
			File file = new File(keyFile);
			if (server != null && file.exists()) {
				privateKey = KeyFactory.getInstance("RSA").generatePrivate(
						new PKCS8EncodedKeySpec(Files.readAllBytes(file.toPath())));
			} else {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(2048);
				KeyPair pair = generator.generateKeyPair();
				Files.write(file.toPath(), pair.getPrivate().getEncoded());
				if (server == null) {
					server = new ServerEntity();
					server.setUrl(serverUrl);
					server.setPublicKey(pair.getPublic().getEncoded());
					serverEntityDao.create(server);
				} else {
					server.setPublicKey(pair.getPublic().getEncoded());
					serverEntityDao.update(server);
				}
				privateKey = pair.getPrivate();
			}
			currentServer = server;
		} catch (Exception e) {
			throw new InternalErrorException("Cannot load the key of server " + serverUrl + ": " + e, e);
		}
	}
}
