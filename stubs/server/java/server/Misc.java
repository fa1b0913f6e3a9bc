/* Stand-in for the app's web service (not available): version, feedback and push methods. */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;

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
		// userTicklingVO: a FeedBackModel as JSON. Stores it with an id and the time; "false"
		// for one without contents.
		m.put("addUserTicklingVO", p -> {
			Map<String, Object> f = Store.JSON.readValue(p.get("userTicklingVO"),
					new TypeReference<LinkedHashMap<String, Object>>() {
					});
			Object contents = f.get("contents");
			if (contents == null || contents.toString().trim().isEmpty()) {
				return "false";
			}
			f.put("id", String.valueOf(Store.nextId()));
			f.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			f.put("deleted", 0);
			Store.feedback.add(f);
			return "true";
		});
	}
}
