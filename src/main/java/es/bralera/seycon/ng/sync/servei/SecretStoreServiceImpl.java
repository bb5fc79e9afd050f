/*
 * Encrypts each secret once per sync server with that server's public key and stores one row per
 * copy, owned either by a user or by an account. Writes all pass through store, which first
 * deletes the owner's copies with the same name; reads keep only this server's copies and decrypt
 * them with the private key from SecretConfigurationService. Account passwords are copies with a
 * null name, and domain passwords are user secrets named "dompass/<domain>", so they show up among
 * the user's secrets.
 */
package es.bralera.seycon.ng.sync.servei;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;

import es.bralera.seycon.ng.comu.Account;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.Usuari;
import es.bralera.seycon.ng.comu.sso.Secret;
import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.AccountEntity;
import es.bralera.seycon.ng.model.SecretEntity;
import es.bralera.seycon.ng.model.ServerEntity;
import es.bralera.seycon.ng.model.UsuariEntity;

/**
 * @see es.bralera.seycon.ng.sync.servei.SecretStoreService
 */
public class SecretStoreServiceImpl extends SecretStoreServiceBase {

	/**
	 * PKCS#1 v1.5 padding limits the plaintext to the key length in bytes less 11; for the
	 * 2048-bit keys made by SecretConfigurationServiceImpl that is 245 bytes of UTF-8.
	 */
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private UsuariEntity findUsuari(Usuari user) throws InternalErrorException {
		UsuariEntity usuari = usuariEntityDao.findByCodi(user.getCodi());
		if (usuari == null)
			throw new InternalErrorException("Unknown user " + user.getCodi());
		return usuari;
	}

	private AccountEntity findAccount(long accountId) throws InternalErrorException {
		AccountEntity account = accountEntityDao.load(accountId);
		if (account == null)
			throw new InternalErrorException("Unknown account " + accountId);
		return account;
	}

