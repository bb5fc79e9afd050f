package es.bralera.seycon.ng.model;

/**
 * Row of SERVER: a sync server and its public key (X.509).
 */
public class ServerEntity {

	private Long id;
	private String url;
	private byte[] publicKey;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}
}
