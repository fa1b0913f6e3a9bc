/* Stand-in for the app's web service (not available): comment methods. */
package server;

import java.util.Map;

/**
 * Comments (trends), likes and replies: findAllTrendVOsByPid, findAllTrendVOsByUserId, addTrend, dolikeTrend, doUnlikeTrend, findTopNumberReplyByTrendid, addSysReply, addCommentVO.
 */
final class Comments {

	private Comments() {
	}

	static void register(Map<String, StubServer.Handler> m) {
	}
}
