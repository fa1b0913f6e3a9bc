/* Stand-in for the app's web service (not available): red packet and game methods. */
package server;

import java.util.Map;

/**
 * Red packets and the game: freshmanRigisterHongbao, freshmanLicaiHongbao, saveExpressInfo, getRemainTimesTTQHB, nextAvailableRobbedUser, doRobTTQHB.
 */
final class RedPackets {

	private RedPackets() {
	}

	static void register(Map<String, StubServer.Handler> m) {
	}
}
