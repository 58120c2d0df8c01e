package galnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import galnofen.android.impl.plugins.SupersonicPlugin;
import galnofen.android.impl.plugins.TinyidPlugin;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class GalnofenTest extends StartedTest {

	@Test
	public void startLoadsBothPluginsWithTheirEnvarsAndPreloads() throws Exception {
		start("{\"supersonic\": {\"appKey\": \"key\"}}");
		assertEquals("key", galnofen.getPlugin(SupersonicPlugin.class).getEnvars().getString("appKey"));
		assertEquals("{}", galnofen.getPlugin(TinyidPlugin.class).getEnvars().toString());
		assertEquals("key", supersonic.appKey);
		assertSame(activity, supersonic.activity);
	}

	@Test
	public void startSkipsAPluginAboveTheOSVersion() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		try {
			start("{}");
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertNull(galnofen.getPlugin(SupersonicPlugin.class));
		assertEquals("tinyid", galnofen.getPlugin(TinyidPlugin.class).getName());
	}
}
