/*
 * Exercises the secret store service against a freshly started application context: named secrets
 * per user, account and domain passwords, encryption of stored values, re-encryption for added
 * servers, and how errors are wrapped. Before each test, the store bean is fetched and joan is
 * built from a newly created user row; helpers create account rows directly through the DAO.
 * Several tests read rows back through the entity DAOs to see what the service wrote. One test
 * restarts the context to check that stored secrets stay readable.
 */
package es.bralera.seycon.ng.sync.servei;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import es.bralera.seycon.ng.comu.Password;
import es.bralera.seycon.ng.comu.Usuari;
import es.bralera.seycon.ng.comu.sso.Secret;
import es.bralera.seycon.ng.exception.InternalErrorException;
import es.bralera.seycon.ng.model.AccountEntity;
import es.bralera.seycon.ng.model.AccountEntityDao;
import es.bralera.seycon.ng.model.DominiContrasenyaEntity;
import es.bralera.seycon.ng.model.DominiContrasenyaEntityDao;
import es.bralera.seycon.ng.model.SecretEntity;
import es.bralera.seycon.ng.model.SecretEntityDao;
import es.bralera.seycon.ng.model.ServerEntity;
import es.bralera.seycon.ng.model.ServerEntityDao;
import es.bralera.seycon.ng.model.UsuariEntityDao;

public class SecretStoreServiceImplTest extends ServiceTestSupport {

	private SecretStoreService store;
	private Usuari joan;

	/**
	 * Runs after the inherited startContext, so bean() already sees the new context; joan is the
	 * service-level Usuari converted from a stored user row, and the store methods take it as the
	 * user identity.
	 */
	@Before
	public void user() {
		store = bean(SecretStoreService.class);
		joan = bean(UsuariEntityDao.class).toUsuari(usuari("joan"));
	}

	/**
	 * Creates an account on the ad dispatcher and returns its generated id; usuariId may be null
	 * for an account owned by no user, as accountPasswords uses.
	 */
	private long account(String name, Long usuariId) {
		AccountEntity account = new AccountEntity();
		account.setName(name);
		account.setDispatcher("ad");
		account.setUsuariId(usuariId);
		return bean(AccountEntityDao.class).create(account).getId();
	}

	/**
	 * The second put on pin replaces the first instead of adding a row, so the list holds two
	 * entries; the test expects mail second, after pin, and the non-ASCII character must survive
	 * the round trip unchanged.
	 */
	@Test
	public void namedSecretsArePutReadListedAndRemoved() throws Exception {
		store.putSecret(joan, "pin", new Password("1234"));
		store.putSecret(joan, "pin", new Password("4321"));
		store.putSecret(joan, "mail", new Password("s3cr\u00e8t"));
		assertEquals("4321", store.getSecret(joan, "pin").getPassword());
		assertNull(store.getSecret(joan, "other"));
		List<Secret> secrets = store.getSecrets(joan);
		assertEquals(2, secrets.size());
		assertEquals("mail", secrets.get(1).getName());
		assertEquals("s3cr\u00e8t", secrets.get(1).getValue().getPassword());
		store.removeSecret(joan, "pin");
		assertNull(store.getSecret(joan, "pin"));
		assertEquals(1, store.getSecrets(joan).size());
	}

	/**
	 * A 300-character value is expected to be refused with InternalErrorException; the put and get
	 * that follow check that the failure leaves the store usable for the next secret.
	 */
	@Test
	public void aFailedFirstCallLosesNoLaterSecret() throws Exception {
		char[] tooLong = new char[300];
		Arrays.fill(tooLong, 'a');
		try {
			store.putSecret(joan, "long", new Password(new String(tooLong)));
			fail();
		} catch (InternalErrorException expected) {
		}
		store.putSecret(joan, "pin", new Password("1234"));
		assertEquals("1234", store.getSecret(joan, "pin").getPassword());
	}

	/**
	 * Reads the raw bytes of the only secret row; ISO-8859-1 maps each byte to exactly one char,
	 * so plaintext bytes 1234 would show up as a substring.
	 */
	@Test
	public void storedValuesAreEncrypted() throws Exception {
		store.putSecret(joan, "pin", new Password("1234"));
		byte[] valor = bean(SecretEntityDao.class).loadAll().get(0).getValor();
		assertFalse(new String(valor, "ISO-8859-1").contains("1234"));
	}

	/**
	 * The reopened context gets the same in-memory database (DB_CLOSE_DELAY=-1) and the same key
	 * file property, so its service must read the earlier secret; one ServerEntity row shows the
	 * restart registered no second server.
	 */
	@Test
	public void aRestartedServerReadsWithTheKeyInItsFile() throws Exception {
		store.putSecret(joan, "pin", new Password("1234"));
		ctx.close();
		// Replaces the inherited ctx so that stopContext closes this new context and not the one
		// already closed.
		ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
		assertEquals("1234", bean(SecretStoreService.class).getSecret(joan, "pin").getPassword());
		assertEquals(1, bean(ServerEntityDao.class).loadAll().size());
	}

