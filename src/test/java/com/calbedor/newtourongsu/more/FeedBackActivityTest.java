/*
 * Tests sending feedback through the stub server, which records each submission as a map that
 * MineFixtures.feedback() returns. A successful send shows a thanks toast, stores the text under
 * "contents" and clears the input. Text of only spaces is refused with a toast, and nothing
 * reaches the server.
 */
package com.calbedor.newtourongsu.more;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calbedor.newtourongsu.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MineFixtures;
import server.StubServer;

/** Feedback is sent to the server (addUserTicklingVO); an empty one is refused before sending. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void reset() {
		// Reset empties the recorded feedback, so each test sees only its own submissions.
		StubServer.reset();
	}

	@Test
	public void feedbackIsSent() throws Exception {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = (EditText) a.findViewById(R.id.problem_content);
		content.setText("希望增加更多银行的产品");
		a.findViewById(R.id.problem_send).performClick();
		// The send finishes off the main thread, so the test waits for its toast before reading
		// the server's record.
		until(() -> "已经发表成功,感谢您的使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, MineFixtures.feedback().size());
		assertEquals("希望增加更多银行的产品", MineFixtures.feedback().get(0).get("contents"));
		// The input is cleared only after a successful send.
		assertEquals("", content.getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.problem_content)).setText("   ");
		a.findViewById(R.id.problem_send).performClick();
		// The refusal is shown synchronously, so the toast is checked without waiting.
		assertEquals("没有可反馈的内容", ShadowToast.getTextOfLatestToast());
		// The pause gives a background send time to arrive, so an empty list means nothing was
		// sent and not merely that the request was still on its way.
		Thread.sleep(300);
		assertTrue(MineFixtures.feedback().isEmpty());
	}
}
