/*
 * One wallpaper layer: a bitmap scaled once, placed by a rectangle that follows the horizontal
 * offset set through Set_X_Offset and an optional endless scroll, plus an optional animation
 * riding on it. Update recomputes the rectangle and steps the animation. Draw paints the bitmap at
 * the rectangle's top-left corner, a second copy when scrolling, and the animation at that same
 * corner.
 */
package mma.wallpaper.african;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

class Ebene_Drawable {

	/**
	 * Stays null unless Create_Anim is called; Update and Draw skip it while null.
	 */
	public Animation anim = null; 
	public float skalierung;
	public BitmapDrawable sprite;
	public String path = "";
	

	public boolean ready			= false;
	public Context context 		= null;
	
	
	public int sprite_width  		= 0;
	public int sprite_height 		= 0;
	public float display_width   	= 0;
	public float display_height 	= 0;
	public float x_sensorModifikation = 0;
	public float y_sensorModifikation = 0;


	public int x 					= 0;
	public int x2 					= 50;
	public int y					= 0;
	public int y2 					= -50;

	/**
	 * Target shift in pixels, (sprite_width - display_width) * xOffset; Update copies it straight
	 * into xOffset_current, so the layer follows the offset without easing.
	 */
	public float xOffset_soll 		= 0;
	public float xOffset_current 	= 0;
	public float xOffset_steps 	= 0;

	public boolean add_steps		= true;
	public boolean sub_steps 		= false;
	public float xOffset 			= 0;
	public float yOffset 			= 0;
	public float x_skalierung 		= 0;
	public float y_skalierung 		= 0;

	public Rect rec_drawable 		= null;
	public Rect rec_drawable2 		= null;

	public float elapsed_time		= 0.0f;
	public float acc_X				= 0;
	public float acc_Y				= 0;
	public float acc_Z				= 0;
	public float ori_X				= 0;
	public float ori_Y				= 0;
	public float ori_Z				= 0;
	
	/**
	 * Gap kept below a bottom-aligned layer, given for an 800-pixel-high screen; the constructor
	 * rescales it to the real height.
	 */
	public int border_bottom = 150;
	
	
	// Transformation
	public int alpha = 20;
	public int rotat = 0;

	// Animation 
	public boolean if_soft_scroll = true;
	public boolean if_static 	= false;
	public boolean if_scroll 	= false;
	public boolean if_scroll_left = false;
	public boolean if_scroll_right = false;
	public boolean if_scroll_top = false;
	public boolean if_scroll_bottom = false;
	public boolean if_cloud = false;
	public boolean if_align_top = false;
	public boolean if_align_bottom = false;
	
	public float scroll_speed = 30.0f;
	/**
	 * Pixels moved in the scroll direction, wrapped back to 0 after one full sprite width or
	 * height.
	 */
	public float auto_scroll_offset = 0.0f;
	public float auto_scroll_offset2 = 50.0f;
	public float scroll_width = 0;
	public boolean if_use_sensor = false;
	
	public Ebene_Drawable(String path, Bitmap sprite, Context context, String align, float skalierung){
		
		this.skalierung 		= skalierung;
		this.path 		= path;
		this.context 	= context;
		
		display_width = context.getResources().getDisplayMetrics().widthPixels;
		display_height = context.getResources().getDisplayMetrics().heightPixels;
		// Ratios to a 480 by 800 reference screen; on a 1080 by 1920 display y_skalierung is 2.4,
		// so border_bottom becomes 360.
		x_skalierung = display_width/480.0f;
		y_skalierung = display_height/800.0f;
		border_bottom = (int) (border_bottom*y_skalierung);

		try { 
			// Scales the source by skalierung, so 0.5 turns a 1000 by 400 image into 500 by 200;
			// sprite_width and sprite_height hold these scaled sizes.
			this.sprite = new BitmapDrawable(Bitmap.createScaledBitmap(sprite, (int)(sprite.getWidth()*this.skalierung), (int)(sprite.getHeight()*this.skalierung), true));
		} catch (Exception e) {}
		
		sprite_width  = this.sprite.getBitmap().getWidth();
		sprite_height = this.sprite.getBitmap().getHeight();

		// Set Start Position
		rec_drawable = new Rect();
		rec_drawable2 = new Rect();
		rec_drawable.set(x, y, sprite_width, sprite_height);
		rec_drawable2.set(x, y, sprite_width, sprite_height);

		this.sprite.isVisible();
		this.sprite.setAntiAlias(true);
		this.sprite.setBounds(rec_drawable);
		
		// Only the exact strings "TOP" and "BOTTOM" change y; any other value keeps the layer at y
		// 0.
		if(align.equals("TOP")){
			if_align_top = true;
			this.sprite.setBounds(rec_drawable);
			if_align_top();
		}else if(align.equals("BOTTOM")){
			if_align_bottom = true;
			this.sprite.setBounds(rec_drawable);
			if_align_bottom();
		}
		
		ready = true;
	}

