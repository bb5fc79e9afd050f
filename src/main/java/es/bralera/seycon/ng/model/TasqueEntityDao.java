/*
 * Binds EntityDaoBase to TASQUE; tasks are created, loaded and removed only through the inherited
 * methods.
 */
package es.bralera.seycon.ng.model;

public class TasqueEntityDao extends EntityDaoBase<TasqueEntity> {

	public TasqueEntityDao() {
		super("TASQUE", TasqueEntity.class);
	}
}
