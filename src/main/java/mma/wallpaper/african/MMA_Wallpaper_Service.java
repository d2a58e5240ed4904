/*
 * Live wallpaper service whose engine drives the simulation in a timed loop: each pass measures
 * elapsed milliseconds, applies pending settings, updates and draws the simulator, then reposts
 * itself 20 ms later while visible. A settings change only raises a flag, and the reload happens
 * inside the next frame's update. Home-screen offsets and touch coordinates go straight to the
 * simulator.
 */
package mma.wallpaper.african;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MMA_Wallpaper_Service extends WallpaperService {

	public static final String SHARED_PREFS_NAME = "MMA_Wallpaper_Settings";

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public Engine onCreateEngine() {
		return new MMA_Engine();
	}

	class MMA_Engine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private final Handler mHandler = new Handler();

		private boolean mVisible;

		private MMA_Wallpaper_Sim mSimulator;

		private long mStartTime = 0;
		private long mCurrent_time = 0;
		private long mElapsed_time = 0;
		private boolean new_init		= true;

		/**
		 * mElapsed_time runs from the end of the previous pass to the start of this one, so it
		 * covers roughly the 20 ms posting delay, not the drawing time. If the simulator is not
		 * ready, nothing is drawn or reposted, and the loop waits for the next visibility change.
		 */
		private final Runnable mDraw = new Runnable() {
			@Override
			public void run() {

				mCurrent_time = System.currentTimeMillis();
				mElapsed_time = mCurrent_time - mStartTime;

				if (mSimulator.ready_to_go) {
					drawFrame();
				}

				mStartTime = System.currentTimeMillis();
			}
		};

		/**
		 * Initialised as a field, so it exists before the constructor registers the listener.
		 */
		private SharedPreferences mPrefs = MMA_Wallpaper_Service.this
				.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

		MMA_Engine() {
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Calling the listener by hand sets new_init, so the first frame loads every setting.
			this.onSharedPreferenceChanged(mPrefs, null);

			// Simulator starten, Einstellung aus Settings
			mSimulator = new MMA_Wallpaper_Sim(
					MMA_Wallpaper_Service.this.getApplicationContext());

			// Starttime
			mStartTime = System.currentTimeMillis();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Only flags a reload; updateFrame reads the preferences before the next simulator
			// update.
			new_init = true;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDraw);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// The hidden span is not elapsed time. Drawing once restarts the redraw loop.
				mStartTime = System.currentTimeMillis();
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDraw);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible stops drawFrame from reposting the loop once the surface is gone.
			mVisible = false;
			mHandler.removeCallbacks(mDraw);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xStep, float yStep, int xPixels, int yPixels) {

			mSimulator.Set_Offset(xOffset, yOffset);

		}

		@Override
		public void onTouchEvent(MotionEvent event) {

			super.onTouchEvent(event);

			mSimulator.Set_Touch_Co(event.getX(), event.getY());

			// mTouch_Move is true only for a move event; down, up and other actions clear it,
			// while coordinates are passed for every event.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				mSimulator.mTouch_Move = true;
			} else {
				mSimulator.mTouch_Move = false;
			}

		}

		/**
		 * The canvas is unlocked in finally whenever it was locked; earlier callbacks are removed
		 * before reposting, so at most one draw is pending.
		 */
		void drawFrame() {

			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;

			try {
				c = holder.lockCanvas();

				if (c != null) {
					updateFrame();
					mSimulator.Draw(c);
				}

			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}

			// Reschedule the next redraw
			mHandler.removeCallbacks(mDraw);
			if (mVisible) {
				mHandler.postDelayed(mDraw, 20);
			}
		}

		void updateFrame() {

			if (new_init) {
				// ready_to_go is cleared while Init_Ebenen rebuilds the layers and set again
				// afterwards.
				mSimulator.ready_to_go = false;
				Get_Settings_To_Simulation();
				mSimulator.ready_to_go = true;
				new_init = false;
			}

			mSimulator.Update(mElapsed_time);
		}

		void Get_Settings_To_Simulation() {
			mSimulator.sky = mPrefs.getString("p_s_sky", "sky/sky_0");
			mSimulator.sky_color = mPrefs.getString("p_s_sky_color", "_abend");
			mSimulator.background = mPrefs.getString("p_s_background", "background/background_0");
			mSimulator.background_color = mPrefs.getString("p_s_background_color", "_abend");

			mSimulator.template = mPrefs.getString("p_s_template", "template_0");

			mSimulator.show_cloud = mPrefs.getBoolean("p_b_clouds", true);
			mSimulator.show_fog = mPrefs.getBoolean("p_b_fog", false);
			mSimulator.use_sensor = mPrefs.getBoolean("p_b_sensor", true);
			mSimulator.soft_scroll = mPrefs.getBoolean("p_b_soft_scroll", true);
			mSimulator.show_animation = mPrefs.getBoolean("p_b_animations", true);

			mSimulator.show_partikel = mPrefs.getBoolean("p_b_partikel", true);
			mSimulator.partikel = mPrefs.getString("p_s_partikel",
			"objekte/partikel_klein_1.png");

			// Load Cloud Speed
			String speed = mPrefs.getString("p_s_cloud_speed", "20");
			// Maps the stored choice to a speed: "0" gives 0, "10" 20, "20" 40, "30" 60, "40" 80,
			// and anything else 20, so the default "20" yields 40.
			if(speed.equals("0"))
				mSimulator.cloud_speed = 0;
			else if(speed.equals("10"))
				mSimulator.cloud_speed = 20;
			else if(speed.equals("20"))
				mSimulator.cloud_speed = 40;
			else if(speed.equals("30"))
				mSimulator.cloud_speed = 60;
			else if(speed.equals("40"))
				mSimulator.cloud_speed = 80;
			else
				mSimulator.cloud_speed = 20;
			
			// Runs last so the layers are built from the values just read.
			mSimulator.Init_Ebenen();

		}
	}
}
