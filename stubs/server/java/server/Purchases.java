/* Stand-in for the app's web service (not available): purchase methods. */
package server;

import java.util.Map;

/**
 * Home cards, buying, bank cards and assets: findTopNumberProduct, getCanBuyBalance, getCardsRecord, doBindCardRequest, doConfirmBinkCard, getMyProduct.
 */
final class Purchases {

	private Purchases() {
	}

	static void register(Map<String, StubServer.Handler> m) {
	}
}
