/*
 * Builds the launcher activity under Robolectric, presses its three buttons in turn and checks the
 * intent each press starts. The helper reads the button's label, clicks it, then pops the next
 * started activity from the activity's shadow, so intents are checked in the order the buttons are
 * pressed.
 */
package mma.wallpaper.african;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMA_ActivityTest {

	@Test
	public void eachButtonStartsItsIntent() {
		MMA_Activity activity = Robolectric.buildActivity(MMA_Activity.class).setup().get();

		Intent rate = click(activity, R.id.rate_button, "Rate");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://market.android.com/details?id=mma.wallpaper.african", rate.getDataString());

		Intent seeMore = click(activity, R.id.seemore_button, "See more");
		assertEquals(Intent.ACTION_VIEW, seeMore.getAction());
		assertEquals("https://market.android.com/search?q=example-developer&c=apps", seeMore.getDataString());

		assertEquals(Intent.ACTION_SET_WALLPAPER, click(activity, R.id.select_button, "Select wallpaper").getAction());
	}

	/**
	 * Fails on a wrong label before clicking; if a click started nothing, the null it returns
	 * fails at the caller's getAction.
	 */
	private static Intent click(MMA_Activity activity, int id, String word) {
		Button button = activity.findViewById(id);
		assertEquals(word, button.getText().toString());
		button.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}
}
