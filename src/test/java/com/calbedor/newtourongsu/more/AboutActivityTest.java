/*
 * Tests the about screen's version check against the stub server, and DownLoadAPK's download on
 * its own. With the server's default version, the check shows the up-to-date toast and leaves the
 * "switch" preference true. After MineFixtures.setVersion("9.9"), an offer dialog appears;
 * accepting it downloads a package and starts an installer intent whose data is a non-empty file.
 * The last test serves a body without a content length from a throwaway JDK HttpServer to check
 * that the download still completes.
 */
package com.calbedor.newtourongsu.more;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calbedor.newtourongsu.R;
import com.calbedor.view.DownLoadAPK;
import com.calbedor.view.DownLoadDialog;
import com.calbedor.view.LoadApkListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MineFixtures;
import server.StubServer;

/** About: the update row asks the server's version; a newer one is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void versionCheckOffersTheNewerPackage() throws Exception {
		// The reset puts the server version back to its default, so the first check finds nothing
		// newer.
		StubServer.reset();
		final AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		a.findViewById(R.id.version_update).performClick();
		until(() -> "您当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE)
				.getBoolean("switch", false));

		// Raising the server's version makes the same click offer a download.
		MineFixtures.setVersion("9.9");
		a.findViewById(R.id.version_update).performClick();
		// the check's own ProgressDialog is an AlertDialog too: wait for the offer behind it
		until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs off the main thread; peek does not consume, so getNextStartedActivity
		// below still returns the installer intent.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path points at the downloaded file, which must hold bytes.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void backDuringTheDownloadAsksBeforeClosing() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The download dialog is built directly, with no server, to test only its back handling.
		Dialog download = new DownLoadDialog(new DownLoadAPK(), a, R.style.ShareDialog);
		download.show();
		// Back leaves the download dialog open and shows a confirmation alert over it.
		download.onBackPressed();
		assertTrue(download.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aPackageSentWithoutItsLengthIsDownloaded() throws Exception {
		// Port 0 lets the system pick a free port, which the URL reads back from the server.
		HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		s.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0); // chunked: the length is -1
			ex.getResponseBody().write(new byte[] { 1, 2, 3 });
			// Closing the exchange ends the chunked body after three bytes.
			ex.close();
		});
		s.start();
		// A one-element array lets the anonymous listener report success to the test.
		final boolean[] done = new boolean[1];
		// done is read right after this call returns, so the test expects loadNewApk to finish the
		// download and call loadSucces before it returns.
		new DownLoadAPK().loadNewApk("http://localhost:" + s.getAddress().getPort() + "/app.apk",
				RuntimeEnvironment.getApplication(), new LoadApkListener() {
					public void progressSize(int size) {
					}

					public void progressChange(int size) {
					}

					public void loadError() {
					}

					public void loadSucces() {
						done[0] = true;
					}
				});
		s.stop(0);
		assertTrue(done[0]);
	}
}
