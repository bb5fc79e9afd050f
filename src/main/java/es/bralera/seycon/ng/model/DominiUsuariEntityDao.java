package es.bralera.seycon.ng.model;

/**
 * Collaborator named by the service bases; nothing here calls it yet.
 */
public interface DominiUsuariEntityDao {
}
