/*
 * Walks through the intro screen: the video view is pointed at the bundled raw movie, the start
 * button swaps in the video layout, close brings back the start layout, and the use button opens
 * FinanceGroupActivity and finishes the intro.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro video plays the bundled movie; "use" opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void playsTheMovieThenOpensTheMainScreen() {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		VideoView video = (VideoView) a.findViewById(R.id.videoview);
		// The URI uses the android.resource scheme with the package name and the raw resource id.
		assertEquals("android.resource://" + a.getPackageName() + "/" + R.raw.launch_movie,
				shadowOf(video).getVideoURIString());
		a.findViewById(R.id.startbtn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.videolayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.showlayout).getVisibility());
		a.findViewById(R.id.closebtn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.startlayout).getVisibility());
		a.findViewById(R.id.usebtn).performClick();
		assertEquals(FinanceGroupActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Finishing keeps the intro out of the back stack.
		assertTrue(a.isFinishing());
	}
}
