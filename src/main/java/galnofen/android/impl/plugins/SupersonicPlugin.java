/*
 * Bridges the Supersonic mediation SDK into the takeover system for three features: "offerwall",
 * "featured" (the interstitial) and "video" (rewarded video). init starts all three ad types with
 * the envars appKey and the install id. loadTakeover then checks whether the SDK is ready and
 * reports the load to the request's callback. If the response asks for the built-in view, it
 * stores the request in a per-feature field and asks the SDK to show it. The SDK later calls the
 * listener methods here, which use that stored request to report failure or dismissal and then
 * clear it. Envars are copied into the shared SupersonicConfig on load and on update, and
 * offerwall credits or video rewards can become a genAppCredits API call.
 */
package galnofen.android.impl.plugins;

import android.app.Activity;
import android.text.TextUtils;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import galnofen.android.impl.ExceptionManager;
import galnofen.android.impl.plugin.BasePlugin;
import galnofen.android.impl.plugin.anotations.Plugin;
import galnofen.android.impl.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.impl.util.JsonHelper;
import galnofen.android.impl.util.Logger;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.TakeoverException;
import galnofen.android.takeover.TakeoverFeatureNotSupportedException;
import galnofen.android.takeover.TakeoverShowNotCalledException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import org.json.JSONObject;

@Plugin(
		ensureExist = "com.supersonic.mediationsdk.sdk.Supersonic",
		preload = true,
		minimumOSVersion = 11,
		version = "5.6.0"
	)
	
public class SupersonicPlugin extends BasePlugin implements TakeoverPlugin, galnofen.android.impl.plugin.interfaces.Plugin, EnvarsLifecycleCallback, OfferwallListener, InterstitialListener, RewardedVideoListener {

	private static Logger LOGGER = new Logger(SupersonicPlugin.class);
	
	/**
	 * SDK instance from SupersonicFactory, shared by every listener callback below; it stays null
	 * until init runs.
	 */
	private Supersonic supersonic;
	/**
	 * Request currently shown as an offerwall: set only when loadTakeover calls showOfferwall and
	 * cleared by the show-fail or close callback. Each feature therefore holds at most one pending
	 * request, and a new show overwrites the old one.
	 */
	private TakeoverRequest offerwallTakeoverRequest;
	private TakeoverRequest interstitialTakeoverRequest;
	private TakeoverRequest videoTakeoverRequest;

	/**
	 *  Registers the <OFFERWALL/INTERSTITIAL/REWARDED VIDEO> listeners and initializes each of them
	 *  with the app key and the install id as user id.
	 */ 
	@Override
	public void init() {
		
		// A missing appKey reads as the null default and stops init with an exception before any
		// SDK call is made.
		String appKey = getEnvars().optString("appKey", null);
		if (appKey == null) throw new IllegalArgumentException("invalid appKey");
		
		supersonic = SupersonicFactory.getInstance();
		
		// The install id serves as the SDK user id for all three ad types.
		String userId = getGalnofenContext().getDeviceIdentifiers().getInstallId().getId();
		// Each init call gets the activity that is current at this moment. Setting each listener
		// before its init lets init callbacks such as onInterstitialInitSuccess reach this object.
		Activity activity = getGalnofenServices().getActivityLifecycleHandler().getCurrentActivity();
		
		// Offerwall
		supersonic.setOfferwallListener(this);
	    supersonic.initOfferwall(activity, appKey, userId);
	    
	    // Interstitial
	    supersonic.setInterstitialListener(this);
	    supersonic.initInterstitial(activity, appKey, userId);
	    
	    // Rewarded Video
	    supersonic.setRewardedVideoListener(this);
	    supersonic.initRewardedVideo(activity, appKey, userId);
	}
	
