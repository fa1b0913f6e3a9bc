/*
 * Drives CommentDetailActivity against StubServer. Each test adds three users and one comment by
 * ann on product 1, opens the screen with that comment, the product and the mycomment flag, and
 * acts through its views. Results are checked on screen and by reading the stored replies through
 * the same SOAP call the app uses, findTopNumberReplyByTrendid on replayUrl with service 0. until
 * waits for background work to finish. The second test checks that after choosing to answer a
 * reply and then switching back to the comment, the reply still goes to the comment's author.
 */
package com.calbedor.newtourongsu;

import static com.calbedor.newtourongsu.CommentTestSupport.comments;
import static com.calbedor.newtourongsu.CommentTestSupport.login;
import static com.calbedor.newtourongsu.CommentTestSupport.postComment;
import static com.calbedor.newtourongsu.CommentTestSupport.product1;
import static com.calbedor.newtourongsu.CommentTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.ReplyModel;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CommentFixture;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {
	private String ann, bob, cid;
	private CommentModel comment;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		// Reset comes before seeding, so each test starts with only these three users and one
		// comment.
		StubServer.reset();
		ann = CommentFixture.addUser("ann");
		bob = CommentFixture.addUser("bob");
		cid = CommentFixture.addUser("cid");
		postComment(ann, 1, "值得买");
		// The comment is read back from the server, so its trendid and other fields are the stored
		// values.
		comment = comments(1).get(0);
	}

	private CommentDetailActivity open() {
		Intent intent = new Intent().putExtra("model", comment).putExtra("finace", product1())
				.putExtra("mycomment", true);
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
	}

	private List<ReplyModel> replies() {
		// A LinkedHashMap keeps the parameters in the order the request is written.
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("phone", "Android");
		p.put("trendid", comment.trendid);
		p.put("number", 15);
		// An empty or failed answer reads as an empty list, so callers of until keep polling
		// instead of failing.
		return Str2Model.str2ReplyModels(WSDL2Str.getRemoteInfo("findTopNumberReplyByTrendid", WebProperty.replayUrl, p, 0));
	}

	private void reply(CommentDetailActivity a, String text) {
		((EditText) a.findViewById(R.id.replyedit)).setText(text);
		a.findViewById(R.id.publish).performClick();
	}

	@Test
	public void showsTheCommentLikesItAndRepliesToItsAuthor() throws Exception {
		login(bob, "bob");
		CommentDetailActivity a = open();
		assertEquals("值得买", ((TextView) a.findViewById(R.id.contents)).getText().toString());
		assertEquals("中国银行", ((TextView) a.findViewById(R.id.bankname)).getText().toString());
		// notify being visible shows that the reply load has finished empty.
		until(() -> a.findViewById(R.id.notify).getVisibility() == View.VISIBLE);// no replies yet

		a.findViewById(R.id.likelayout).performClick();
		assertTrue(((CheckBox) a.findViewById(R.id.likebtn)).isChecked());
		// The screen updates the like at once; the until that follows waits for the server's
		// count.
		assertEquals("1人", ((TextView) a.findViewById(R.id.likenum)).getText().toString());
		assertEquals("bob", ((TextView) a.findViewById(R.id.likename)).getText().toString());
		until(() -> {
			try {
				return comments(1).get(0).likenum == 1;
			} catch (Exception e) {
				return false;
			}
		});

		a.findViewById(R.id.answerlayout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.reply_layout).getVisibility());
		reply(a, "同意");
		final ListView list = (ListView) a.findViewById(R.id.comment_list);
		// Two rows are the comment header plus the one new reply.
		until(() -> list.getAdapter().getCount() == 2);// the comment itself is the header
		List<ReplyModel> stored = replies();
		assertEquals(1, stored.size());
		assertEquals("同意", stored.get(0).contents);
		assertEquals("bob", stored.get(0).userNameString);
		// A reply to the comment is addressed to its author, ann, not to the replier.
		assertEquals("ann", stored.get(0).acceptuserName);
	}

	@Test
	public void aReplyToTheCommentAfterOneToAReplyGoesToTheCommentsAuthor() throws Exception {
		login(cid, "cid");
		// cid's reply to the comment gives bob a reply to open.
		reply(open(), "问一下");
		until(() -> replies().size() == 1);
		login(bob, "bob");
		CommentDetailActivity a = open();
		final ListView list = (ListView) a.findViewById(R.id.comment_list);
		// Two rows are the header and cid's reply.
		until(() -> list.getCount() == 2);// the list itself is told of the loaded replies
		// bob opens a reply to cid's reply, then chooses to answer the comment instead
		list.getAdapter().getView(1, null, list).findViewById(R.id.replylayout).performClick();
		// Index 1 is cid's reply behind the header. Pressing answerlayout after that row's reply
		// button must reset the addressee from cid to the comment's author.
		a.findViewById(R.id.answerlayout).performClick();
		reply(a, "回答楼主");
		until(() -> replies().size() == 2);
		// Checks that the new reply is addressed to ann rather than cid.
		assertEquals("ann", replies().get(0).acceptuserName);
	}
}