	/**
	 * Registers a second server with a fresh 2048-bit RSA public key; reencode is then expected to
	 * write a copy of joan's secret for it, which the test finds by server id and decrypts with
	 * the private key, PKCS#1 padding and UTF-8.
	 */
	@Test
	public void reencodeGivesACopyToAServerAddedLater() throws Exception {
		store.putSecret(joan, "pin", new Password("1234"));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		ServerEntity other = new ServerEntity();
		other.setUrl("https://other:760/");
		other.setPublicKey(keys.getPublic().getEncoded());
		bean(ServerEntityDao.class).create(other);

		store.reencode(joan);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		SecretEntity copy = null;
		for (SecretEntity secret : bean(SecretEntityDao.class).loadAll())
			if (secret.getServerId().equals(other.getId()))
				copy = secret;
		assertEquals("1234", new String(cipher.doFinal(copy.getValor()), "UTF-8"));
		assertEquals("1234", store.getSecret(joan, "pin").getPassword());
	}

	/**
	 * anna has no secrets, so only joan is listed; two secrets for joan still give one user, not
	 * one entry per secret.
	 */
	@Test
	public void usersWithSecrets() throws Exception {
		usuari("anna");
		store.putSecret(joan, "pin", new Password("1234"));
		store.putSecret(joan, "mail", new Password("1234"));
		assertEquals("joan", store.getUsersWithSecrets().iterator().next().getCodi());
		assertEquals(1, store.getUsersWithSecrets().size());
	}

	/**
	 * The nobody account never gets a password, so only jpons is listed; getPassword on an account
	 * without one returns null rather than failing.
	 */
	@Test
	public void accountPasswords() throws Exception {
		long id = account("jpons", null);
		account("nobody", null);
		assertNull(store.getPassword(id));
		store.setPassword(id, new Password("abc"));
		assertEquals("abc", store.getPassword(id).getPassword());
		assertEquals("jpons", store.getAccountsWithPassword().iterator().next().getName());
		assertEquals(1, store.getAccountsWithPassword().size());
	}

	/**
	 * A domain password is stored as a secret named dompass/ plus the domain code; getAllSecrets
	 * adds account passwords named accpass/dispatcher/account name, and jp2, having none, is left
	 * out, giving two entries.
	 */
	@Test
	public void domainPasswordsAndAllSecrets() throws Exception {
		DominiContrasenyaEntity domini = new DominiContrasenyaEntity();
		domini.setCodi("DEFAULT");
		bean(DominiContrasenyaEntityDao.class).create(domini);
		store.setPassword(joan, "DEFAULT", new Password("xyz"));
		assertEquals("xyz", store.getSecret(joan, "dompass/DEFAULT").getPassword());

		Long usuariId = bean(UsuariEntityDao.class).findByCodi("joan").getId();
		store.setPassword(account("jpons", usuariId), new Password("abc"));
		account("jp2", usuariId);
		List<Secret> all = store.getAllSecrets(joan);
		assertEquals(2, all.size());
		assertEquals("accpass/ad/jpons", all.get(1).getName());
		assertEquals("abc", all.get(1).getValue().getPassword());
	}

	/**
	 * A mail server of one space is rejected as null; the empty ServerEntity table shows the
	 * argument check runs before the service registers any server.
	 */
	@Test
	public void refusedArguments() throws Exception {
		joan.setServidorCorreu(" ");
		try {
			store.putSecret(joan, "pin", new Password("1234"));
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().endsWith("user.servidorCorreu cannot be null"));
		}
		assertTrue(bean(ServerEntityDao.class).loadAll().isEmpty());
	}

	/**
	 * Each failure must be an InternalErrorException whose message starts with the service and
	 * method name and whose cause holds the specific text; joan's code is restored before the
	 * domain call so only domain X is unknown.
	 */
	@Test
	public void unknownUserAccountAndDomain() throws Exception {
		joan.setCodi("ghost");
		assertFailure("Error on SecretStoreService.putSecret: ", "Unknown user ghost", () -> store.putSecret(joan, "pin", new Password("1")));
		assertFailure("Error on SecretStoreService.getPassword: ", "Unknown account 99", () -> store.getPassword(99));
		joan.setCodi("joan");
		assertFailure("Error on SecretStoreService.setPassword: ", "Unknown password domain X", () -> store.setPassword(joan, "X", new Password("1")));
	}

	/**
	 * Like Runnable but may throw checked exceptions, so lambdas can wrap service calls that
	 * declare them.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Fails if the call returns normally; otherwise checks the wrapper's message prefix, shown on
	 * failure, and the exact cause message. Any other exception type propagates and fails the
	 * test.
	 */
	private void assertFailure(String prefix, String cause, Call call) throws Exception {
		try {
			call.run();
			fail();
		} catch (InternalErrorException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(prefix));
			assertEquals(cause, e.getCause().getMessage());
		}
	}
}