	@Override
	public void loadTakeover(TakeoverRequest takeoverRequest) {
		
		// Offerwall
		if (takeoverRequest.getFeature().equals("offerwall")) {
			
			// Pattern repeated for each feature: when the ad is ready, onLoadTakeover fires first.
			// Then either the built-in view is shown, or a TakeoverShowNotCalledException is added
			// to the event and reported as a failure. When the ad is not ready, the failure
			// carries a feature-specific message.
			if (supersonic.isOfferwallAvailable()) {
				takeoverRequest.getCallback().onLoadTakeover(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
				
				if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
					// Stored before showing so the SDK callbacks that follow can find the request.
					offerwallTakeoverRequest = takeoverRequest;
					supersonic.showOfferwall();
				}
				else {
					TakeoverException exception = ExceptionManager.newException(TakeoverShowNotCalledException.class, "Supersonic");
					takeoverRequest.getTakeoverEvent().addException(exception);
					takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
					
				}
			} else {
				TakeoverException exception = ExceptionManager.newException(TakeoverException.class, "No Offerwall Available");
				takeoverRequest.getTakeoverEvent().addException(exception);
				takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
			}
		} 
		// Interstitial
		else if (takeoverRequest.getFeature().equals("featured")) {
			
			if (supersonic.isInterstitialReady()) {
				takeoverRequest.getCallback().onLoadTakeover(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
				
				if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
					interstitialTakeoverRequest = takeoverRequest;
					supersonic.showInterstitial();
				}
				else {
					TakeoverException exception = ExceptionManager.newException(TakeoverShowNotCalledException.class, "Supersonic");
					takeoverRequest.getTakeoverEvent().addException(exception);
					takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
				}
			} else {
				TakeoverException exception = ExceptionManager.newException(TakeoverException.class, "No Interstitial Ads Available");
				takeoverRequest.getTakeoverEvent().addException(exception);
				takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
				// Only the interstitial branch requests a new ad after a miss, so a later
				// "featured" request may find one ready.
				supersonic.loadInterstitial();
			}
		// Rewarded Video
		} else if (takeoverRequest.getFeature().equals("video")) {
			
			if (supersonic.isRewardedVideoAvailable()) {
				takeoverRequest.getCallback().onLoadTakeover(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
				
				if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
					videoTakeoverRequest = takeoverRequest;
					// An empty or null param uses the no-argument show; otherwise the param is
					// passed to the one-argument overload.
					if (TextUtils.isEmpty(takeoverRequest.getParam())) {
						supersonic.showRewardedVideo();
					} else {
						supersonic.showRewardedVideo(takeoverRequest.getParam());
					}
				}
				else {
					TakeoverException exception = ExceptionManager.newException(TakeoverShowNotCalledException.class, "Supersonic");
					takeoverRequest.getTakeoverEvent().addException(exception);
					takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
				}
			} else {
				TakeoverException exception = ExceptionManager.newException(TakeoverException.class, "No Video Ads Available");
				takeoverRequest.getTakeoverEvent().addException(exception);
				takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
			}
		} else {
			// Any feature other than the three exact names fails with
			// TakeoverFeatureNotSupportedException, which names the feature.
			TakeoverException exception = ExceptionManager.newException(TakeoverFeatureNotSupportedException.class, takeoverRequest.getFeature());
			takeoverRequest.getTakeoverEvent().addException(exception);
			takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
		}				
	}

	@Override
	public boolean isAvailable(TakeoverRequest takeoverRequest) {
		// Checks only connectivity and the enabled flag; ad readiness is left to getAvailability.
		return this.getGalnofenContext().isOnline() && this.isEnabled();
	}

