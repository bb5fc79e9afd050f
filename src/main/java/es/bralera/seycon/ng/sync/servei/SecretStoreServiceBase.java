/*
 * Serves as the abstract template for a secret store. Each public operation checks its arguments,
 * then hands off to a protected abstract handle method that a subclass implements, so subclasses
 * hold the logic and this class holds the guards and error wrapping. Any Throwable from a handler
 * is logged as a warning under the SecretStoreService log category and rethrown as an
 * InternalErrorException carrying it as cause. Argument checks sit before each try block, so their
 * IllegalArgumentExceptions reach the caller unwrapped and unlogged. The collaborator fields are
 * filled through setters and read here only by their getters, so they exist for subclasses.
 */
package es.bralera.seycon.ng.sync.servei;

import es.bralera.seycon.ng.PrincipalStore;
import es.bralera.seycon.ng.comu.Password;

import java.security.Principal;

import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * @see es.bralera.seycon.ng.sync.servei.SecretStoreService
 */
public abstract class SecretStoreServiceBase implements es.bralera.seycon.ng.sync.servei.SecretStoreService {
	
	
	/**
	 * Hands subclasses whatever PrincipalStore.get() returns, with no check of its own. Nothing in
	 * this class calls it.
	 */
	protected Principal getPrincipal() {
		return PrincipalStore.get();
	}

	/**
	 * DAO reference set through setServerEntityDao. It stays null until that setter runs, and
	 * nothing here checks it, so a subclass that dereferences it before injection gets a
	 * NullPointerException.
	 */
	es.bralera.seycon.ng.model.ServerEntityDao serverEntityDao;

	/**
	 * @return el serverEntityDao
	 */
	public es.bralera.seycon.ng.model.ServerEntityDao getServerEntityDao() {
		return serverEntityDao;
	}

	/**
	 * @param serverEntityDao el serverEntityDao a establecer
	 */
	public void setServerEntityDao(
			es.bralera.seycon.ng.model.ServerEntityDao serverEntityDao) {
		// Plain assignment with no null check, so passing null clears the collaborator again.
		this.serverEntityDao = serverEntityDao;
	}

	/**
	 * Package-private, so classes in this package can reach it directly and bypass the getter.
	 * Code in other packages, including subclasses there, must use the accessor pair below.
	 */
	es.bralera.seycon.ng.model.UsuariEntityDao usuariEntityDao;

	/**
	 * @return el usuariEntityDao
	 */
	public es.bralera.seycon.ng.model.UsuariEntityDao getUsuariEntityDao() {
		return usuariEntityDao;
	}

	/**
	 * @param usuariEntityDao el usuariEntityDao a establecer
	 */
	public void setUsuariEntityDao(
			es.bralera.seycon.ng.model.UsuariEntityDao usuariEntityDao) {
		this.usuariEntityDao = usuariEntityDao;
	}

	/**
	 * Each setter call replaces this field with no synchronization, so it should be set once
	 * before any operation runs on another thread.
	 */
	es.bralera.seycon.ng.model.SecretEntityDao secretEntityDao;

	/**
	 * @return el secretEntityDao
	 */
	public es.bralera.seycon.ng.model.SecretEntityDao getSecretEntityDao() {
		return secretEntityDao;
	}

	/**
	 * @param secretEntityDao el secretEntityDao a establecer
	 */
	public void setSecretEntityDao(
			es.bralera.seycon.ng.model.SecretEntityDao secretEntityDao) {
		this.secretEntityDao = secretEntityDao;
	}

	/**
	 * The only collaborator typed by a simple name. SecretConfigurationService resolves from this
	 * same package, since no import names it.
	 */
	SecretConfigurationService secretConfigurationService;

	/**
	 * @return el secretConfigurationService
	 */
	public SecretConfigurationService getSecretConfigurationService() {
		return secretConfigurationService;
	}

