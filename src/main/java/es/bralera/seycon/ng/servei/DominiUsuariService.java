package es.bralera.seycon.ng.servei;

/**
 * Collaborator named by the service bases; nothing here calls it yet.
 */
public interface DominiUsuariService {
}
