package galnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import galnofen.android.impl.ApiException;
import galnofen.android.impl.plugins.TinyidPlugin;
import galnofen.android.tinyid.CreateTinyIdCallback;
import galnofen.android.tinyid.FindTinyIdCallback;

import org.json.JSONObject;
import org.junit.Test;

public class TinyidTest extends StartedTest {

	static class Answer implements CreateTinyIdCallback, FindTinyIdCallback {
		JSONObject result;
		ApiException exception;
		CallbackContext callbackContext;
		public void onSuccess(JSONObject result, CallbackContext callbackContext) { this.result = result; this.callbackContext = callbackContext; }
		public void onFailure(ApiException exception, CallbackContext callbackContext) { this.exception = exception; }
	}

	@Test
	public void createGivesTheInstallOneTinyIdThatFindAnswers() throws Exception {
		CallbackContext callbackContext = new CallbackContext();
		callbackContext.put("screen", "home");
		Answer created = new Answer(), again = new Answer(), found = new Answer();
		start("{}").getPlugin(TinyidPlugin.class).create(created, callbackContext, false);
		assertEquals("home", created.callbackContext.getString("screen"));
		start("{}").getPlugin(TinyidPlugin.class).create(again, null, false);
		assertEquals(created.result.getString("tinyId"), again.result.getString("tinyId"));
		galnofen.getPlugin(TinyidPlugin.class).find(again.result.getString("tinyId"), found, null, false);
		assertEquals(galnofen.getDeviceIdentifiers().getInstallId().getId(), found.result.getString("installId"));
	}

	@Test
	public void failuresReachTheCallbackOrAreThrown() throws Exception {
		TinyidPlugin tinyid = start("{}").getPlugin(TinyidPlugin.class);
		Answer unknown = new Answer(), empty = new Answer();
		tinyid.find("zz", unknown, null, false);
		tinyid.find("", empty, null, false);
		assertEquals("unknown tiny id", unknown.exception.getMessage());
		assertEquals("unknown tiny id", empty.exception.getMessage());
		assertThrows(ApiException.class, () -> tinyid.find("zz", null, null, false));
		backEnd.stop();
		assertThrows(ApiException.class, () -> tinyid.create(unknown, null, false));
	}

	@Test
	public void theCallbackCenterGetsTheResultOnlyWhenAskedTo() throws Exception {
		TinyidPlugin tinyid = start("{}").getPlugin(TinyidPlugin.class);
		Answer registered = new Answer(), given = new Answer();
		galnofen.getCallbackCenter().registerCallback(CreateTinyIdCallback.class, registered);
		tinyid.create(given, null, false);
		assertNull(registered.result);
		tinyid.create(given, null, true);
		assertEquals(given.result.toString(), registered.result.toString());
	}
}