	/**
	 * @param secretConfigurationService el secretConfigurationService a establecer
	 */
	public void setSecretConfigurationService(
			SecretConfigurationService secretConfigurationService) {
		this.secretConfigurationService = secretConfigurationService;
	}

	/**
	 * Holds the AccountEntityDao and is null until injected. The long-id operations setPassword
	 * and getPassword take account ids, but whether their handlers use this DAO rests with the
	 * subclass.
	 */
	es.bralera.seycon.ng.model.AccountEntityDao accountEntityDao;

	/**
	 * @return el accountEntityDao
	 */
	public es.bralera.seycon.ng.model.AccountEntityDao getAccountEntityDao() {
		return accountEntityDao;
	}

	/**
	 * @param accountEntityDao el accountEntityDao a establecer
	 */
	public void setAccountEntityDao(
			es.bralera.seycon.ng.model.AccountEntityDao accountEntityDao) {
		this.accountEntityDao = accountEntityDao;
	}

	/**
	 * A service-level collaborator rather than a DAO. Like every field here, this base class never
	 * calls through it.
	 */
	es.bralera.seycon.ng.servei.AccountService accountService;

	/**
	 * @return el accountService
	 */
	public es.bralera.seycon.ng.servei.AccountService getAccountService() {
		return accountService;
	}

	/**
	 * @param accountService el accountService a establecer
	 */
	public void setAccountService(
			es.bralera.seycon.ng.servei.AccountService accountService) {
		this.accountService = accountService;
	}

	/**
	 * Stays null unless setDominiContrasenyaEntityDao is called; the class has no constructor that
	 * sets it.
	 */
	es.bralera.seycon.ng.model.DominiContrasenyaEntityDao dominiContrasenyaEntityDao;

	/**
	 * @return el dominiContrasenyaEntityDao
	 */
	public es.bralera.seycon.ng.model.DominiContrasenyaEntityDao getDominiContrasenyaEntityDao() {
		return dominiContrasenyaEntityDao;
	}

	/**
	 * @param dominiContrasenyaEntityDao el dominiContrasenyaEntityDao a establecer
	 */
	public void setDominiContrasenyaEntityDao(
			es.bralera.seycon.ng.model.DominiContrasenyaEntityDao dominiContrasenyaEntityDao) {
		this.dominiContrasenyaEntityDao = dominiContrasenyaEntityDao;
	}

	/**
	 * Last of the eight injected collaborators. Any of them may be left null, since none is
	 * validated at setup or at call time.
	 */
	es.bralera.seycon.ng.servei.DominiUsuariService dominiUsuariService;

	/**
	 * @return el dominiUsuariService
	 */
	public es.bralera.seycon.ng.servei.DominiUsuariService getDominiUsuariService() {
		return dominiUsuariService;
	}

