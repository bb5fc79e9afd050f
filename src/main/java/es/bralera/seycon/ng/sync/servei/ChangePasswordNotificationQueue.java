package es.bralera.seycon.ng.sync.servei;

/**
 * Collaborator named by the service bases; nothing here calls it yet.
 */
public interface ChangePasswordNotificationQueue {
}
