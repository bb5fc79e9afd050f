/*
 * Contract for secrets kept per user and passwords kept per account, each encrypted once for every
 * sync server so any server can read them with its own key; reads return plain Password values.
 */
package es.bralera.seycon.ng.sync.servei;

import java.util.Collection;
import java.util.List;

import es.bralera.seycon.ng.comu.Account;
import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.Usuari;
import es.bralera.seycon.ng.comu.sso.Secret;
import es.bralera.seycon.ng.exception.InternalErrorException;

/**
 * Keeps the secrets of users and the passwords of accounts, encrypted for every sync server.
 */
public interface SecretStoreService {

	public List<Secret> getSecrets(Usuari user) throws InternalErrorException;

	public Password getSecret(Usuari user, String secret) throws InternalErrorException;

	public void putSecret(Usuari user, String secret, Password value)
			throws InternalErrorException;

	/**
	 * Writes the user's secrets again so that every server now known gets a copy.
	 */
	public void reencode(Usuari user) throws InternalErrorException;

	public Collection<Usuari> getUsersWithSecrets() throws InternalErrorException;

	public void removeSecret(Usuari user, String secret) throws InternalErrorException;

	public void setPassword(long accountId, Password value) throws InternalErrorException;

	public Password getPassword(long accountId) throws InternalErrorException;

	public Collection<Account> getAccountsWithPassword() throws InternalErrorException;

	public List<Secret> getAllSecrets(Usuari user) throws InternalErrorException;

	/**
	 * Stores the user's password for a named password domain, which must exist.
	 */
	public void setPassword(Usuari user, String passwordDomain, Password password)
			throws InternalErrorException;
}
