/*
 * Trims the home-tab product list in Store, holding the Store class lock as the other fixtures do.
 */
package server;

import java.util.Arrays;

/** Test access to the stand-in's home-tab products. */
public final class YinwaFixtures {

	private YinwaFixtures() {
	}

	/** Lists only the home-tab products with these ids (reset() brings the others back). */
	public static void keepHomeProducts(String... ids) {
		synchronized (Store.class) {
			// Ids are matched with equals, so they must be passed as the same strings Store holds.
			// With no ids, every product is removed.
			Store.winwow.removeIf(p -> !Arrays.asList(ids).contains(p.get("id")));
		}
	}
}
