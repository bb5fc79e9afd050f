/*
 * Plain holder of one agent's name, url, status text and pending-task count. Example reads these
 * from the list the sync status service returns and prints them.
 */
package es.bralera.seycon.ng.comu;

/**
 * State of one agent, as the monitoring shows it.
 */
public class AgentStatusInfo {

	private String name;
	private String url;
	private String status;
	/**
	 * Counts the tasks still waiting for this agent; as an int it is zero when never set.
	 */
	private int pendingTasks;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPendingTasks() {
		return pendingTasks;
	}

	public void setPendingTasks(int pendingTasks) {
		this.pendingTasks = pendingTasks;
	}
}
