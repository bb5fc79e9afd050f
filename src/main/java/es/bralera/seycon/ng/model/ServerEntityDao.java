/*
 * Finds a sync server by url; null when no row matches, and the lowest id when several do.
 */
package es.bralera.seycon.ng.model;

public class ServerEntityDao extends EntityDaoBase<ServerEntity> {

	public ServerEntityDao() {
		super("SERVER", ServerEntity.class);
	}

	public ServerEntity findByUrl(String url) {
		return findFirst("URL = ?", url);
	}
}
