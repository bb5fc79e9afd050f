package es.bralera.seycon.ng.comu;

/**
 * State of a sync server, or of the agents at one url.
 */
public class SeyconServerInfo {

	private String url;
	private String status;
	private int numberOfTasks;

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

	public int getNumberOfTasks() {
		return numberOfTasks;
	}

	public void setNumberOfTasks(int numberOfTasks) {
		this.numberOfTasks = numberOfTasks;
	}
}
