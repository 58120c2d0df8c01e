package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * Stand-in for the Supersonic ad SDK, an ad service not served here. Init succeeds for a non-empty
 * app key; loadInterstitial makes an interstitial ready; a show plays at once (a rewarded video
 * rewards 10 before it closes), or fails while showFails is set. The public fields keep what it
 * was given.
 */
public class Supersonic {

	public Activity activity, resumedActivity, pausedActivity;
	public String appKey, userId, placementName;
	public boolean interstitialReady, showFails;
	private boolean inited;
	private OfferwallListener offerwall;
	private InterstitialListener interstitial;
	private RewardedVideoListener video;
	private final SupersonicError error = new SupersonicError(1, "stand-in error");

	public void setOfferwallListener(OfferwallListener listener) { offerwall = listener; }

	public void setInterstitialListener(InterstitialListener listener) { interstitial = listener; }

	public void setRewardedVideoListener(RewardedVideoListener listener) { video = listener; }

	private boolean init(Activity activity, String appKey, String userId) {
		this.activity = activity;
		this.appKey = appKey;
		this.userId = userId;
		return inited = !appKey.isEmpty();
	}

	public void initOfferwall(Activity activity, String appKey, String userId) {
		if (init(activity, appKey, userId)) offerwall.onOfferwallInitSuccess();
		else offerwall.onOfferwallInitFail(error);
	}

	public void initInterstitial(Activity activity, String appKey, String userId) {
		if (init(activity, appKey, userId)) interstitial.onInterstitialInitSuccess();
		else interstitial.onInterstitialInitFailed(error);
	}

	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		if (init(activity, appKey, userId)) video.onRewardedVideoInitSuccess();
		else video.onRewardedVideoInitFail(error);
	}

	public boolean isOfferwallAvailable() { return inited; }

	public boolean isInterstitialReady() { return interstitialReady; }

	public boolean isRewardedVideoAvailable() { return inited; }

	public void loadInterstitial() {
		interstitialReady = true;
		interstitial.onInterstitialReady();
	}

	public void showOfferwall() {
		if (showFails) {
			offerwall.onOfferwallShowFail(error);
		} else {
			// In this stub, open and close fire at once inside this call, and the same holds for
			// the interstitial and rewarded video shows; the real SDK reports them only as the
			// user opens and dismisses the ad.
			offerwall.onOfferwallOpened();
			offerwall.onOfferwallClosed();
		}
	}

	public void showInterstitial() {
		if (showFails) {
			interstitial.onInterstitialShowFailed(error);
		} else {
			interstitialReady = false;
			interstitial.onInterstitialOpen();
			interstitial.onInterstitialClose();
		}
	}

	public void showRewardedVideo() { showRewardedVideo(null); }

	public void showRewardedVideo(String placementName) {
		this.placementName = placementName;
		if (showFails) {
			video.onRewardedVideoShowFail(error);
		} else {
			video.onRewardedVideoAdOpened();
			// This stub fixes the reward at 10, while the real SDK takes the amount from the
			// placement's settings on its server.
			video.onRewardedVideoAdRewarded(new Placement(10));
			video.onRewardedVideoAdClosed();
		}
	}

	public void onResume(Activity activity) { resumedActivity = activity; }

	public void onPause(Activity activity) { pausedActivity = activity; }
}
