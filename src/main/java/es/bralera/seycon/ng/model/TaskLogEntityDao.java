/*
 * Lists every agent's log rows for one task, lowest id first; an unknown task id gives an empty
 * list.
 */
package es.bralera.seycon.ng.model;

import java.util.List;

public class TaskLogEntityDao extends EntityDaoBase<TaskLogEntity> {

	public TaskLogEntityDao() {
		super("TASK_LOG", TaskLogEntity.class);
	}

	public List<TaskLogEntity> findByTasqueId(Long tasqueId) {
		return find("TASQUE_ID = ?", tasqueId);
	}
}