	@Override
	public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
		// A request with no feature defaults to the interstitial.
		if (takeoverRequest.getFeature() == null) takeoverRequest.setFeature("featured");
		return takeoverRequest;
	}

	@Override
	public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
		// The score is 1 only when the plugin is online and enabled and the SDK reports the
		// requested feature ready; multiplying by 0 or 1 acts as a logical AND. Example: online
		// and enabled gives 1, then an offerwall not yet available gives 1*0 = 0.
		int availabilityScore = 0;
		availabilityScore += getGalnofenContext().isOnline() && this.isEnabled() ? 1 : 0;
		
		// offerwall
		if (takeoverRequest.getFeature().equals("offerwall")) {
			availabilityScore *= supersonic.isOfferwallAvailable() ? 1 : 0;
		
		// interstitial
		} else if (takeoverRequest.getFeature().equals("featured")) {
			availabilityScore *= supersonic.isInterstitialReady() ? 1 : 0;
		
		// rewarded video
		} else if (takeoverRequest.getFeature().equals("video")) {
			availabilityScore *= supersonic.isRewardedVideoAvailable() ? 1 : 0;
		} else {
			availabilityScore = 0;
		}
		return new TakeoverAvailability(availabilityScore, true);
	}
	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Lifecycle events can arrive before init has set supersonic, hence the null check; the
		// same holds in onPause.
		if (supersonic != null) {
			supersonic.onResume(activity);
		}
	}
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		if (supersonic != null) {
			supersonic.onPause(activity);
		}
	}

	/**
	 * When envars are updated this function applies them to the Supersonic config.
	 */
	@Override
	public void onEnvarsUpdate() {
		// Envars are read afresh on each call; a missing useClientSideCallbacks reads as false and
		// turns client-side callbacks off.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(getEnvars().optBoolean("useClientSideCallbacks"));
		
		// Empty strings, including absent keys, leave the current language and private key
		// untouched rather than clearing them.
		String lang = getEnvars().optString("lang", "");
		if (!lang.equals("")) SupersonicConfig.getConfigObj().setLanguage(lang);
		String privateKey = getEnvars().optString("privateKey", "");
		if (!privateKey.equals("")) SupersonicConfig.getConfigObj().setPrivateKey(privateKey);
		
		// A zero, negative or missing maxVideoLength leaves the SDK setting as it is; for example,
		// 30 sets the limit to 30.
		if (getEnvars().optInt("maxVideoLength") > 0) SupersonicConfig.getConfigObj().setMaxVideoLength(getEnvars().optInt("maxVideoLength"));
	}
	
	@Override
	public void onEnvarsLoad() {
		// The first load applies envars exactly as an update does.
		onEnvarsUpdate();
	}
	
	
	// Offerwall callbacks

	@Override 
	public void onOfferwallInitSuccess() { LOGGER.d("onOfferwallInitSuccess"); }

	@Override
	public void onOfferwallInitFail(SupersonicError error) { LOGGER.e("onOfferwallInitFail -- " + error.getErrorCode() + ":" + error.getErrorMessage()); }

	@Override
	public void onOfferwallOpened() { LOGGER.d("onOfferwallOpened"); }

	// Called when Offerwall ad was not shown
	@Override
	public void onOfferwallShowFail(SupersonicError error) {
		TakeoverException exception = ExceptionManager.newException(
				TakeoverException.class, error.getErrorCode() + ":" + error.getErrorMessage());
		// Reports the SDK's code and message as a failure on the stored offerwall request, then
		// clears it so the next show starts fresh.
		offerwallTakeoverRequest.getCallback().onFailTakeover(offerwallTakeoverRequest.getTakeoverEvent(), exception);
		offerwallTakeoverRequest = null;
	}
	
	/**
	 * Called each time the user completes an Offerwall offer.
	 * 
	 * @params
	 * credits - Number of credits the user has earned.
	 * totalCredits - the total number of credits ever earned by the user.
	 * totalCreditsFlag - true when the credits are only a reported total and must not be granted.
	 * 
	 * @return
	 * always true.
	 */
	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		LOGGER.d("onOfferwallAdCredited");
		// Credits only reach the API when client-side callbacks are on; otherwise this only logs.
		generateCreditMessage(credits, totalCredits, totalCreditsFlag);
		return true;
	}

	@Override
	public void onGetOfferwallCreditsFail(SupersonicError error) { LOGGER.e("onGetOfferwallCreditsFail -- " + error.getErrorCode() + ":" + error.getErrorMessage()); }

	@Override 
	public void onOfferwallClosed() {
		LOGGER.d("onOfferwallClosed");
		// Closing the offerwall is reported as a dismissal on the stored request, which is then
		// cleared.
		offerwallTakeoverRequest.getCallback().onDismissTakeover(offerwallTakeoverRequest.getTakeoverEvent());
		offerwallTakeoverRequest = null;
	}
	
	/**
	 * Sends a genAppCredits request for the earned credits when client side callbacks are enabled.
	 */
	private boolean generateCreditMessage(int credits, int totalCredits, boolean totalCreditsFlag) {
		// The server is asked to grant credits only when client-side callbacks are on, a product
		// id exists at rewards.offerwall.defaultProductId, credits are positive and the value is
		// not a reported total. Example: credits 5, totalCredits 40 and flag false send qty 5 with
		// meta totalCredits 40.
		if (getEnvars().optBoolean("useClientSideCallbacks")) {
			LOGGER.d("generateCreditMessage -- credits:%d, totalCredits:%d, isTotalCredits:%b", credits, totalCredits, totalCreditsFlag);
			String productId = JsonHelper.traverse(getEnvars(), "rewards", "offerwall", "defaultProductId").asString(null);
			if (productId != null && credits > 0 && !totalCreditsFlag) {
				try {
					final JSONObject meta = new JSONObject();
					meta.put("totalCredits", totalCredits);
					
					final JSONObject params = new JSONObject();
					params.put("plugin", this.getName());
					params.put("feature", "offerwall");
					params.put("qty", credits);
					params.put("meta", meta);
					getGalnofenServices().getApiManager().execute("genAppCredits", params);
					return true;
				} catch (Exception e) {
					// JSON or API errors are logged, and the method falls through to return false.
					LOGGER.e(e);
				}
			} else if (credits > 0 && !totalCreditsFlag) {
				// A grantable reward with no default product id is logged, not sent.
				LOGGER.e("Missing Default Product ID for Supersonic Points");
			}			
		}
		// false means no request was sent.
		return false;
	}
	// End of Offerwall callbacks
	
	// Interstitial callbacks
	
	@Override
	public void onInterstitialInitSuccess() {
		LOGGER.d("onInterstitialInitSuccess");
		// The first ad is requested as soon as interstitial init succeeds, so isInterstitialReady
		// can become true before any takeover asks.
		supersonic.loadInterstitial();
	}

	@Override
	public void onInterstitialInitFailed(SupersonicError error) { LOGGER.e("onInterstitialInitFailed -- " + error.getErrorCode() + ":" + error.getErrorMessage()); }

	@Override
	public void onInterstitialReady() { LOGGER.d("onInterstitialReady"); }

	@Override
	public void onInterstitialLoadFailed(SupersonicError error) { LOGGER.e("onInterstitialLoadFailed -- " + error.getErrorCode() + ":" + error.getErrorMessage()); }

	@Override
	public void onInterstitialShowSuccess() { LOGGER.d("onInterstitialShowSuccess"); }

	@Override
	public void onInterstitialShowFailed(SupersonicError error) {
		TakeoverException exception = ExceptionManager.newException(
				TakeoverException.class, error.getErrorCode() + ":" + error.getErrorMessage());
		// Same failure report and clearing as the offerwall, here for the interstitial request.
		interstitialTakeoverRequest.getCallback().onFailTakeover(interstitialTakeoverRequest.getTakeoverEvent(), exception);
		interstitialTakeoverRequest = null;
	}

	@Override
	public void onInterstitialClose() {
		interstitialTakeoverRequest.getCallback().onDismissTakeover(interstitialTakeoverRequest.getTakeoverEvent());
		interstitialTakeoverRequest = null;
		// Preloads the next interstitial after each close.
		supersonic.loadInterstitial();
	}

	@Override
	public void onInterstitialOpen() {}

	@Override
	public void onInterstitialClick() {}
	
	// End of interstitial callbacks
	
	// Video callbacks

	/**
	 * Invoked when the RewardedVideo initialized successfully.
	 */
	@Override
	public void onRewardedVideoInitSuccess() {
		LOGGER.d("onRewardedVideoInitSuccess");
	}
	
	/**
	 * Invoked when the RewardedVideo initialization failed.
	 */
	@Override
	public void onRewardedVideoInitFail(SupersonicError error) {
		LOGGER.e("onRewardedVideoInitFail -- " + error.getErrorCode() + ":" + error.getErrorMessage());
	}

	/**
	 * Invoked when the RewardedVideo ad view has opened.
	 */
	@Override
	public void onRewardedVideoAdOpened() {
		LOGGER.d("onRewardedVideoAdOpened");
		// Marked incomplete on open; only onRewardedVideoAdRewarded sets it to true, so a video
		// closed early stays incomplete.
		videoTakeoverRequest.getTakeoverEvent().setCompleted(false);
	}
	
	/**
	 * Invoked when the RewardedVideo ad view is closed.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		LOGGER.d("onRewardedVideoAdClosed");
		videoTakeoverRequest.getCallback().onDismissTakeover(videoTakeoverRequest.getTakeoverEvent());
		videoTakeoverRequest = null;
	}
	
	/**
	 * Invoked when there is a change in the ad availability status. <br>
	 * 
	 * @param available
	 *            - tells you about ad availability by the value - true / false.
	 *            
	 */
	@Override
	public void onVideoAvailabilityChanged(boolean available) {
		LOGGER.d("onVideoAvailabilityChanged -- " + available);
	}

	/**
	 * Invoked when the video ad starts playing.
	 * 
	 */
	@Override
	public void onVideoStart() {
		LOGGER.d("onVideoStart");
	}

	/**
	 * Invoked when the video ad finishes playing.
	 * 
	 */
	@Override
	public void onVideoEnd() {
		LOGGER.d("onVideoEnd");
	}
	
	/**
	 * Called after a RewardedVideo has been viewed completely and the user is
	 * eligible for reward.
	 * 
	 * @param placement
	 *            - the RewardedVideo placement object which contains the reward
	 *            data
	 * 
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		LOGGER.d("onRewardedVideoAdRewarded");
		videoTakeoverRequest.getTakeoverEvent().setCompleted(true);
		// Video rewards reuse the offerwall credit path with totalCredits 0 and the flag false.
		// The placement's reward amount is granted if it is positive and a default product id is
		// set, and the params still carry feature "offerwall".
		generateCreditMessage(placement.getRewardAmount(), 0, false);
	}
	
	@Override
	public void onRewardedVideoShowFail(SupersonicError error) {
		TakeoverException exception = ExceptionManager.newException(
				TakeoverException.class, error.getErrorCode() + ":" + error.getErrorMessage());
		// Same failure report and clearing as the other show-fail callbacks, here for the video
		// request.
		videoTakeoverRequest.getCallback().onFailTakeover(videoTakeoverRequest.getTakeoverEvent(), exception);
		videoTakeoverRequest = null;
	}
}
