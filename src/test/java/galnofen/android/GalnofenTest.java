/*
 * Tests the SDK against a fresh local BackEnd for each test, driving tiny id calls, takeovers,
 * credits and lifecycle. The Supersonic instance from SupersonicFactory is one shared object; the
 * tests set its public fields to steer ad readiness and show failures, and read them to check what
 * the plugin passed in. The takeover helper records every TakeoverCallback call in calls, so a
 * test can assert the exact sequence. Each call to start replaces both galnofen and activity.
 */
package galnofen.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Build;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import galnofen.android.impl.ApiException;
import galnofen.android.impl.plugins.SupersonicPlugin;
import galnofen.android.impl.plugins.TinyidPlugin;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverException;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.tinyid.CreateTinyIdCallback;
import galnofen.android.tinyid.FindTinyIdCallback;
import galnofen.backend.BackEnd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalnofenTest {

	/**
	 * Written in org.json's lenient syntax with unquoted keys. It gives the Supersonic plugin an
	 * appKey, client-side callbacks and an offerwall reward product. Tinyid has no entry, so it
	 * gets its default envars.
	 */
	private static final String ENVARS = "{supersonic: {appKey: key, useClientSideCallbacks: true, rewards: {offerwall: {defaultProductId: coins}}}}";
	/**
	 * The same instance serves every test, so startBackEnd resets showFails before each one.
	 */
	private final Supersonic supersonic = SupersonicFactory.getInstance();
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Read by onLoadTakeover on every takeover; true lets the built-in view show.
	 */
	private boolean showBuiltInView = true;
	private BackEnd backEnd;
	private Activity activity;
	private Galnofen galnofen;

	/**
	 * One class serves both callback interfaces. onFailure stores only the exception, so
	 * callbackContext keeps whatever the last success brought.
	 */
	static class Answer implements CreateTinyIdCallback, FindTinyIdCallback {
		JSONObject result;
		ApiException exception;
		CallbackContext callbackContext;
		public void onSuccess(JSONObject result, CallbackContext callbackContext) { this.result = result; this.callbackContext = callbackContext; }
		public void onFailure(ApiException exception, CallbackContext callbackContext) { this.exception = exception; }
	}

	@Before
	public void startBackEnd() throws Exception {
		backEnd = new BackEnd();
		supersonic.showFails = false;
	}

	@After
	public void stopBackEnd() { backEnd.stop(); }

	private Galnofen start(String envars) throws Exception {
		// Uses a new, set-up activity each time; the new Galnofen registers its lifecycle handler
		// on that activity's application.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		galnofen = new Galnofen(activity, backEnd.getUrl(), new JSONObject(envars));
		return galnofen;
	}

	private TakeoverRequest takeover(String feature, String param) {
		calls.clear();
		// Records "load", the exception's simple class name, or "dismiss", in call order. calls is
		// cleared first so each takeover's sequence is checked on its own.
		TakeoverRequest request = new TakeoverRequest(feature, param, new TakeoverCallback() {
			public void onLoadTakeover(TakeoverEvent event, TakeoverResponse response) {
				calls.add("load");
				response.setShowBuiltInView(showBuiltInView);
			}
			public void onFailTakeover(TakeoverEvent event, TakeoverException exception) { calls.add(exception.getClass().getSimpleName()); }
			public void onDismissTakeover(TakeoverEvent event) { calls.add("dismiss"); }
		});
		galnofen.takeover(request);
		return request;
	}

	@Test
	public void startLoadsThePluginsAsTheirAnnotationSaysWithTheirEnvars() throws Exception {
		// With no supersonic envars, start is expected to throw IllegalArgumentException. With an
		// appKey it loads, and tinyid, which has no entry, gets "{}".
		assertThrows(IllegalArgumentException.class, () -> start("{}"));
		start("{supersonic: {appKey: key}}");
		assertEquals("key", galnofen.getPlugin(SupersonicPlugin.class).getEnvars().getString("appKey"));
		assertEquals("{}", galnofen.getPlugin(TinyidPlugin.class).getEnvars().toString());
		// With SDK_INT at 10, SupersonicPlugin is expected to be skipped, so start("{}") succeeds.
		// Tinyid remains, named by getName as "tinyid".
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		start("{}");
		assertNull(galnofen.getPlugin(SupersonicPlugin.class));
		assertEquals("tinyid", galnofen.getPlugin(TinyidPlugin.class).getName());
	}

	@Test
	public void createGivesTheInstallOneTinyIdThatFindAnswers() throws Exception {
		CallbackContext callbackContext = new CallbackContext();
		callbackContext.put("screen", "home");
		Answer created = new Answer(), again = new Answer(), found = new Answer();
		// The context given to create is expected to come back with the result, carrying "screen".
		start(ENVARS).getPlugin(TinyidPlugin.class).create(created, callbackContext, false);
		assertEquals("home", created.callbackContext.getString("screen"));
		// A second Galnofen reads the same stored install id, so create is expected to return the
		// same tinyId. find maps that id back to this install.
		start(ENVARS).getPlugin(TinyidPlugin.class).create(again, null, false);
		assertEquals(created.result.getString("tinyId"), again.result.getString("tinyId"));
		galnofen.getPlugin(TinyidPlugin.class).find(again.result.getString("tinyId"), found, null, false);
		assertEquals(galnofen.getDeviceIdentifiers().getInstallId().getId(), found.result.getString("installId"));
	}

	@Test
	public void failuresReachTheCallbackOrAreThrown() throws Exception {
		TinyidPlugin tinyid = start(ENVARS).getPlugin(TinyidPlugin.class);
		Answer unknown = new Answer();
		// For an unknown tiny id, the back end's error message is expected to reach onFailure, and
		// find with a null callback is expected to throw it. Once the back end is stopped, create
		// is expected to throw ApiException even though a callback is given.
		tinyid.find("zz", unknown, null, false);
		assertEquals("unknown tiny id", unknown.exception.getMessage());
		assertThrows(ApiException.class, () -> tinyid.find("zz", null, null, false));
		backEnd.stop();
		assertThrows(ApiException.class, () -> tinyid.create(unknown, null, false));
	}

	@Test
	public void theCallbackCenterGetsTheResultOnlyWhenAskedTo() throws Exception {
		TinyidPlugin tinyid = start(ENVARS).getPlugin(TinyidPlugin.class);
		Answer registered = new Answer(), given = new Answer();
		// The registered callback is expected to get a result only from the create whose last
		// argument is true, and then the same result the given callback got.
		galnofen.getCallbackCenter().registerCallback(CreateTinyIdCallback.class, registered);
		tinyid.create(given, null, false);
		assertNull(registered.result);
		tinyid.create(given, null, true);
		assertEquals(given.result.toString(), registered.result.toString());
	}

	@Test
	public void initInitsEachAdAndLoadsAnInterstitial() throws Exception {
		// Set to false before start, so finding it true afterwards shows that start loaded an
		// interstitial. The third log entry under the plugin's tag is expected to be
		// "onInterstitialReady".
		supersonic.interstitialReady = false;
		start(ENVARS);
		// The ad SDK is expected to get the envars' appKey, the install id as user id, and the
		// activity Galnofen was started with.
		assertEquals(asList("key", galnofen.getDeviceIdentifiers().getInstallId().getId(), activity), asList(supersonic.appKey, supersonic.userId, supersonic.activity));
		assertTrue(supersonic.interstitialReady);
		assertEquals("onInterstitialReady", ShadowLog.getLogsForTag("SupersonicPlugin").get(2).msg);
	}

	@Test
	public void envarsReachTheConfigOnlyWhenSet() throws Exception {
		// The config is one object shared by both starts. The second start's empty strings and -1
		// are expected to leave the first start's language, private key and video length in place.
		// The missing useClientSideCallbacks is expected to be written as false.
		SupersonicConfig config = SupersonicConfig.getConfigObj();
		start("{supersonic: {appKey: k, lang: fr, privateKey: secret, maxVideoLength: 30, useClientSideCallbacks: true}}");
		assertTrue(config.clientSideCallbacks);
		start("{supersonic: {appKey: k, lang: '', privateKey: '', maxVideoLength: -1}}");
		assertEquals(asList(false, "fr", "secret", 30), asList(config.clientSideCallbacks, config.language, config.privateKey, config.maxVideoLength));
	}

	@Test
	public void eachFeatureShowsAndDismisses() throws Exception {
		start(ENVARS);
		// Offerwall and a null feature each load and then dismiss, and the interstitial is
		// expected to be ready again afterwards. A video with param "level" completes and passes
		// "level" as the placement name; an empty param is expected to give a null placement.
		takeover("offerwall", null);
		assertEquals(asList("load", "dismiss"), calls);
		takeover(null, null);
		assertEquals(asList("load", "dismiss"), calls);
		assertTrue(supersonic.interstitialReady);
		assertTrue(takeover("video", "level").getTakeoverEvent().isCompleted());
		assertEquals(asList("load", "dismiss", "level"), asList(calls.get(0), calls.get(1), supersonic.placementName));
		takeover("video", "");
		assertNull(supersonic.placementName);
	}

	@Test
	public void aTakeoverThatCannotShowFails() throws Exception {
		start(ENVARS);
		// When the interstitial is not ready, featured is expected to fail with a plain
		// TakeoverException and no load, yet leave an interstitial ready again.
		supersonic.interstitialReady = false;
		takeover("featured", null);
		assertEquals(asList("TakeoverException"), calls);
		assertTrue(supersonic.interstitialReady);
		// When the app declines the built-in view, the test expects load and then
		// TakeoverShowNotCalledException. Banner is expected to record exactly one
		// TakeoverFeatureNotSupportedException. When showing fails, the test expects load and then
		// TakeoverException.
		showBuiltInView = false;
		takeover("video", null);
		assertEquals(asList("load", "TakeoverShowNotCalledException"), calls);
		assertEquals(1, takeover("banner", null).getTakeoverEvent().getExceptions().size());
		assertEquals(asList("TakeoverFeatureNotSupportedException"), calls);
		showBuiltInView = supersonic.showFails = true;
		takeover("offerwall", null);
		assertEquals(asList("load", "TakeoverException"), calls);
	}

	@Test
	public void availabilityNeedsOnlineEnabledAndAReadyAd() throws Exception {
		// This request has no callback and is only passed to the plugin's methods directly.
		TakeoverRequest featured = new TakeoverRequest("featured", null, null);
		// With enabled false the plugin is expected to be unavailable. Enabled, it is expected to
		// score 1 with a ready interstitial and 0 without one.
		assertFalse(start("{supersonic: {appKey: key, enabled: false}}").getPlugin(SupersonicPlugin.class).isAvailable(featured));
		SupersonicPlugin plugin = start(ENVARS).getPlugin(SupersonicPlugin.class);
		assertEquals(1, plugin.getAvailability(featured).getScore());
		supersonic.interstitialReady = false;
		assertEquals(0, plugin.getAvailability(featured).getScore());
		// With no active network, featured is expected to fail, and interstitialReady is expected
		// to stay false.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		takeover("featured", null);
		assertEquals(asList("TakeoverException"), calls);
		assertEquals(false, supersonic.interstitialReady);
	}

	@Test
	public void creditsReachTheBackEndUnderTheRules() throws Exception {
		// The first credit is expected to carry plugin "supersonic", feature "offerwall", qty 5
		// and totalCredits 20, and the install's balance is expected to be 15. Starts that lack
		// useClientSideCallbacks or the offerwall reward are expected to add no credit, which
		// leaves two credits in all.
		start(ENVARS).getPlugin(SupersonicPlugin.class).onOfferwallAdCredited(5, 20, false);
		galnofen.getPlugin(SupersonicPlugin.class).onOfferwallAdCredited(5, 20, true);
		takeover("video", null);
		JSONObject credit = backEnd.credits.get(0);
		assertEquals(asList("supersonic", "offerwall", 5, 20), asList(credit.get("plugin"), credit.get("feature"), credit.get("qty"), credit.getJSONObject("meta").get("totalCredits")));
		assertEquals(15, (int) backEnd.balances.get(galnofen.getDeviceIdentifiers().getInstallId().getId()));
		start("{supersonic: {appKey: k, rewards: {offerwall: {defaultProductId: coins}}}}").getPlugin(SupersonicPlugin.class).onOfferwallAdCredited(5, 20, false);
		start("{supersonic: {appKey: k, useClientSideCallbacks: true}}").getPlugin(SupersonicPlugin.class).onOfferwallAdCredited(5, 20, false);
		assertEquals(2, backEnd.credits.size());
	}

	@Test
	public void lifecycleReachesThePluginAndSetsTheCurrentActivity() throws Exception {
		start(ENVARS);
		// Setting up and pausing a second activity runs the handler registered by start. The
		// plugin is expected to see next both resumed and paused, and the current activity is
		// expected to be next.
		Activity next = Robolectric.buildActivity(Activity.class).setup().pause().get();
		assertEquals(asList(next, next, next), asList(supersonic.resumedActivity, supersonic.pausedActivity, galnofen.getActivityLifecycleHandler().getCurrentActivity()));
	}
}
