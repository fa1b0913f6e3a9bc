/*
 * Drives the comment editor: pictures come from the album screen or the camera, text is typed, and
 * publishing uploads everything to a server. The server is reset before each test and a freshly
 * added user is logged in. A successful publish finishes the activity, shows a toast and stores
 * the comment, which comments(1) reads back for product 1; after a failure, the same screen can be
 * edited and published again. Picked pictures are kept in the static Bimp.drr list, which the
 * tests also fill directly.
 */
package com.calbedor.newtourongsu;

import static com.calbedor.newtourongsu.CommentTestSupport.comments;
import static com.calbedor.newtourongsu.CommentTestSupport.login;
import static com.calbedor.newtourongsu.CommentTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.trdata.Bimp;
import com.calbedor.trdata.TraverSdCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.CommentFixture;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentTest {
	/**
	 * The id that CommentFixture returns for the user logged in before each test.
	 */
	private String bob;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
		bob = CommentFixture.addUser("bob");
		login(bob, "bob");
	}

	/**
	 * The editor in "write" mode for product uid 1, already created, started and resumed.
	 */
	private ActivityController<WriteCommentActivity> write() {
		Intent intent = new Intent().putExtra("activity", "write").putExtra("uid", 1L);
		return Robolectric.buildActivity(WriteCommentActivity.class, intent).setup();
	}

	/** Taps the add cell (the grid's last) and then a button of the popup it opens. */
	private void addPicture(WriteCommentActivity a, int button) {
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		// The last cell is the add cell, so count − 1 taps it no matter how many pictures are
		// already shown.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
	}

	@Test
	public void writesACommentWithAPictureFromTheAlbumAndOneFromTheCamera() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A small JPEG written to the cache directory returned by TraverSdCard gives the album
		// screen a picture to list.
		File picture = new File(TraverSdCard.getCacheDir(app), "20150601120000.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		final List<Intent> broadcasts = new ArrayList<Intent>();
		// Records the "writecomment" broadcasts so the test can check that exactly one is sent.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("writecomment"));

		ActivityController<WriteCommentActivity> c = write();
		WriteCommentActivity a = c.get();
		// album: the camera folder is an album; open it, pick its picture, done
		addPicture(a, R.id.item_popupwindows_Photo);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals("comment", pick.getStringExtra("flag"));
		// Pausing the editor while the album screen runs, and resuming it after that screen
		// finishes, mirrors leaving and returning to the editor on a device.
		c.pause();
		AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, pick).setup().get();
		GridView grid = (GridView) albums.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 0, 0);
		albums.findViewById(R.id.ok).performClick();
		assertTrue(albums.isFinishing());
		c.resume();
		// camera: its thumbnail is saved (the device has room) and added
		ShadowStatFs.registerStats(TraverSdCard.cacheDir(app), 1000, 1000, 1000);
		addPicture(a, R.id.item_popupwindows_camera);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		c.resume();
		// Three cells: the album picture, the camera thumbnail and the add cell.
		assertEquals(3, ((GridView) a.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		((EditText) a.findViewById(R.id.contents)).setText("两张图");
		a.findViewById(R.id.publish).performClick();
		until(() -> a.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, broadcasts.size());
		CommentModel stored = comments(1).get(0);
		assertEquals("两张图", stored.contents);
		assertEquals("bob", stored.userName);
		// The unused third slot is stored as the text "null", while the second holds an address
		// that the server answers with the picture bytes.
		assertEquals("null", stored.photopath3);
		InputStream photo = new URL(stored.photopath2).openStream();
		assertTrue(photo.readAllBytes().length > 0);
		photo.close();
	}

	@Test
	public void aPictureRemovedAfterAFailedUploadIsNotSent() throws Exception {
		File picture = new File(TraverSdCard.getCacheDir(RuntimeEnvironment.getApplication()), "20150601120000.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		login("9999999", "nobody");// the service refuses a user it does not know
		WriteCommentActivity a = write().get();
		// Bimp.drr is the list the editor sends, so adding the path directly skips the pickers.
		Bimp.drr.add(picture.getPath());// two pictures picked
		Bimp.drr.add(picture.getPath());
		a.findViewById(R.id.publish).performClick();
		until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// the preview hands back the list without the second picture
		((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		// The result keeps only the first path, under "comlist", and is returned with request code
		// 1.
		ArrayList<String> one = new ArrayList<String>(Bimp.drr.subList(0, 1));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1,
				new Intent().putStringArrayListExtra("comlist", one));
		// Logging in again as a known user makes the second publish succeed.
		login(bob, "bob");
		a.findViewById(R.id.publish).performClick();
		until(() -> a.isFinishing());
		// The second slot stays "null", so the picture removed in the preview was not uploaded.
		assertEquals("null", comments(1).get(0).photopath2);
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		WriteCommentActivity a = write().get();
		// Publishing with no text and no picture shows a toast; the screen stays open and nothing
		// is stored.
		a.findViewById(R.id.publish).performClick();
		assertEquals("没有可发表的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		assertEquals(0, comments(1).size());
	}

	@Test
	public void aBillNeedsAPicture() throws Exception {
		// Bill mode carries no product uid and refuses text that has no picture.
		Intent intent = new Intent().putExtra("activity", "bill");
		ActivityController<WriteCommentActivity> c = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup();
		WriteCommentActivity a = c.get();
		((EditText) a.findViewById(R.id.contents)).setText("晒晒收益");
		a.findViewById(R.id.publish).performClick();
		assertEquals("请选择你要晒的图片", ShadowToast.getTextOfLatestToast());
		// Free space is reported before the camera result, so the thumbnail can be saved.
		ShadowStatFs.registerStats(TraverSdCard.cacheDir(a), 1000, 1000, 1000);
		addPicture(a, R.id.item_popupwindows_camera);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		c.resume();
		a.findViewById(R.id.publish).performClick();
		until(() -> a.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}
}