	public void Create_Anim(String anim_name, int frame_length, BitmapFactory.Options opt, int width, int height){
		anim = new Animation(context, anim_name, frame_length, opt, width, height);
	}
	
	
	public void Set_Accelerometer(float x, float y, float z){
		
		acc_X = x;
		acc_Y = y;
		acc_Z = z;
		
	}
	
	
	public void Set_Orientation(float x, float y, float z){
		
		ori_X = x;
		ori_Y = y;
		ori_Z = z;
		
	}
	
	public void Set_X_Offset(float x){
		this.xOffset = x;
	}

	public void if_align_top(){
		y = 0;
		Update_Rect();
		this.sprite.setBounds(rec_drawable);
	}

	public void if_align_bottom(){
		// Example: an 800-high display with border 150 and a 300-high sprite gives y 350, so the
		// sprite ends 150 pixels above the bottom edge.
		y = (int)(display_height-sprite_height-border_bottom);
		Update_Rect();
		this.sprite.setBounds(rec_drawable);
	}

	/**
	 * Each If_Scroll method sets its own flag and restarts the offset but clears no other
	 * direction flag, so calling two of them leaves both set.
	 */
	public void If_Scroll_Left(float speed){
		
		auto_scroll_offset 	= 0.0f;
		scroll_speed 		= speed;
		if_scroll_left 	= true;
		if_scroll 			= true;

	}

	public void If_Scroll_Right(float speed){
		
		auto_scroll_offset 	= 0.0f;
		scroll_speed 		= speed;
		if_scroll_right 	= true;
		if_scroll 			= true;

	}

	public void If_Scroll_Top(float speed){
		
		auto_scroll_offset 	= 0.0f;
		scroll_speed 		= speed;
		if_scroll_top 	= true;
		if_scroll 			= true;

	}

	public void If_Scroll_Bottom(float speed){
		
		auto_scroll_offset 	= 0.0f;
		scroll_speed 		= speed;
		if_scroll_bottom 	= true;
		if_scroll 			= true;

	}
	