	/**
	 * @param dominiUsuariService el dominiUsuariService a establecer
	 */
	public void setDominiUsuariService(
			es.bralera.seycon.ng.servei.DominiUsuariService dominiUsuariService) {
		this.dominiUsuariService = dominiUsuariService;
	}

	
    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#getSecrets(es.bralera.seycon.ng.comu.Usuari)
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
	public java.util.List<es.bralera.seycon.ng.comu.sso.Secret> getSecrets(es.bralera.seycon.ng.comu.Usuari user)
        throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // A null user is rejected first, before any of its fields are read, so the getter calls
        // below never dereference null. The exception is thrown outside the try block and is
        // therefore neither logged nor wrapped.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user cannot be null");
        if (user != null) {
            // Each of the seven required user fields must be non-null and hold at least one
            // non-whitespace character. Because of trim(), a value of only spaces counts as
            // missing: codi set to three spaces fails with the message saying user.codi cannot be
            // null, even though it is not null.
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.codi cannot be null");
            // The checks run in a fixed order and the first failure ends the method. A user with a
            // blank nom and a blank servidorHome is reported only for nom, so a caller correcting
            // input one message at a time may need several rounds.
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.primerLlinatge cannot be null");
            // The three servidor fields are required here even though this base class never reads
            // them. A user lacking any of them cannot reach handleGetSecrets at all.
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.servidorCorreu cannot be null");
            // codiGrupPrimari is the last check. Once it passes, all seven checked fields are
            // known to be non-blank when the handler runs.
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.codiGrupPrimari cannot be null");
        }
        // Only the handler call is guarded, which confines the catch to failures in subclass logic
        // and leaves argument errors raw.
        try {
            // The list is passed through exactly as the handler built it, null included; no copy
            // or check happens here.
            return this.handleGetSecrets(user);
        } catch (Throwable th) {
            // The logger is looked up on every failure and keyed by the SecretStoreService
            // interface, not the concrete subclass, so all implementations log under one category.
            // The Throwable is passed along, so its stack trace goes with the warning.
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.getSecrets", th);
            // Catching Throwable wraps errors and runtime exceptions too, and an
            // InternalErrorException raised by the handler ends up nested inside a new one. For a
            // handler throwing IllegalStateException with message x, the text becomes Error on
            // SecretStoreService.getSecrets: java.lang.IllegalStateException: x, with the original
            // kept as cause.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.getSecrets: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#getSecrets(es.bralera.seycon.ng.comu.Usuari user)}
     */
    protected abstract java.util.List<es.bralera.seycon.ng.comu.sso.Secret> handleGetSecrets(
        es.bralera.seycon.ng.comu.Usuari user) throws java.lang.Exception;

    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#getSecret(es.bralera.seycon.ng.comu.Usuari, java.lang.String)
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
	public es.bralera.seycon.ng.comu.Password getSecret(es.bralera.seycon.ng.comu.Usuari user,
        java.lang.String secret) throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // The same user guard as in getSecrets, repeated here because each public operation
        // validates on its own. Changing the required fields means editing every copy.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user cannot be null");
        if (user != null) {
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.codi cannot be null");
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.primerLlinatge cannot be null");
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.servidorCorreu cannot be null");
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.codiGrupPrimari cannot be null");
        }
        // The secret name is checked after the user, so a call failing both reports only the user
        // problem. A name made only of whitespace is refused just like null.
        if (secret == null || secret.trim().length() == 0)
            throw new java.lang.IllegalArgumentException(
                "es.bralera.seycon.ng.comu.Password es.bralera.seycon.ng.sync.servei.SecretStoreService.getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - secret cannot be null");
        try {
            // Returns the handler's Password unchanged. Whether a missing secret yields null or an
            // exception is decided by handleGetSecret.
            return this.handleGetSecret(user, secret);
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.getSecret", th);
            // The message prefix names getSecret, which lets log readers tell this single lookup
            // apart from getSecrets.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.getSecret: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#getSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret)}
     */
    protected abstract es.bralera.seycon.ng.comu.Password handleGetSecret(
        es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) throws java.lang.Exception;

    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#putSecret(es.bralera.seycon.ng.comu.Usuari, java.lang.String, es.bralera.seycon.ng.comu.Password)
     */
    @Override
    @Transactional(rollbackFor = { Exception.class})
	public void putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret,
        es.bralera.seycon.ng.comu.Password value) throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // putSecret guards three arguments in order: the user's fields first, then the secret
        // name, then the value.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user cannot be null");
        if (user != null) {
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.codi cannot be null");
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.primerLlinatge cannot be null");
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.servidorCorreu cannot be null");
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - user.codiGrupPrimari cannot be null");
        }
        if (secret == null || secret.trim().length() == 0)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - secret cannot be null");
        // value is only tested for null. Whatever the Password object holds is not inspected here.
        if (value == null)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value) - value cannot be null");
        try {
            // Nothing is returned, so success is signalled only by the absence of an exception.
            this.handlePutSecret(user, secret, value);
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.putSecret", th);
            // The message embeds only the method name and the failure's toString. The user, the
            // secret name and the value are not added to this text or to the log line above.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.putSecret: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#putSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret, es.bralera.seycon.ng.comu.Password value)}
     */
    protected abstract void handlePutSecret(es.bralera.seycon.ng.comu.Usuari user,
        java.lang.String secret, es.bralera.seycon.ng.comu.Password value) throws java.lang.Exception;

    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#reencode(es.bralera.seycon.ng.comu.Usuari)
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
	public void reencode(es.bralera.seycon.ng.comu.Usuari user)
        throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // reencode takes only the user and applies the same seven-field guard; no secret name is
        // involved.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user cannot be null");
        if (user != null) {
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.codi cannot be null");
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.primerLlinatge cannot be null");
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.servidorCorreu cannot be null");
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.reencode(es.bralera.seycon.ng.comu.Usuari user) - user.codiGrupPrimari cannot be null");
        }
        try {
            // All the actual work lives in handleReencode. This method adds only the guard, the
            // transactional boundary and the error wrapping.
            this.handleReencode(user);
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.reencode", th);
            // Any failure, even one partway through the handler's work, reaches the caller as a
            // single InternalErrorException naming reencode.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.reencode: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#reencode(es.bralera.seycon.ng.comu.Usuari user)}
     */
    protected abstract void handleReencode(es.bralera.seycon.ng.comu.Usuari user)
        throws java.lang.Exception;

    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#getUsersWithSecrets()
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
	public java.util.Collection<es.bralera.seycon.ng.comu.Usuari> getUsersWithSecrets()
        throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // There are no arguments to validate, so the method goes straight to the handler.
        try {
            // The collection comes back as the handler built it. Its order, and whether it may be
            // empty or null, are up to the subclass.
            return this.handleGetUsersWithSecrets();
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.getUsersWithSecrets", th);
            // The only statement that can fail in this body is the handler call, so every
            // exception it produces is this wrapper.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.getUsersWithSecrets: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#getUsersWithSecrets()}
     */
    protected abstract java.util.Collection<es.bralera.seycon.ng.comu.Usuari> handleGetUsersWithSecrets()
        throws java.lang.Exception;

    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#removeSecret(es.bralera.seycon.ng.comu.Usuari, java.lang.String)
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
	public void removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret)
        throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // removeSecret has the same argument shape and checks as getSecret: seven user fields,
        // then a non-blank secret name.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user cannot be null");
        if (user != null) {
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.codi cannot be null");
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.primerLlinatge cannot be null");
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.servidorCorreu cannot be null");
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - user.codiGrupPrimari cannot be null");
        }
        // A blank name is refused here, so handleRemoveSecret never receives an empty key. Whether
        // removing an absent name counts as an error is left to the handler.
        if (secret == null || secret.trim().length() == 0)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret) - secret cannot be null");
        try {
            // Nothing is returned, so a caller learns of a failed removal only through the
            // exception below.
            this.handleRemoveSecret(user, secret);
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.removeSecret", th);
            // The error text names removeSecret. A caller cannot tell from the exception type
            // alone what went wrong, only from its cause.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.removeSecret: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#removeSecret(es.bralera.seycon.ng.comu.Usuari user, java.lang.String secret)}
     */
    protected abstract void handleRemoveSecret(es.bralera.seycon.ng.comu.Usuari user,
        java.lang.String secret) throws java.lang.Exception;


	/**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#setPassword(long,
     *      es.bralera.seycon.ng.comu.Password)
     */
    @Override
	@Transactional(rollbackFor = { Exception.class})
	public void setPassword(long accountId, es.bralera.seycon.ng.comu.Password value)
			throws es.bralera.seycon.ng.exception.InternalErrorException {
		// This overload keys on a raw long account id, which is not range-checked: zero or a
		// negative id passes straight to the handler. Only the Password must be non-null.
		if (value == null)
			throw new java.lang.IllegalArgumentException(
					"void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(long accountId, es.bralera.seycon.ng.comu.Password value) - value cannot be null");
		try {
			// Resolves to the (long, Password) handler. The other handleSetPassword overload,
			// taking a user and a domain, serves the three-argument setPassword further down.
			this.handleSetPassword(accountId, value);
		} catch (Throwable th) {
			LogFactory.getLog(SecretStoreService.class).warn(
					"Error on SecretStoreService.setPassword", th);
			// This message prefix is shared with the other setPassword overload, so a log line
			// alone does not say which overload failed; the cause's stack trace does.
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
					"Error on SecretStoreService.setPassword: " + th.toString(),
					th);
		}
	}

	/**
	 * Performs the core business logic for
	 * {@link SecretStoreService#setPassword(long,
	 *      es.bralera.seycon.ng.comu.Password)}
	 */
	protected abstract void handleSetPassword(long accountId,
			es.bralera.seycon.ng.comu.Password value) throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#getPassword(long)
	 */
	@Override
	@Transactional(rollbackFor = {  Exception.class})
	public es.bralera.seycon.ng.comu.Password getPassword(long accountId)
			throws es.bralera.seycon.ng.exception.InternalErrorException {
		// getPassword validates nothing: a primitive long cannot be null, and any id value is
		// forwarded.
		try {
			// Whether an id with no stored password yields null or an exception is decided by
			// handleGetPassword.
			return this.handleGetPassword(accountId);
		} catch (Throwable th) {
			LogFactory.getLog(SecretStoreService.class).warn(
					"Error on SecretStoreService.getPassword", th);
			// Any handler failure becomes an InternalErrorException naming getPassword, including
			// a lookup miss if the handler reports one by throwing.
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
					"Error on SecretStoreService.getPassword: " + th.toString(),
					th);
		}
	}

