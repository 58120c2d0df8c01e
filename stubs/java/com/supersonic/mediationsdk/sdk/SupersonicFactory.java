package com.supersonic.mediationsdk.sdk;

/** Stand-in for the Supersonic ad SDK's factory: one Supersonic for the process. */
public class SupersonicFactory {

	private static final Supersonic SUPERSONIC = new Supersonic();

	public static Supersonic getInstance() { return SUPERSONIC; }
}
