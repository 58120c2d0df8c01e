package galnofen.android;

import android.app.Activity;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import galnofen.backend.BackEnd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared setup: a back end on loopback, and the SDK started from an activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedTest {

	protected final Supersonic supersonic = SupersonicFactory.getInstance();
	protected BackEnd backEnd;
	protected Activity activity;
	protected Galnofen galnofen;

	@Before
	public void startBackEnd() throws Exception {
		backEnd = new BackEnd();
		supersonic.showFails = false;
	}

	@After
	public void stopBackEnd() { backEnd.stop(); }

	protected Galnofen start(String envars) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		galnofen = new Galnofen(activity, backEnd.getUrl(), new JSONObject(envars));
		return galnofen;
	}
}
