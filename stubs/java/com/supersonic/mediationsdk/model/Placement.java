package com.supersonic.mediationsdk.model;

/** Stand-in for the Supersonic ad SDK's rewarded video placement. */
public class Placement {

	private final int rewardAmount;

	public Placement(int rewardAmount) { this.rewardAmount = rewardAmount; }

	public int getRewardAmount() { return rewardAmount; }
}
