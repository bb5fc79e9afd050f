/*
 * Reads ACCOUNT rows through EntityDaoBase and turns them into Account values.
 */
package es.bralera.seycon.ng.model;

import java.util.List;

import es.bralera.seycon.ng.comu.Account;

public class AccountEntityDao extends EntityDaoBase<AccountEntity> {

	public AccountEntityDao() {
		super("ACCOUNT", AccountEntity.class);
	}

	/**
	 * Null when no account has that name on that agent; with duplicates the lowest id wins.
	 */
	public AccountEntity findByNameAndDispatcher(String name, String dispatcher) {
		return findFirst("NAME = ? AND DISPATCHER = ?", name, dispatcher);
	}

	public List<AccountEntity> findByUsuariId(Long usuariId) {
		return find("USUARI_ID = ?", usuariId);
	}

	/**
	 * Copies id, name and agent only, so the owning user id stays behind.
	 */
	public Account toAccount(AccountEntity entity) {
		Account account = new Account();
		account.setId(entity.getId());
		account.setName(entity.getName());
		account.setDispatcher(entity.getDispatcher());
		return account;
	}
}