	public void If_Soft_Scroll(boolean if_soft){		
		if_soft_scroll = if_soft;
	}
	
	
	// UPDATE ***********************************************************************************************************
	public void Update(long elapsed_time){
		
		if(ready){
			
			// Example: a 960-wide sprite on a 480 screen with xOffset 0.5 gives 240, shifting the
			// layer 240 pixels left.
			xOffset_soll = ((sprite_width-display_width)*xOffset);
			this.elapsed_time = elapsed_time;
			xOffset_current = xOffset_soll;
			
			if(if_scroll)
				Update_If_Scroll(elapsed_time);

			Update_Rect();
			
			if(anim != null){
				anim.Update(elapsed_time);
			}
		}
				
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	public void Update_If_Scroll(long elapsed_time){
		// Horizontal speed is scroll_speed pixels per second: with 30 and 20 ms elapsed the offset
		// grows by 0.6.
		if(if_scroll_left || if_scroll_right){
			if(auto_scroll_offset < sprite_width){
				auto_scroll_offset = auto_scroll_offset+(scroll_speed/1000)*elapsed_time;
			}else{
				// At one full width the copy drawn by Draw_If_Scroll sits where the main image
				// restarts, so resetting to 0 leaves the picture unchanged.
				auto_scroll_offset = 0.0f;
			}
			if(if_cloud){
				if(auto_scroll_offset2 < sprite_width){
					// The cloud offset grows 1.5 times as fast.
					auto_scroll_offset2 = (float) (auto_scroll_offset2+(scroll_speed/1000)*elapsed_time*1.5);
				}else{
					auto_scroll_offset2 = 0.0f;
				}
			}
		}else if(if_scroll_top || if_scroll_bottom){
			if(auto_scroll_offset < sprite_height){
				// Vertical scrolling moves one pixel per Update, whatever time has elapsed.
				auto_scroll_offset = auto_scroll_offset+1.0f;
			}else{
				auto_scroll_offset = 0.0f;
			}
		}
	}
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public void Update_Rect(){
		
		// Left scrolling subtracts the scroll offset from the edges and right scrolling adds it;
		// xOffset_current is subtracted in every branch.
		if(if_scroll_left){
			rec_drawable.left 	= (int) (x-xOffset_current-auto_scroll_offset);
			rec_drawable.right 	= (int) (sprite_width-xOffset_current-auto_scroll_offset);
			rec_drawable.top 	= y;
			rec_drawable.bottom = y+sprite_height;
			if(if_cloud){
				rec_drawable2.left 	= (int) (x-xOffset_current-auto_scroll_offset2);
				rec_drawable2.right = (int) (sprite_width-xOffset_current-auto_scroll_offset2);
				rec_drawable2.top = y2;
				rec_drawable2.bottom = y2+sprite_height;
			}
		}else if(if_scroll_right){
			rec_drawable.left 	= (int) (x-xOffset_current+auto_scroll_offset);
			rec_drawable.right 	= (int) (sprite_width-xOffset_current+auto_scroll_offset);
			rec_drawable.top 	= y;
			rec_drawable.bottom = y+sprite_height;
			if(if_cloud){
				rec_drawable2.left 	= (int) (x-xOffset_current+auto_scroll_offset2);
				rec_drawable2.right = (int) (sprite_width-xOffset_current+auto_scroll_offset2);
				rec_drawable2.top = y2;
				rec_drawable2.bottom = y2+sprite_height;
			}
		}else if(if_scroll_top){
			rec_drawable.left 	= (int) (x-xOffset_current);
			rec_drawable.right 	= (int) (sprite_width-xOffset_current+auto_scroll_offset);
			rec_drawable.top 	= y-(int)auto_scroll_offset;
			rec_drawable.bottom = y-(int)(sprite_height-auto_scroll_offset);
		}else if(if_scroll_bottom){
			rec_drawable.left 	= (int) (x-xOffset_current);
			rec_drawable.right 	= (int) (sprite_width-xOffset_current+auto_scroll_offset);
			rec_drawable.top 	= y+(int)auto_scroll_offset;
			rec_drawable.bottom = y+(int)(sprite_height-auto_scroll_offset);
		}else{
			rec_drawable.left 	= (int) (x-xOffset_current);
			rec_drawable.right 	= (int) (sprite_width-xOffset_current);
			rec_drawable.top 	= y;
			rec_drawable.bottom = y + sprite_height;
		}
	}

	// DRAW ***********************************************************************************************************
	public void Draw(Canvas c, Paint paint){
		
		if(ready){

			// Only the rectangle's top-left corner is used; the bitmap is drawn at its own size.
			c.drawBitmap(sprite.getBitmap(), rec_drawable.left, rec_drawable.top, paint);
			
			if(if_scroll)
				Draw_If_Scroll(c, paint);

			if(anim != null){
				// The animation is placed relative to the layer's corner, so it moves with scroll
				// and offset.
				anim.Draw(c, paint, rec_drawable.left, rec_drawable.top);
			}
		}
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	public void Draw_If_Scroll(Canvas c, Paint paint){
		if(if_scroll_left){
			// The copy sits one sprite width to the right, filling the space the left-moving image
			// leaves behind.
			c.drawBitmap(sprite.getBitmap(), rec_drawable.left+sprite_width, rec_drawable.top, paint);
		}else if(if_scroll_right){
			c.drawBitmap(sprite.getBitmap(), rec_drawable.left-sprite_width, rec_drawable.top, paint);
		}else if(if_scroll_bottom){
			c.drawBitmap(sprite.getBitmap(), rec_drawable.left, rec_drawable.top-sprite_height, paint);
		}else if(if_scroll_top){
			c.drawBitmap(sprite.getBitmap(), rec_drawable.left, rec_drawable.top+sprite_height, paint);
		}
	}
	/*------------------------------------------------------------------------------------------------------------------------------*/
	
	
	
}
