/*
 * Checks the pages around paying for a product, each one built alone in Robolectric: setting the
 * trade password, the paid page, the answer dialog, the countdown before the first card payment,
 * the web page and the update dialog. Most tests read their input from shared preferences or
 * intent extras and then check what the page writes back or starts. Only the update test needs the
 * stub server, which it starts and resets through YinwaTests.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.newmsgforyinwa.YinwaTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.calbedor.newtourongsu.R;
import com.calbedor.view.DownLoadAPK;
import com.calbedor.view.DownLoadDialog;
import com.util.Encrypt;

@RunWith(RobolectricTestRunner.class)
public class PaymentPagesTest {

	@Test
	public void tradePasswordMustBeTypedTwiceAlike() {
		SetzheCheckmima a = Robolectric.buildActivity(SetzheCheckmima.class).setup().get();
		((EditText) a.findViewById(R.id.firstcheck)).setText("135790");
		((EditText) a.findViewById(R.id.secondcheck)).setText("135791");
		a.findViewById(R.id.ok).performClick();
		// Two entries that differ only in their last digit are refused with a toast, and nothing
		// is saved.
		assertEquals("二次输入的内容不一致", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.secondcheck)).setText("135790");
		a.findViewById(R.id.ok).performClick();
		// A matching pair is saved as the uppercase MD5 hex of the password in the "mima"
		// preferences, and the next screen, SetPersonCheck, is started.
		assertEquals(Encrypt.md5("135790").toUpperCase(),
				a.getSharedPreferences("mima", Context.MODE_PRIVATE).getString("mimaForzhifu", ""));
		assertEquals(SetPersonCheck.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paidPageShowsTheAmountAndClosesTheBuyScreen() {
		// The amount must already be in "payMoney" before setup, because the page copies it into
		// the view as it is built.
		payMoney().edit().putString("jine", "1000").commit();
		SetFinish a = Robolectric.buildActivity(SetFinish.class).setup().get();
		assertEquals("1000", text(a, R.id.textView104));
		a.findViewById(R.id.button3).performClick();
		// The "hadfinish" flag is what the mine tab checks on resume to reload the holdings.
		assertTrue(personal().getBoolean("hadfinish", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void answerDialogStepsToTheEnd() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DialogForAnswer d = new DialogForAnswer(host, R.style.ShareDialog, "");
		d.show();
		TextView h = (TextView) d.findViewById(R.id.hhh);
		h.performClick();
		// Tapping an answer turns its text opaque red.
		assertEquals(0xFFFF0000, h.getCurrentTextColor());
		// Ten taps on next step through to the end, where the dialog closes itself and sets "isOK"
		// in the "luyangmao" preferences.
		for (int i = 0; i < 10; i++) {
			d.findViewById(R.id.next).performClick();
		}
		assertFalse(d.isShowing());
		assertTrue(host.getSharedPreferences("luyangmao", Context.MODE_PRIVATE).getBoolean("isOK", false));
	}

	@Test
	public void firstPaymentWaitCountsDownToZero() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Built with 2 as its last argument; idling for five seconds lets the chronometer run well
		// past that and stop at "0".
		FirstCheckCardDialog d = new FirstCheckCardDialog(host, R.style.ShareDialog, 2);
		d.show();
		// the host leaves a dialog's window hidden, which would hold the chronometer still
		d.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// Moves the main looper's clock forward, which runs the chronometer's delayed ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0", ((TextView) d.findViewById(R.id.chronometer2)).getText().toString());
	}

	@Test
	public void webPageShowsItsTitleAndUrl() {
		Intent intent = new Intent().putExtra("url", "http://portal.example:8080/service/").putExtra("title", "服务协议");
		WebViewFor a = Robolectric.buildActivity(WebViewFor.class, intent).setup().get();
		assertEquals("服务协议", text(a, R.id.more_sub_title));
		assertEquals("http://portal.example:8080/service/",
				shadowOf((WebView) a.findViewById(R.id.more_webview)).getLastLoadedUrl());
	}

	@Test
	public void updateDialogDownloadsAndInstallsTheApp() throws Exception {
		// Starts and resets the stub server that serves the app download.
		startServer();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new DownLoadDialog(new DownLoadAPK(), host, R.style.ShareDialog).show();
		// The download runs off the main thread, so this polls until the install intent is
		// started; its type is the APK MIME type.
		Intent install = waitForStart(host);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
