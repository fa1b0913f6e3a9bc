/* Stand-in for the app's web service (not available): account methods. */
package server;

import java.util.Map;

/**
 * Login, registration, SMS codes and passwords (WebProperty.registerUrl): loginUser, registerUser, sendMobileCode, changePwd, addThirdPartyUser.
 */
final class Accounts {

	private Accounts() {
	}

	static void register(Map<String, StubServer.Handler> m) {
	}
}
