/*
 * Launches the app through its launcher intent and walks a first start and a later start, saving
 * numbered PNG screenshots drawn with native graphics. run advances the paused main looper in
 * simulated time, settle also sleeps so background tasks can post their results, and next turns
 * each recorded start intent into a built activity. Both runs live in one test because the second
 * expects a different path from the state the first leaves behind.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.newtourongsu.firststart.FirstStartActivity;
import com.calbedor.newtourongsu.mineyinwo.FirstStartNew;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (README "Start"): with the stand-in server running, launches the manifest's
 * launcher, runs the main looper as the device would and writes a PNG of each screen shown to
 * target/screens/. The first run goes from the splash to the first-start guide and on to the main
 * screen, where the home tab shows its own first-start guide once; a later run goes from the
 * splash straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreensTest {

	/**
	 * A path relative to the working directory.
	 */
	private static final File DIR = new File("target/screens");
	/**
	 * Counts the screenshots so file names sort in the order taken; it starts at zero in each test
	 * instance.
	 */
	private int shots;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
		// The reset happens once here rather than per test, so the class starts from known server
		// data.
		StubServer.reset();
	}

	/** Runs the main looper for this long, as time passes on a device. */
	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the background tasks of the screen answer, running the looper meanwhile. */
	private static void settle() throws Exception {
		// 50 rounds of 20 ms give about one second of looper time and at least one second of real
		// time.
		for (int i = 0; i < 50; i++) {
			run(20);
			Thread.sleep(20);
		}
	}

	private void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// The decor view must already be laid out: Bitmap.createBitmap throws for a zero width or
		// height.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		DIR.mkdirs();
		// The fourth shot, named "FinanceGroupActivity", becomes 04-FinanceGroupActivity.png.
		File out = new File(DIR, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream fos = new FileOutputStream(out)) {
			assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
		}
		System.out.println("screen: " + out);
	}

	/** Opens the activity that `from` started, as the system would. */
	@SuppressWarnings("unchecked")
	private static Activity next(Activity from, Class<?> expected) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// The class is loaded from the intent's component name, so whatever was started gets
		// built.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Activity launch() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(ctx.getPackageName());
		// The manifest must declare exactly one launcher activity, and it must be EnterActivity.
		List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		assertEquals(EnterActivity.class.getName(), found.get(0).activityInfo.name);
		return Robolectric.buildActivity(EnterActivity.class, main).setup().get();
	}

	@Test
	public void firstRunThenLaterRun() throws Exception {
		Activity enter = launch();
		shot(enter, "EnterActivity");
		// Nothing is started at 2900 ms but the splash has finished at 3000 ms, so its delay falls
		// in that 100 ms window.
		run(2900);
		assertNull(shadowOf(enter).getNextStartedActivity());
		run(100);
		assertTrue(enter.isFinishing());
		Activity guide = next(enter, FirstStartActivity.class);
		shot(guide, "FirstStartActivity");
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		run(100);
		shot(guide, "FirstStartActivity-3");
		guide.findViewById(R.id.startbtn).performClick();
		Activity group = next(guide, FinanceGroupActivity.class);
		settle();
		shot(group, "FinanceGroupActivity");
		// On the first run the host starts FirstStartNew, and three taps on button9 finish it.
		Activity newGuide = next(group, FirstStartNew.class);
		shot(newGuide, "FirstStartNew");
		for (int k = 0; k < 3; k++) {
			newGuide.findViewById(R.id.button9).performClick();
		}
		assertTrue(newGuide.isFinishing());

		// The second launch runs after the first run in the same test, so the splash goes straight
		// to FinanceGroupActivity and the host starts no guide.
		enter = launch();
		shot(enter, "EnterActivity-later");
		run(3000);
		group = next(enter, FinanceGroupActivity.class);
		settle();
		shot(group, "FinanceGroupActivity-later");
		assertNull(shadowOf(group).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() {
		ActivityController<EnterActivity> c = Robolectric.buildActivity(EnterActivity.class).setup();
		// Back, then destroy; with 3000 ms passed and nothing started, leaving the splash must
		// cancel its delayed start.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		run(3000);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
