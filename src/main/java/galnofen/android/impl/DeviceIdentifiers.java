/*
 * Reads the install id from the private "galnofen" preferences. On the first run it makes a random
 * UUID and saves it, so later instances on the same install read back the same id.
 */
package galnofen.android.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device's identifiers. The install id is made once and kept in SharedPreferences. */
public class DeviceIdentifiers {

	private final InstallId installId;

	public DeviceIdentifiers(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
		String id = preferences.getString("installId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// apply writes in the background, but the id is used from memory right away.
			preferences.edit().putString("installId", id).apply();
		}
		installId = new InstallId(id);
	}

	public InstallId getInstallId() { return installId; }

	public static class InstallId {

		private final String id;

		InstallId(String id) { this.id = id; }

		public String getId() { return id; }
	}
}
