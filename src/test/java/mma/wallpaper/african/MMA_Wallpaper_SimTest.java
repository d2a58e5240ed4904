/*
 * Checks the simulation's pieces one by one without the service: the eased horizontal offset, the
 * snow emitter's pool of flakes, a layer's auto-scroll wrap and an animation's frame wrap. Each
 * object is built from the Robolectric application or plain bitmaps and stepped by hand, so time
 * passes only through the values handed to Update.
 */
package mma.wallpaper.african;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the wallpaper's layers, animation and snow rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MMA_Wallpaper_SimTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void softOffsetStepsByDistanceThenSnaps() {
		MMA_Wallpaper_Sim sim = new MMA_Wallpaper_Sim(context);
		// With the target at 1, the first two steps move 0.06 each, and 42 steps in all land
		// exactly on 1.
		sim.Set_Offset(1, 0);
		sim.Update_Soft_Offset_X();
		assertEquals(0.06f, sim.soft_mOffset_X, 0);
		sim.Update_Soft_Offset_X();
		assertEquals(0.12f, sim.soft_mOffset_X, 1e-6);
		for (int frame = 0; frame < 40; frame++) sim.Update_Soft_Offset_X();
		assertEquals(1f, sim.soft_mOffset_X, 0);

		// Going back by 0.25 steps only 0.03, from 1 to 0.97, so the step shrinks with the
		// distance left.
		sim.Set_Offset(0.75f, 0);
		sim.Update_Soft_Offset_X();
		assertEquals(0.97f, sim.soft_mOffset_X, 1e-6);
	}

	@Test
	public void snowPoolWrapsAtHundredAndDropsAtAlphaZero() {
		Emitter_Snow emitter = new Emitter_Snow(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 10, 1);
		// 100 creations bring the index back to 0, so the 101st flake overwrites slot 0, as its x
		// of 5 shows.
		for (int p = 0; p < 100; p++) emitter.Create_Partikel(p, 0);
		assertEquals(0, emitter.current_partikel);
		emitter.Create_Partikel(5, 5);
		assertEquals(5, emitter.snow[0].x, 0);
		assertEquals(1, emitter.current_partikel);

		Canvas c = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Slot 0 survives 50 draws and is cleared to null by the 51st.
		for (int frame = 0; frame < 50; frame++) emitter.Draw(c);
		assertNotNull(emitter.snow[0]);
		emitter.Draw(c);
		assertNull(emitter.snow[0]);
	}

	@Test
	public void autoScrollWrapsAtOneSpriteWidth() {
		Ebene_Drawable ebene = new Ebene_Drawable("test", Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888), context, "TOP", 1);
		// Each Update(60) adds 60 to the offset; at 120, past the 100-pixel width, the offset is
		// kept and the draw rectangle starts at -120.
		ebene.If_Scroll_Left(1000);
		ebene.Update(60);
		assertEquals(60, ebene.auto_scroll_offset, 0);
		ebene.Update(60);
		assertEquals(120, ebene.auto_scroll_offset, 0);
		assertEquals(-120, ebene.rec_drawable.left);
		// The next update sets the offset to 0 instead of 180.
		ebene.Update(60);
		assertEquals(0, ebene.auto_scroll_offset, 0);
	}

	@Test
	public void animationPlaysFramesZeroToMaxFrameThenWraps() {
		// 49 updates of 20 reach frame 49 with a frame loaded; the 50th returns to frame 0 and
		// rebuilds the path under anim/ from the prefix.
		Animation anim = new Animation(context, "geier/geier_", 49, null, 16, 12);
		for (int frame = 0; frame < 49; frame++) anim.Update(20);
		assertEquals(49, anim.current_frame);
		assertNotNull(anim.frame);
		anim.Update(20);
		assertEquals(0, anim.current_frame);
		assertEquals("anim/geier/geier_0.png", anim.frame_path);
	}
}
