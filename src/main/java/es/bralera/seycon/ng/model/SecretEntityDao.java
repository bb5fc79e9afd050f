/*
 * Lists the secret rows of one user or one account through EntityDaoBase, ordered by id; an owner
 * with none gives an empty list.
 */
package es.bralera.seycon.ng.model;

import java.util.List;

public class SecretEntityDao extends EntityDaoBase<SecretEntity> {

	public SecretEntityDao() {
		super("SECRET", SecretEntity.class);
	}

	public List<SecretEntity> findByUsuariId(Long usuariId) {
		return find("USUARI_ID = ?", usuariId);
	}

	public List<SecretEntity> findByAccountId(Long accountId) {
		return find("ACCOUNT_ID = ?", accountId);
	}
}
