/*
 * Checks that the signed-in user's comment list shows only that user's comments, newest first, and
 * that tapping one opens its detail with the comment and its product. The server is started once
 * per class and reset before each test, so comments from other tests never show up here.
 */
package com.calbedor.newtourongsu;

import static com.calbedor.newtourongsu.CommentTestSupport.login;
import static com.calbedor.newtourongsu.CommentTestSupport.postComment;
import static com.calbedor.newtourongsu.CommentTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.FinanceModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CommentFixture;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
	}

	@Test
	public void listsMyCommentsEachWithItsProduct() throws Exception {
		String ann = CommentFixture.addUser("ann");
		String bob = CommentFixture.addUser("bob");
		postComment(bob, 1, "第一条");
		postComment(ann, 1, "别人的");
		postComment(bob, 2, "第二条");
		// Only bob's two comments should be listed; ann's comment on product 1 is there to prove
		// that other users' comments are filtered out.
		login(bob, "bob");
		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.comment_content_list);
		final ListAdapter adapter = list.getAdapter();
		// The list fills asynchronously, so the test waits until exactly two rows have arrived
		// before reading them.
		until(() -> adapter.getCount() == 2);
		// Row 0 is the comment posted last, so the list runs newest first.
		assertEquals("第二条", ((TextView) adapter.getView(0, null, list).findViewById(R.id.contents)).getText().toString());
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		// Row 1 is therefore the first comment, which is on product 1; the comment is passed under
		// "model" and its product under "finace".
		assertEquals("第一条", ((CommentModel) detail.getSerializableExtra("model")).contents);
		assertEquals(Long.valueOf(1), ((FinanceModel) detail.getSerializableExtra("finace")).getUid());
	}
}