	/**
	 * Performs the core business logic for
	 * {@link SecretStoreService#getPassword(long)}
	 */
	protected abstract es.bralera.seycon.ng.comu.Password handleGetPassword(
			long accountId) throws java.lang.Exception;

	/**
	 * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#getAccountsWithPassword()
	 */
	@Override
	@Transactional(rollbackFor = {  Exception.class})
	public java.util.Collection<es.bralera.seycon.ng.comu.Account> getAccountsWithPassword()
			throws es.bralera.seycon.ng.exception.InternalErrorException {
		// Like getUsersWithSecrets, this method takes no input and only wraps the handler call.
		try {
			// Returns the handler's collection of Account objects directly, without copying or
			// checking it.
			return this.handleGetAccountsWithPassword();
		} catch (Throwable th) {
			LogFactory.getLog(SecretStoreService.class).warn(
					"Error on SecretStoreService.getAccountsWithPassword", th);
			// The message is built across two lines but has the same shape as every other wrapper:
			// a fixed prefix, the method name, then th.toString().
			throw new es.bralera.seycon.ng.exception.InternalErrorException(
					"Error on SecretStoreService.getAccountsWithPassword: "
							+ th.toString(), th);
		}
	}

	/**
	 * Performs the core business logic for
	 * {@link SecretStoreService#getAccountsWithPassword()}
	 */
	protected abstract java.util.Collection<es.bralera.seycon.ng.comu.Account> handleGetAccountsWithPassword()
			throws java.lang.Exception;

    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#getAllSecrets(es.bralera.seycon.ng.comu.Usuari)
     */
    @Override
    @Transactional(rollbackFor = {  Exception.class})
	public java.util.List<es.bralera.seycon.ng.comu.sso.Secret> getAllSecrets(es.bralera.seycon.ng.comu.Usuari user)
        throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // getAllSecrets repeats the getSecrets guard field for field. The two differ only in which
        // handler runs, so any difference in the lists they return comes from the subclass.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user cannot be null");
        if (user != null) {
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.codi cannot be null");
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.primerLlinatge cannot be null");
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.servidorCorreu cannot be null");
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "java.util.List<es.bralera.seycon.ng.comu.sso.Secret> es.bralera.seycon.ng.sync.servei.SecretStoreService.getAllSecrets(es.bralera.seycon.ng.comu.Usuari user) - user.codiGrupPrimari cannot be null");
        }
        try {
            // Delegates to handleGetAllSecrets, the counterpart of handleGetSecrets, and returns
            // its list unchanged.
            return this.handleGetAllSecrets(user);
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.getAllSecrets", th);
            // The prefix names getAllSecrets, which tells it apart in logs from getSecrets, whose
            // checks are identical.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.getAllSecrets: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#getAllSecrets(es.bralera.seycon.ng.comu.Usuari user)}
     */
    protected abstract java.util.List<es.bralera.seycon.ng.comu.sso.Secret> handleGetAllSecrets(
        es.bralera.seycon.ng.comu.Usuari user) throws java.lang.Exception;
    
    /**
     * @see es.bralera.seycon.ng.sync.servei.SecretStoreService#setPassword(es.bralera.seycon.ng.comu.Usuari, java.lang.String, es.bralera.seycon.ng.comu.Password)
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
	public void setPassword(es.bralera.seycon.ng.comu.Usuari user, String domain, Password newpass)
        throws es.bralera.seycon.ng.exception.InternalErrorException
    {
        // This overload keys on a user plus a password domain. Its exception messages name the
        // parameters passwordDomain and password, while the Java parameters are called domain and
        // newpass.
        if (user == null)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user cannot be null");
        if (user != null) {
            if (user.getCodi() == null || user.getCodi().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.codi cannot be null");
            if (user.getNom() == null || user.getNom().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.nom cannot be null");
            if (user.getPrimerLlinatge() == null || user.getPrimerLlinatge().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.primerLlinatge cannot be null");
            if (user.getServidorPerfil() == null || user.getServidorPerfil().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.servidorPerfil cannot be null");
            if (user.getServidorHome() == null || user.getServidorHome().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.servidorHome cannot be null");
            if (user.getServidorCorreu() == null || user.getServidorCorreu().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.servidorCorreu cannot be null");
            if (user.getCodiGrupPrimari() == null || user.getCodiGrupPrimari().trim().length() == 0)
                throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - user.codiGrupPrimari cannot be null");
        }
        // domain must be non-blank, and a value of only spaces is refused. The trim is used only
        // for this test, so a padded value such as " X " reaches the handler untrimmed.
        if (domain == null || domain.trim().length() == 0)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - passwordDomain cannot be null");
        // newpass only needs to be non-null; its contents are not examined here.
        if (newpass == null)
            throw new java.lang.IllegalArgumentException(
                "void es.bralera.seycon.ng.sync.servei.SecretStoreService.setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password) - password cannot be null");
        try {
            // Passes domain and newpass by position to the handler, whose parameters are named
            // passwordDomain and password.
            this.handleSetPassword(user, domain, newpass);
        } catch (Throwable th) {
            LogFactory.getLog(SecretStoreService.class).warn("Error on SecretStoreService.setPassword", th);
            // This prefix is the same as the account-id overload's, so failures of either one log
            // as Error on SecretStoreService.setPassword.
            throw new es.bralera.seycon.ng.exception.InternalErrorException(
                "Error on SecretStoreService.setPassword: " + th.toString(),
                th);
        }
    }

    /**
     * Performs the core business logic for {@link SecretStoreService#setPassword(es.bralera.seycon.ng.comu.Usuari user, java.lang.String passwordDomain, es.bralera.seycon.ng.comu.Password password)}
     */
    protected abstract void handleSetPassword(
        es.bralera.seycon.ng.comu.Usuari user, String passwordDomain, Password password) throws java.lang.Exception;
}
