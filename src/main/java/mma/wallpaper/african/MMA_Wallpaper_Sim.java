/*
 * Holds the state of a layered scrolling wallpaper scene: it loads bitmap layers from assets,
 * scales them to the screen, and draws them back to front each frame, together with touch-spawned
 * snow particles and a trail of shrinking circles. The constructor reads the display metrics,
 * builds the paint and decode options, then builds the layers, and Init_Values_New rebuilds them
 * for a new surface size. Callers feed offset, touch and sensor values through the Set_ methods.
 * Update then pushes the current horizontal offset into each layer, and Draw renders them. The
 * ready_to_go flag makes Update and Draw skip all layer work while Init_Ebenen replaces the
 * layers.
 */
package mma.wallpaper.african;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MMA_Wallpaper_Sim 
{
	public Context mContext;
	
	// tools
	public Ebene_Drawable ebene_sky = null;
	public Ebene_Drawable ebene_background = null;
	public Ebene_Drawable ebene_center = null;
	public Ebene_Drawable ebene_foreground = null;
	public Ebene_Drawable ebene_cloud1 = null;
	public Ebene_Drawable ebene_slider = null;
	public Ebene_Drawable ebene_fog1 = null;
	public Paint mPaint;
	public BitmapFactory.Options mOption;
	
	// system variablen
	public boolean show_stats = false;             // wenn true dann werden die Statistiken eingeblendet

	public float xdpi = 0;
	public float ydpi = 0;
	public float display_width = 0;
	public float display_height = 0;
	/**
	 * Reference layout size: the scale factors are the display size divided by these, so a 720 by
	 * 1280 screen gives x_skalierung 1.5 and y_skalierung 1.6.
	 */
	public float ausgangs_width = 480;
	public float ausgangs_height = 800;
	public float x_skalierung = 0;
	public float y_skalierung = 0;
	
	/**
	 * Step size that Update_Soft_Offset_X picks from the remaining distance; it is kept between
	 * calls.
	 */
	public float soft_mOffset_X_steps = 0;
	/**
	 * Smoothed offset that trails mOffset_X and is handed to the layers when soft_scroll is on.
	 */
	public float soft_mOffset_X = 0;
	
	public Emitter_Snow snow;
	/**
	 * Trail of 40 circles drawn over the scene; it is fed the touch position and mTouch_Move in
	 * Update.
	 */
	public RissFactory riss = new RissFactory(true, 40);
	
	public float mOffset_X = 0;
	public float mOffset_Y = 0;
	public float mTouch_X = 0;
	public float mTouch_Y = 0;
	public boolean mTouch_Move = false;
	@SuppressWarnings("unused")
	public long mElapsed_time = 0;

	public float acc_X = 0;
	public float acc_Y = 0;
	public float acc_Z = 0;

	public float ori_X = 0;
	public float ori_Y = 0;
	public float ori_Z = 0;

	/**
	 * Cleared while Init_Ebenen rebuilds the layers; Update and Draw do no layer work until it is
	 * true again.
	 */
	public Boolean ready_to_go = false;
	// optionen
	public String sky = "sky/sky_0";
	public String sky_color = "_abend";
	public String cloud1   = "objekte/cloud_0.png";
	@SuppressWarnings("unused")
	public String cloud2   = "objekte/cloud_1.png";
	public int cloud_speed = 10;
	
	public String background = "background/background";
	public String background_color = "_abend";
	
	public String fog1 = "objekte/fog_0.png";
	public String fog2 = "objekte/fog_1.png";
	
	/**
	 * Folder name under foreground/ from which both the center and the foreground bitmaps are
	 * loaded.
	 */
	public String template = "template_0";               // foreground und center
	public String center = "center/center_0.png";
	public String partikel = "objekte/partikel_klein_1.png";
	
	public Boolean show_cloud = true;
	public Boolean show_fog = false;
	
	public Boolean use_sensor = false;
	public Boolean soft_scroll = true;
	public Boolean show_animation = true;
	public Boolean show_partikel = true;
	
	// basis bodenhoehe
	public float bottom_height_skal = 0;

	MMA_Wallpaper_Sim(Context context)
	{
		// init tools
		mContext = context;
		
		// The graphic tools come first because every decode uses mOption, and Init_Values must run
		// before Init_Ebenen because every layer is sized with y_skalierung.
		Init_Graphic_Tools();
		Init_Values();
		Init_Ebenen();
		
		
		System.gc();
	}
	
	public void Init_Ebenen()
	{
		ready_to_go = false;
		
		try
		{
			// The old layers are dropped before new ones are decoded so their bitmaps can be
			// collected; a layer that is switched off stays null, and Update and Draw skip it.
			ebene_sky = null;
			ebene_background = null;
			ebene_center = null;
			ebene_foreground = null;
			ebene_cloud1 = null;
			ebene_fog1 = null;
			ebene_slider = null;
				
			// The sky file name is the path plus the color suffix plus .jpg, so the defaults load
			// sky/sky_0_abend.jpg; sky and clouds are anchored TOP, all other layers BOTTOM.
			ebene_sky = new Ebene_Drawable(
					sky,
					BitmapFactory.decodeStream(
						mContext.getAssets().open(sky + sky_color + ".jpg"),null,mOption
					),
					mContext,
					"TOP",
					y_skalierung);
			
			ebene_sky.If_Soft_Scroll(soft_scroll);
			ebene_sky.If_Scroll_Left(10 * y_skalierung);
				
			if (show_cloud)
			{
			ebene_cloud1 = new Ebene_Drawable(
					cloud1,
					BitmapFactory.decodeStream(
						mContext.getAssets().open(cloud1),null,mOption
					),
					mContext,
					"TOP",
					y_skalierung);
			ebene_cloud1.If_Scroll_Right(cloud_speed * y_skalierung/2);
			ebene_cloud1.if_cloud = true;
			ebene_cloud1.If_Soft_Scroll(soft_scroll);
			}
			
			ebene_background = new Ebene_Drawable(
					background,
					BitmapFactory.decodeStream(
						mContext.getAssets().open(background + ".png"),null,mOption
					),
					mContext,
					"BOTTOM",
					y_skalierung);
			ebene_background.If_Soft_Scroll(soft_scroll);
			
			
			if (show_fog)
			{
				ebene_fog1 = new Ebene_Drawable(
						fog1,
						BitmapFactory.decodeStream(
							mContext.getAssets().open(fog1),null,mOption
						),
						mContext,
						"BOTTOM",
						y_skalierung);
				ebene_fog1.If_Scroll_Right(cloud_speed * y_skalierung/2 );
				ebene_fog1.If_Soft_Scroll(soft_scroll);
			}
			
			// Center and foreground come from the same template folder, for example
			// foreground/template_0/center.png and foreground/template_0/foreground.png.
			ebene_center = new Ebene_Drawable(
					template,
					BitmapFactory.decodeStream(
						mContext.getAssets().open("foreground/" + template + "/center.png"),null,mOption
					),
					mContext,
					"BOTTOM",
					y_skalierung);
			
			ebene_center.If_Soft_Scroll(soft_scroll);
			
			ebene_foreground = new Ebene_Drawable(
					template,
					BitmapFactory.decodeStream(
						mContext.getAssets().open("foreground/" + template + "/foreground.png"),null,mOption
					),
					mContext,
					"BOTTOM",
					y_skalierung);
			ebene_foreground.If_Soft_Scroll(soft_scroll);
			
			
				
			// animationen
			if (show_animation) Init_Animationen();
			
			
			// Unlike the other layers, the slider gets no If_Soft_Scroll call.
			ebene_slider = new Ebene_Drawable(
					template,
					BitmapFactory.decodeStream(
						mContext.getAssets().open("objekte/slider.png"),null,mOption
					),
					mContext,
					"BOTTOM",
					y_skalierung);
			
			ebene_slider.If_Scroll_Left(20 * y_skalierung);
			
			
			// effekte
			if (show_partikel) Init_Effekte();
			else snow = null;
			
		}
		catch (Exception e) {}
		
		// Reached even when a decode inside the try throws: the exception is dropped, the layers
		// built so far are kept, and the later ones stay null.
		ready_to_go = true;
	}
	
	// effekte
	public void Init_Effekte()
	{
		try
		{
			// The particle bitmap is scaled to a square of 50 times y_skalierung pixels, for
			// example 80 by 80 at a scale of 1.6; if loading fails, snow keeps its previous value.
			snow = new Emitter_Snow(
					Bitmap.createScaledBitmap(
							BitmapFactory.decodeStream(mContext.getAssets().open(partikel),null,mOption),
							(int) (50 * y_skalierung),
							(int) (50 * y_skalierung),
							true
					),
					10,
					y_skalierung
			);
		}
		catch (Exception e) {}
	}
	public void Init_Ebenen_New()
	{
		ready_to_go = false;
		
		ready_to_go = true;
	}
		
	// animationen
	public void Init_Animationen()
	{
		// Needs ebene_background to exist, which is why Init_Ebenen calls this only after building
		// that layer; the size of 160 by 120 and the position 140, -120 are reference values
		// scaled by y_skalierung.
		ebene_background.Create_Anim("geier/geier_", 49, mOption, (int) (160 * y_skalierung), (int) (120 * y_skalierung));
		ebene_background.anim.x = (int) (140 * y_skalierung);
		ebene_background.anim.y = (int) (-120 * y_skalierung);
	}
	
	public void Init_Graphic_Tools()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// Opaque black; it is used for the stats text and passed to the Draw of every layer.
		mPaint.setARGB(255, 0, 0,0);
		
		mOption = new BitmapFactory.Options();
		// inPurgeable lets the decoded pixel data be dropped under memory pressure, and
		// inTempStorage gives decoding a reusable 8 KB scratch buffer; both apply to every decode
		// that passes mOption.
		mOption.inPurgeable = true;
		mOption.inTempStorage = new byte[8 * 1024];
	}
	
	public void Init_Values()
	{
		// system variablen
		display_width = mContext.getResources().getDisplayMetrics().widthPixels;
		display_height = mContext.getResources().getDisplayMetrics().heightPixels;
		
		x_skalierung = display_width / ausgangs_width;
		y_skalierung = display_height / ausgangs_height;
		
		xdpi = mContext.getResources().getDisplayMetrics().xdpi;
		ydpi = mContext.getResources().getDisplayMetrics().ydpi;
		
	}
	
	public void Init_Values_New(int display_width,int display_height)
	{
		// system variablen
		this.display_width = display_width;
		this.display_height = display_height;
		
		x_skalierung = this.display_width / ausgangs_width;
		y_skalierung = this.display_height / ausgangs_height;
		
		xdpi = mContext.getResources().getDisplayMetrics().xdpi;
		ydpi = mContext.getResources().getDisplayMetrics().ydpi;
		
		// In landscape both axes use the width scale: 1280 by 720 gives x_skalierung 2.67, and
		// y_skalierung is raised from 0.9 to 2.67.
		if (display_height < display_width) y_skalierung = x_skalierung;
		
		// The layers are rebuilt because their bitmaps were sized with the old scale.
		Init_Ebenen();

	}
	
	
	
	
	
	public void Set_Offset(float xOffset,float yOffset)
	{
		mOffset_X = xOffset;
		mOffset_Y = yOffset;
	}
	
	public void Set_Touch_Co(float Touch_X,float Touch_Y)
	{
		mTouch_X = Touch_X;
		mTouch_Y = Touch_Y;
		
		// Each touch also spawns snow particles at the touch point when particles are enabled.
		if (snow != null) snow.Create_Partikel(mTouch_X,mTouch_Y);
	}
	
	public void Set_Elapsed_Time(long elapsedTime)
	{
		mElapsed_time = elapsedTime;
	}
	
	public void Set_Accelerometer(float accelerometer_X,float accelerometer_Y,float accelerometer_Z)
	{
		acc_X = accelerometer_X;
		acc_Y = accelerometer_Y;
		acc_Z = accelerometer_Z;
	}
	
	public void Set_Orientation(float orientation_X,float orientation_Y,float orientation_Z)
	{
		ori_X = orientation_X;
		ori_Y = orientation_Y;
		ori_Z = orientation_Z;
	}
	
	
	public void Draw(Canvas c)
	{
		// Filling with black first keeps any area that no layer covers black.
		c.drawARGB(255,0,0,0);
		
		if (ready_to_go)
		{
			// Layers are painted back to front: sky, clouds, background, center, fog, foreground,
			// slider, then particles and the circle trail on top.
			if (ebene_sky != null) ebene_sky.Draw(c,mPaint);
			if (ebene_cloud1 != null) ebene_cloud1.Draw(c,mPaint);
			if (ebene_background != null) ebene_background.Draw(c,mPaint);
			if (ebene_center != null) ebene_center.Draw(c,mPaint);
			if (ebene_fog1 != null) ebene_fog1.Draw(c,mPaint);
			if (ebene_foreground != null ) ebene_foreground.Draw(c,mPaint);
			if (ebene_slider != null ) ebene_slider.Draw(c,mPaint);
			if (snow != null) snow.Draw(c);
			riss.Draw(c);
			
		}
		
		if (show_stats) DrawSystemVariablen(c);
		
	}
	
	public void Update(long elapsedTime)
	{
		if (ready_to_go)
		{
			float offset_x = 0;
			// Every layer gets the same offset; with soft_scroll that offset is first moved one
			// step toward mOffset_X.
			if (soft_scroll) 
			{
				Update_Soft_Offset_X();
				offset_x = soft_mOffset_X;
			} else { offset_x = mOffset_X; }		
			if (ebene_sky != null)
			{
				ebene_sky.Update(elapsedTime);
				ebene_sky.Set_X_Offset(offset_x);
			}
			
			if (ebene_cloud1 != null)
			{
				ebene_cloud1.Update(elapsedTime);
				ebene_cloud1.Set_X_Offset(offset_x);
			}
			
			if (ebene_background != null)
			{
				ebene_background.Update(elapsedTime);
				ebene_background.Set_X_Offset(offset_x);
			}
			
			if (ebene_fog1 != null)
			{
				ebene_fog1.Update(elapsedTime);
				ebene_fog1.Set_X_Offset(offset_x);
			}
			
			if (ebene_center != null)
			{
				ebene_center.Update(elapsedTime);
				ebene_center.Set_X_Offset(offset_x);
			}
			
			if (ebene_foreground != null)
			{
				ebene_foreground.Update(elapsedTime);
				ebene_foreground.Set_X_Offset(offset_x);
			}
			
			if (ebene_slider != null)
			{
				ebene_slider.Update(elapsedTime);
				ebene_slider.Set_X_Offset(offset_x);
			}
			
			// The trail only places new circles while mTouch_Move is true.
			riss.Update(mTouch_Move, mTouch_X, mTouch_Y);
		}
	}
	
	/**
	 * Moves soft_mOffset_X one step toward mOffset_X per call, taking bigger steps for bigger
	 * gaps. For example, a target of 0.5 from 0 gives a delta of 0.5, which is not above 0.5, so
	 * the step is 0.05 and the result is 0.05. A gap of at most 0.01 is closed in one jump.
	 */
	public void Update_Soft_Offset_X()
	{
		float delta = 0;
		
		if (mOffset_X != soft_mOffset_X)
		{
			if (mOffset_X < soft_mOffset_X) delta = soft_mOffset_X - mOffset_X;
			else if (mOffset_X > soft_mOffset_X) delta = mOffset_X - soft_mOffset_X;
			
			if (delta > 0.5) soft_mOffset_X_steps = 0.06f;
			else if (delta > 0.4) soft_mOffset_X_steps = 0.05f;
			else if (delta > 0.2) soft_mOffset_X_steps = 0.03f;
			else if (delta > 0.1) soft_mOffset_X_steps = 0.02f;
			else if (delta > 0.05) soft_mOffset_X_steps = 0.01f;
			
			// For gaps between 0.01 and 0.05 no threshold matches, so the step left over from an
			// earlier call is used.
			if (delta > 0.01)
			{
				if (mOffset_X < soft_mOffset_X) soft_mOffset_X -= soft_mOffset_X_steps;
				else if (mOffset_X > soft_mOffset_X) soft_mOffset_X += soft_mOffset_X_steps;
			}
			else 
			{
				if (mOffset_X < soft_mOffset_X) soft_mOffset_X -= delta;
				else if (mOffset_X > soft_mOffset_X) soft_mOffset_X += delta;
			}
			
			
		}
		
	}
	
	/**
	 * Debug overlay in two columns at fixed, unscaled canvas positions; it is drawn only when
	 * show_stats is true.
	 */
	public void DrawSystemVariablen(Canvas c)
	{
		c.drawText("xoffset   : " + mOffset_X, 10, 80, mPaint);
		c.drawText("yoffset   : " + mOffset_Y, 10, 100, mPaint);
		c.drawText("e Time    : " + mElapsed_time, 10, 120, mPaint);
		c.drawText("display w : " + display_width, 10, 140, mPaint);
		c.drawText("display h : " + display_height, 10, 160, mPaint);
		c.drawText("real w    : " + ausgangs_width, 10, 180, mPaint);
		c.drawText("real h    : " + ausgangs_height, 10, 200, mPaint);
		c.drawText("x skalierung : " + x_skalierung, 10, 220, mPaint);
		c.drawText("y skalierung : " + y_skalierung, 10, 240, mPaint);
		c.drawText("Acc     : " + "X: " + acc_X + " Y: " + acc_Y +  " Z: " + acc_Z, 10, 260, mPaint);
		c.drawText("Ori     : " + "X: " + ori_X + " Y: " + ori_Y +  " Z: " + ori_Z, 10, 280, mPaint);
		
		c.drawText("x touch  : " + mTouch_X, 150, 80, mPaint);
		c.drawText("y touch  : " + mTouch_Y, 150, 100, mPaint);
		c.drawText("move     : " + mTouch_Move, 150, 140, mPaint);
		
		c.drawText("xdpi     : " + xdpi, 150, 160, mPaint);
		c.drawText("ydpi     : " + ydpi, 150, 180, mPaint);
		
		
	}

}
