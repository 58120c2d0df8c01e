package com.supersonic.adapters.supersonicads;

/** Stand-in for the Supersonic ad SDK's config: it keeps what is set, in public fields. */
public class SupersonicConfig {

	private static final SupersonicConfig CONFIG = new SupersonicConfig();

	public boolean clientSideCallbacks;
	public String language;
	public String privateKey;
	public int maxVideoLength;

	public static SupersonicConfig getConfigObj() { return CONFIG; }

	public void setClientSideCallbacks(boolean clientSideCallbacks) { this.clientSideCallbacks = clientSideCallbacks; }

	public void setLanguage(String language) { this.language = language; }

	public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }

	public void setMaxVideoLength(int maxVideoLength) { this.maxVideoLength = maxVideoLength; }
}
