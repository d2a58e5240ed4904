/*
 * Drives the wallpaper engine with a fake surface holder whose canvas paints into a 320x470 bitmap
 * and counts posted frames, then reads pixels back to check layers, scrolling, snow, drag circles
 * and settings. run advances the main looper by virtual milliseconds, so frames the engine posts
 * with a delay run only when a test calls it. Pixel checks go through shows, which allows each
 * channel to differ by up to 4.
 */
package mma.wallpaper.african;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** The engine as the system creates it; the test plays the host and hands it a surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MMA_Wallpaper_ServiceTest {

	/**
	 * Expected ARGB colours of the test art, one per layer or effect, matched loosely through
	 * shows.
	 */
	static final int SKY = 0xFFF08030, CLOUD = 0xFFF8E8E0, BACKGROUND = 0xFF808020, GEIER = 0xFF301030,
			CENTER = 0xFF208040, FOREGROUND = 0xFF503010, SLIDER = 0xFFC00000, SNOW = 0xFFFFFFFF, RISS = 0xFF0000FF;

	/**
	 * Every lockCanvas wraps this same bitmap, so each frame paints over the previous one and the
	 * pixels read show the latest frame.
	 */
	final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	/**
	 * Counts frames posted through unlockCanvasAndPost.
	 */
	int frames;
	MMA_Wallpaper_Service service;
	MMA_Wallpaper_Service.MMA_Engine engine;

	@Before
	public void start() {
		service = Robolectric.setupService(MMA_Wallpaper_Service.class);
		final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override public Canvas lockCanvas() { return new Canvas(screen); }
			@Override public void unlockCanvasAndPost(Canvas c) { frames++; }
		};
		// Built through the service instance as an anonymous subclass of the inner engine, so all
		// drawing lands on the fake holder rather than a real surface.
		engine = service.new MMA_Engine() {
			@Override public SurfaceHolder getSurfaceHolder() { return holder; }
		};
	}

	void run(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Whether the pixel shows the colour, give or take the JPEG's rounding. */
	boolean shows(int colour, int x, int y) {
		int p = screen.getPixel(x, y);
		// Compares blue, green, red and alpha bytes in turn; for example 0xFF208040 against a
		// pixel 0xFF238040 passes, since red differs by only 3.
		for (int shift = 0; shift < 32; shift += 8)
			if (Math.abs((p >> shift & 255) - (colour >> shift & 255)) > 4) return false;
		return true;
	}

	boolean inRow(int colour, int y) {
		for (int x = 0; x < 320; x++) if (shows(colour, x, y)) return true;
		return false;
	}

	/**
	 * Scans rightward from x=0 with no bound, so the colour must be in the row; otherwise getPixel
	 * throws once x reaches 320.
	 */
	int left(int colour, int y) {
		int x = 0;
		while (!shows(colour, x, y)) x++;
		return x;
	}

	@Test
	public void visibleDrawsEveryLayerAndHiddenStops() {
		// Pixels are checked before any run, so the first frame has to be drawn during this call.
		engine.onVisibilityChanged(true);
		assertTrue(shows(SKY, 160, 430));
		assertTrue(shows(CLOUD, 160, 20));
		assertTrue(shows(BACKGROUND, 20, 200));
		assertTrue(shows(GEIER, 110, 112));
		assertTrue(shows(CENTER, 200, 260));
		assertTrue(shows(FOREGROUND, 100, 340));
		assertTrue(shows(SLIDER, 10, 375));

		// After 100 ms six frames are counted, the first included; the run after hiding adds none,
		// so hiding stops the frame loop.
		run(100);
		assertEquals(6, frames);
		engine.onVisibilityChanged(false);
		run(100);
		assertEquals(6, frames);
	}

	@Test
	public void offsetScrollsTheLayersStepByStep() {
		engine.onVisibilityChanged(true);
		// With no offset the centre layer's left edge sits at x=141; moving 122 pixels left gives
		// the final edge of 19.
		assertEquals(141, left(CENTER, 260));

		// Half of the 564-pixel layer's 244 pixels beyond the screen: 122 pixels, in steps.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		run(60);
		int edge = left(CENTER, 260);
		// After 60 ms the edge lies strictly between start and end, so the offset is spread over
		// frames rather than applied at once.
		assertTrue(edge > 19 && edge < 141);
		run(1000);
		assertEquals(19, left(CENTER, 260));
	}

	@Test
	public void tapDropsSnowThatFadesAndDragDrawsCircles() {
		engine.onVisibilityChanged(true);
		// A tap at (100,200) drops a flake seen at (114,214), while (200,200), away from the tap,
		// still shows background.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		run(20);
		assertTrue(shows(SNOW, 114, 214));
		assertTrue(shows(BACKGROUND, 200, 200));

		// 51 frames fade a flake from alpha 255 to 0.
		run(60 * 20);
		// Every pixel is compared exactly here, not through shows.
		int[] all = new int[320 * 470];
		screen.getPixels(all, 0, 320, 0, 0, 320, 470);
		for (int p : all) assertNotEquals(SNOW, p);

		// Unlike the tap, a move draws the circle colour right at the touch point.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 200, 0));
		run(20);
		assertTrue(shows(RISS, 200, 200));
		// Each frame of a drag takes the pool's next circle, so the earlier one stays.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 300, 0));
		run(20);
		assertTrue(shows(RISS, 60, 300));
		assertTrue(shows(RISS, 200, 200));
	}

	@Test
	public void cloudSpeedSettingMapsWithFallback() throws Exception {
		// The simulator field is read through reflection with access checks turned off, so
		// cloud_speed can be checked directly.
		Field simulator = MMA_Wallpaper_Service.MMA_Engine.class.getDeclaredField("mSimulator");
		simulator.setAccessible(true);
		MMA_Wallpaper_Sim sim = (MMA_Wallpaper_Sim) simulator.get(engine);
		SharedPreferences prefs = service.getSharedPreferences(MMA_Wallpaper_Service.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Each pair is the stored value and the expected speed: listed steps double, so "30" gives
		// 60, and "15", not one of them, falls back to 20.
		String[][] mapping = { { "0", "0" }, { "10", "20" }, { "20", "40" }, { "30", "60" }, { "40", "80" }, { "15", "20" } };
		for (String[] speed : mapping) {
			// commit writes before returning, so the next settings read sees the new value.
			prefs.edit().putString("p_s_cloud_speed", speed[0]).commit();
			engine.Get_Settings_To_Simulation();
			assertEquals(Integer.parseInt(speed[1]), sim.cloud_speed);
		}
	}

	@Test
	public void settingsScreenReachesTheDrawingEngine() {
		engine.onVisibilityChanged(true);
		assertTrue(inRow(CLOUD, 64));
		// The settings screen uses the same preferences name as the engine, so clicking its rows
		// changes what the engine draws.
		MMA_Wallpaper_Settings settings = Robolectric.buildActivity(MMA_Wallpaper_Settings.class).setup().get();

		// Index -1 clicks the row without picking a list entry; afterwards row 64 loses the cloud
		// colour while the sky stays.
		choose(settings, "p_b_clouds", -1);
		run(20);
		assertFalse(inRow(CLOUD, 64));
		assertTrue(shows(SKY, 160, 430));

		choose(settings, "p_s_sky", 1);
		run(20);
		assertTrue(shows(0xFFC04060, 160, 430));
	}

	/** Clicks the setting's row on the screen and, for a list, the entry at index in its dialog. */
	void choose(MMA_Wallpaper_Settings settings, String key, int index) {
		// Matches the preference to its row by identity and clicks that row, which opens the
		// dialog of a list preference.
		ListView rows = settings.getListView();
		for (int row = 0; row < rows.getCount(); row++)
			if (rows.getItemAtPosition(row) == settings.findPreference(key)) rows.performItemClick(null, row, row);
		if (index >= 0) {
			// The entry is clicked in the most recently shown dialog.
			AlertDialog entries = ShadowAlertDialog.getLatestAlertDialog();
			entries.getListView().performItemClick(null, index, index);
			// The list posts its dismiss to the dialog's window, which Robolectric never attaches.
			entries.dismiss();
		}
	}
}
