/*
 * Checks LogCollectorService against rows made before each test: user joan with account jpons on
 * agent "ad", host pc1 and service ssh. The tests expect logons and failed logons to be recorded
 * with type codes, the user to be found by account or by code, logoffs to close the open session
 * or stand alone, the last entry date to be tracked per agent, and unknown users and hosts to
 * raise their own exceptions.
 */
package es.bralera.seycon.ng.sync.servei;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import es.bralera.seycon.ng.exception.UnknownHostException;
import es.bralera.seycon.ng.exception.UnknownUserException;
import es.bralera.seycon.ng.model.AccountEntity;
import es.bralera.seycon.ng.model.AccountEntityDao;
import es.bralera.seycon.ng.model.MaquinaEntity;
import es.bralera.seycon.ng.model.MaquinaEntityDao;
import es.bralera.seycon.ng.model.RegistreAccesEntity;
import es.bralera.seycon.ng.model.RegistreAccesEntityDao;
import es.bralera.seycon.ng.model.ServeiEntity;
import es.bralera.seycon.ng.model.ServeiEntityDao;

public class LogCollectorServiceImplTest extends ServiceTestSupport {

	private LogCollectorService collector;
	private Long joanId, pcId;
	/**
	 * Fixed instants, 1,000,000 and 2,000,000 ms after the epoch, keep start and end comparisons
	 * exact.
	 */
	private final Date t1 = new Date(1000000), t2 = new Date(2000000);

	@Before
	public void rows() {
		collector = bean(LogCollectorService.class);
		joanId = usuari("joan").getId();
		AccountEntity account = new AccountEntity();
		account.setName("jpons");
		account.setDispatcher("ad");
		account.setUsuariId(joanId);
		bean(AccountEntityDao.class).create(account);
		MaquinaEntity pc = new MaquinaEntity();
		pc.setNom("pc1");
		pcId = bean(MaquinaEntityDao.class).create(pc).getId();
		ServeiEntity servei = new ServeiEntity();
		servei.setCodi("ssh");
		bean(ServeiEntityDao.class).create(servei);
	}

	private List<RegistreAccesEntity> registres() {
		return bean(RegistreAccesEntityDao.class).loadAll();
	}

	@Test
	public void registerLogonFindsTheUserByAccountOrByCode() throws Exception {
		collector.registerLogon("ad", "s1", t1, "jpons", "pc1", "client1", "ssh", "info");
		// With no agent, "joan" is taken as a user code and must resolve to the same user as
		// account jpons.
		collector.registerLogon(null, "s2", t2, "joan", "pc1", null, "ssh", null);
		RegistreAccesEntity registre = registres().get(0);
		assertEquals("L", registre.getTipus());
		assertEquals(t1.getTime(), registre.getDataInici().getTime());
		assertEquals(joanId, registre.getUsuariId());
		assertEquals(pcId, registre.getServidorId());
		assertEquals("client1", registre.getClient());
		assertEquals("info", registre.getInformacio());
		assertEquals(joanId, registres().get(1).getUsuariId());
	}

	@Test
	public void registerFailedLogon() throws Exception {
		collector.registerFailedLogon("ad", "s1", t1, "jpons", "pc1", null, "ssh", null);
		assertEquals("F", registres().get(0).getTipus());
	}

	@Test
	public void registerLogoffClosesTheOpenSessionOrRecordsTheLogoffAlone() throws Exception {
		collector.registerLogon("ad", "s1", t1, "jpons", "pc1", null, "ssh", null);
		// The first logoff closes the s1 session; the second finds nothing open and adds a row
		// with only an end date, giving two rows.
		collector.registerLogoff("ad", "s1", t2, "jpons", "pc1", null, "ssh", null);
		collector.registerLogoff("ad", "s1", t2, "jpons", "pc1", null, "ssh", null);
		List<RegistreAccesEntity> registres = registres();
		assertEquals(t2.getTime(), registres.get(0).getDataFi().getTime());
		assertNull(registres.get(1).getDataInici());
		assertEquals(t2.getTime(), registres.get(1).getDataFi().getTime());
		assertEquals(2, registres.size());
	}

	@Test
	public void registerLogoffLeavesAFailedLogonOfTheSameSession() throws Exception {
		collector.registerFailedLogon("ad", "s1", t1, "jpons", "pc1", null, "ssh", null);
		collector.registerLogon("ad", "s1", t1, "jpons", "pc1", null, "ssh", null);
		collector.registerLogoff("ad", "s1", t2, "jpons", "pc1", null, "ssh", null);
		// The failed logon row stays open; only the successful logon of s1 gets the end date.
		assertNull(registres().get(0).getDataFi());
		assertEquals(t2.getTime(), registres().get(1).getDataFi().getTime());
	}

	@Test
	public void lastLogEntryDateIsTheLatestStartOrEndOfTheAgent() throws Exception {
		assertNull(collector.getLastLogEntryDate("ad"));
		collector.registerLogon("ad", "s1", t1, "jpons", "pc1", null, "ssh", null);
		collector.registerLogoff("ad", "s1", t2, "jpons", "pc1", null, "ssh", null);
		// This later logon has no agent, so the expected answer for "ad" stays t2, the logoff.
		collector.registerLogon(null, "s2", new Date(3000000), "joan", "pc1", null, "ssh", null);
		assertEquals(t2.getTime(), collector.getLastLogEntryDate("ad").getTime());
	}

	@Test
	public void unknownUserAndHostPassUnwrapped() throws Exception {
		try {
			// Account jpons exists only on agent "ad", so looking it up under "ldap" must find no
			// user.
			collector.registerLogon("ldap", "s1", t1, "jpons", "pc1", null, "ssh", null);
			fail();
		} catch (UnknownUserException expected) {
		}
		try {
			collector.registerLogoff(null, "s1", t1, "joan", "pc9", null, "ssh", null);
			fail();
		} catch (UnknownHostException expected) {
		}
		try {
			// A blank session id is refused before any row is written, as the final check
			// confirms.
			collector.registerLogon("ad", " ", t1, "jpons", "pc1", null, "ssh", null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertTrue(registres().isEmpty());
	}
}
