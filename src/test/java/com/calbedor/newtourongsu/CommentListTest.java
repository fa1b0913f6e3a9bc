/*
 * Tests the product-1 comment list in CommentActivity and CommentFragment against StubServer. It
 * checks that only that product's comments are listed and that a row opens the detail screen with
 * its product and comment. It checks that writing needs a login, that a like counts once per user
 * and can be taken back, and that the fragment shows a no-data text until a "writecomment"
 * broadcast reloads it. Each test resets the server and adds ann and bob; ann writes the comments
 * and bob acts on them. Server state is read back through CommentTestSupport and WSDL2Str.
 */
package com.calbedor.newtourongsu;

import static com.calbedor.newtourongsu.CommentTestSupport.comments;
import static com.calbedor.newtourongsu.CommentTestSupport.login;
import static com.calbedor.newtourongsu.CommentTestSupport.postComment;
import static com.calbedor.newtourongsu.CommentTestSupport.product1;
import static com.calbedor.newtourongsu.CommentTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CommentFixture;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
	private String ann, bob;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		// Reset first so users and comments from earlier tests are gone.
		StubServer.reset();
		ann = CommentFixture.addUser("ann");
		bob = CommentFixture.addUser("bob");
	}

	private CommentActivity open() {
		// pid is a long, 1L, matching the product the comments are posted on; the product itself
		// goes in as finace.
		Intent intent = new Intent().putExtra("pid", 1L).putExtra("finace", product1());
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheProductsCommentsAndOpensOneWithItsProduct() throws Exception {
		postComment(ann, 1, "收益按时到账");
		// The comment on product 2 must not be listed, so the count expected is 1.
		postComment(ann, 2, "别的产品");
		login(bob, "bob");
		CommentActivity a = open();
		final ListAdapter adapter = ((ListView) a.findViewById(R.id.comment_content_list)).getAdapter();
		until(() -> adapter.getCount() == 1);
		// A null parent builds the row outside the ListView, so its click handlers can be driven
		// directly.
		View row = adapter.getView(0, null, null);
		assertEquals("收益按时到账", ((TextView) row.findViewById(R.id.contents)).getText().toString());
		row.findViewById(R.id.answerlayout).performClick();
		// Returns the intent the click started, without running the activity.
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("中国银行", ((FinanceModel) detail.getSerializableExtra("finace")).bankName);
		assertEquals("收益按时到账", ((CommentModel) detail.getSerializableExtra("model")).contents);
	}

	@Test
	public void writingIsRefusedWhileLoggedOut() {
		CommentActivity a = open();
		a.findViewById(R.id.write_comment_layout).performClick();
		assertEquals("您尚未登陆", ShadowToast.getTextOfLatestToast());
		// While logged out the click shows only the toast and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		login(bob, "bob");
		// A new screen is opened after login rather than reusing the old one.
		a = open();
		a.findViewById(R.id.write_comment_layout).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals("write", write.getStringExtra("activity"));
		assertEquals(1L, write.getLongExtra("uid", 0));
	}

	@Test
	public void aLikeCountsOncePerUser() throws Exception {
		postComment(ann, 1, "不错");
		login(bob, "bob");
		CommentActivity a = open();
		final ListAdapter adapter = ((ListView) a.findViewById(R.id.comment_content_list)).getAdapter();
		until(() -> adapter.getCount() == 1);
		View row = adapter.getView(0, null, null);
		row.findViewById(R.id.likelayout).performClick();
		assertTrue(((CheckBox) row.findViewById(R.id.likebtn)).isChecked());
		// The shown count changes at once; the until that follows waits for the server.
		assertEquals("1", ((TextView) row.findViewById(R.id.like)).getText().toString());
		until(() -> likes() == 1);
		// the same user liking again through the service still counts once
		postLikeAgain();
		// bob's second dolikeTrend answered "true", yet the stored count stays at 1.
		assertEquals(1, likes());
		// shown liked when the list is opened again; a second tap takes the like back
		a = open();
		// The reopened list must show bob's like as checked, using the server's data.
		final ListAdapter again = ((ListView) a.findViewById(R.id.comment_content_list)).getAdapter();
		until(() -> again.getCount() == 1);
		row = again.getView(0, null, null);
		assertTrue(((CheckBox) row.findViewById(R.id.likebtn)).isChecked());
		row.findViewById(R.id.likelayout).performClick();
		// The second tap takes the like back on screen, and the server count must then fall to 0.
		assertFalse(((CheckBox) row.findViewById(R.id.likebtn)).isChecked());
		until(() -> likes() == 0);
	}

	private void postLikeAgain() {
		java.util.Map<String, Object> p = new java.util.LinkedHashMap<String, Object>();
		p.put("userid", bob);
		p.put("trendid", comments1().trendid);
		// Sent with service 0 to the trends address, with userid before trendid.
		assertEquals("true", com.util.WSDL2Str.getRemoteInfo("dolikeTrend", CommentTestSupport.TRENDS, p, 0));
	}

	private CommentModel comments1() {
		try {
			// Turns the checked exception into an unchecked one so the method can run inside until
			// lambdas.
			return comments(1).get(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private int likes() {
		return comments1().likenum;
	}

	@Test
	public void fragmentShowsNoDataThenRefreshesWhenACommentIsWritten() throws Exception {
		login(bob, "bob");
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = c.get();
		// The fragment is built directly with product 1 and the host's "personal" preferences,
		// then added to a plain FragmentActivity.
		CommentFragment f = new CommentFragment(product1(), host.getSharedPreferences("personal", Context.MODE_PRIVATE));
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// findViewById returns null until the fragment's view is attached, so that is tested
		// before the cast.
		until(() -> host.findViewById(R.id.commtext) != null
				&& ((TextView) host.findViewById(R.id.commtext)).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", ((TextView) host.findViewById(R.id.commtext)).getText().toString());
		postComment(ann, 1, "写了一条");
		// The broadcast is sent only after the server holds the comment, so the reload finds it.
		host.sendBroadcast(new Intent("writecomment"));
		final ListAdapter adapter = ((ListView) host.findViewById(R.id.comment_content_list)).getAdapter();
		until(() -> adapter.getCount() == 1);
		// The no-data text is hidden once there are rows.
		assertEquals(View.GONE, host.findViewById(R.id.commtext).getVisibility());
		ListView list = (ListView) host.findViewById(R.id.comment_content_list);
		// Clicks position 0 with a null view and id 0, as the list would on a tap.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertNotNull(detail.getSerializableExtra("finace"));
		assertTrue(detail.getBooleanExtra("mycomment", false));
		c.recreate();// rotation: the system re-creates the fragment, which lists the same product
		// The list is looked up on the new activity, because the old view belongs to the destroyed
		// one.
		final ListView again = (ListView) c.get().findViewById(R.id.comment_content_list);
		until(() -> again.getAdapter().getCount() == 1);
	}
}
