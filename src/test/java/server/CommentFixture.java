/*
 * Adds a user record straight into Store.users under a fresh id. It holds the Store class lock as
 * the other fixtures do, so it never interleaves with other code that locks Store.class.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Test side: puts a registered user into the stand-in, as registration would leave it. */
public final class CommentFixture {

	private CommentFixture() {
	}

	/** Registers a user with this name; returns the user's id. */
	public static String addUser(String name) {
		synchronized (Store.class) {
			String id = String.valueOf(Store.nextId());
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			user.put("id", id);
			user.put("name", name);
			Store.users.put(id, user);
			return id;
		}
	}
}
