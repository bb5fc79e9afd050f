/*
 * Binds EntityDaoBase to the DISPATCHER table; only the inherited load, create, update and remove
 * are offered.
 */
package es.bralera.seycon.ng.model;

public class DispatcherEntityDao extends EntityDaoBase<DispatcherEntity> {

	public DispatcherEntityDao() {
		super("DISPATCHER", DispatcherEntity.class);
	}
}
