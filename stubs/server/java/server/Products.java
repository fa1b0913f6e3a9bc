/* Stand-in for the app's web service (not available): product methods. */
package server;

import java.util.Map;

/**
 * Product lists, search and shake: FindTopNumberProducts, FindTopNumberProductsByBuyPrice, fuzzySearch, shake, doCollection.
 */
final class Products {

	private Products() {
	}

	static void register(Map<String, StubServer.Handler> m) {
	}
}
