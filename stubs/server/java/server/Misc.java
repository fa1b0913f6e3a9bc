/* Stand-in for the app's web service (not available): version, feedback and push methods. */
package server;

import java.util.Map;

/**
 * Version check, feedback and push token: getVersion (here), addUserTicklingVO, setTokenSwitch.
 */
final class Misc {

	private Misc() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// Parameters phone, phoneVersion (or none). Answer "version;text;YES|NO": the callers
		// compare the version's digits with their own versionName's and keep the third field
		// as the "switch" preference.
		m.put("getVersion", p -> Store.version.get("number") + ";" + Store.version.get("info") + ";"
				+ Store.version.get("switch"));
	}
}