	/**
	 * Replaces the owner's secret of that name by one copy per server, each encrypted with the
	 * server's public key. The owner is a user or an account.
	 */
	private void store(Long usuariId, Long accountId, String nom, Password value) throws Exception {
		// Called for its side effect: it makes this server's row and key on first use, so the loop
		// below also writes a copy for this server.
		secretConfigurationService.getCurrentServer();
		// The null-safe name match lets account passwords, whose name is null, replace each other.
		for (SecretEntity secret : owned(usuariId, accountId))
			if (nom == null ? secret.getNom() == null : nom.equals(secret.getNom()))
				secretEntityDao.remove(secret);
		// Example: with three server rows, one call leaves three rows for the name, one per server
		// id.
		for (ServerEntity server : serverEntityDao.loadAll()) {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(server.getPublicKey())));
			SecretEntity secret = new SecretEntity();
			secret.setServerId(server.getId());
			secret.setUsuariId(usuariId);
			secret.setAccountId(accountId);
			secret.setNom(nom);
			secret.setValor(cipher.doFinal(value.getPassword().getBytes("UTF-8")));
			secretEntityDao.create(secret);
		}
	}

	/**
	 * Callers pass exactly one of the two ids; a non-null user id wins.
	 */
	private List<SecretEntity> owned(Long usuariId, Long accountId) {
		return usuariId != null ? secretEntityDao.findByUsuariId(usuariId)
				: secretEntityDao.findByAccountId(accountId);
	}

	/**
	 * This server's copies among the given secrets.
	 */
	private List<SecretEntity> currentServerCopies(List<SecretEntity> secrets) throws InternalErrorException {
		// Filtering matters because decrypt only works for copies made with this server's public
		// key.
		Long serverId = secretConfigurationService.getCurrentServer().getId();
		List<SecretEntity> copies = new ArrayList<SecretEntity>();
		for (SecretEntity secret : secrets)
			if (serverId.equals(secret.getServerId()))
				copies.add(secret);
		return copies;
	}

	private Password decrypt(SecretEntity secret) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, secretConfigurationService.getPrivateKey());
		return new Password(new String(cipher.doFinal(secret.getValor()), "UTF-8"));
	}

	private Password accountPassword(Long accountId) throws Exception {
		List<SecretEntity> copies = currentServerCopies(secretEntityDao.findByAccountId(accountId));
		// Null when this server holds no copy of the account's password.
		return copies.isEmpty() ? null : decrypt(copies.get(0));
	}

	@Override
	protected List<Secret> handleGetSecrets(Usuari user) throws Exception {
		List<Secret> secrets = new ArrayList<Secret>();
		for (SecretEntity entity : currentServerCopies(secretEntityDao.findByUsuariId(findUsuari(user).getId()))) {
			Secret secret = new Secret();
			secret.setName(entity.getNom());
			secret.setValue(decrypt(entity));
			secrets.add(secret);
		}
		return secrets;
	}

	@Override
	protected Password handleGetSecret(Usuari user, String secret) throws Exception {
		// Since store keeps one copy per name and server, the first match is the only one.
		for (SecretEntity entity : currentServerCopies(secretEntityDao.findByUsuariId(findUsuari(user).getId())))
			if (secret.equals(entity.getNom()))
				return decrypt(entity);
		return null;
	}

	@Override
	protected void handlePutSecret(Usuari user, String secret, Password value) throws Exception {
		store(findUsuari(user).getId(), null, secret, value);
	}

	@Override
	protected void handleReencode(Usuari user) throws Exception {
		Long usuariId = findUsuari(user).getId();
		// Reads come from this server's copies only, and store then rewrites each for every server
		// now in the table.
		for (Secret secret : handleGetSecrets(user))
			store(usuariId, null, secret.getName(), secret.getValue());
	}

	@Override
	protected Collection<Usuari> handleGetUsersWithSecrets() throws Exception {
		// The set removes repeats, since one user has a row per secret and per server; the order
		// is that of first appearance.
		Set<Long> ids = new LinkedHashSet<Long>();
		for (SecretEntity secret : secretEntityDao.loadAll())
			if (secret.getUsuariId() != null)
				ids.add(secret.getUsuariId());
		List<Usuari> users = new ArrayList<Usuari>();
		for (Long id : ids)
			users.add(usuariEntityDao.toUsuari(usuariEntityDao.load(id)));
		return users;
	}

	@Override
	protected void handleRemoveSecret(Usuari user, String secret) throws Exception {
		// Removes the copies of every server, not only this one.
		for (SecretEntity entity : secretEntityDao.findByUsuariId(findUsuari(user).getId()))
			if (secret.equals(entity.getNom()))
				secretEntityDao.remove(entity);
	}

	@Override
	protected void handleSetPassword(long accountId, Password value) throws Exception {
		// The account row is loaded only to check it exists; the stored name is null.
		store(null, findAccount(accountId).getId(), null, value);
	}

	@Override
	protected Password handleGetPassword(long accountId) throws Exception {
		return accountPassword(findAccount(accountId).getId());
	}

	@Override
	protected Collection<Account> handleGetAccountsWithPassword() throws Exception {
		Set<Long> ids = new LinkedHashSet<Long>();
		for (SecretEntity secret : secretEntityDao.loadAll())
			if (secret.getAccountId() != null)
				ids.add(secret.getAccountId());
		List<Account> accounts = new ArrayList<Account>();
		for (Long id : ids)
			accounts.add(accountEntityDao.toAccount(accountEntityDao.load(id)));
		return accounts;
	}

	@Override
	protected List<Secret> handleGetAllSecrets(Usuari user) throws Exception {
		List<Secret> secrets = handleGetSecrets(user);
		// Each of the user's accounts with a password readable here is added as
		// "accpass/<dispatcher>/<name>", e.g. "accpass/ad/jpons".
		for (AccountEntity account : accountEntityDao.findByUsuariId(findUsuari(user).getId())) {
			Password password = accountPassword(account.getId());
			if (password != null) {
				Secret secret = new Secret();
				secret.setName("accpass/" + account.getDispatcher() + "/" + account.getName());
				secret.setValue(password);
				secrets.add(secret);
			}
		}
		return secrets;
	}

	@Override
	protected void handleSetPassword(Usuari user, String passwordDomain, Password password)
			throws Exception {
		// An unknown domain code fails before anything is written.
		if (dominiContrasenyaEntityDao.findByCodi(passwordDomain) == null)
			throw new InternalErrorException("Unknown password domain " + passwordDomain);
		store(findUsuari(user).getId(), null, "dompass/" + passwordDomain, password);
	}
}
