/*
 * Plays a numbered frame sequence from the app's assets, one scaled bitmap per step. Update
 * advances the counter and decodes the next image. Draw paints it at an offset and then frees it,
 * so Update must run before each Draw for a frame to show.
 */
package mma.wallpaper.african;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.InputStream;

class Animation {
	
	public Bitmap frame						= null;
	public BitmapFactory.Options opt		= null;
	public boolean run						= true;
	public String anim_name					= "";
	public String frame_path				= "";
	public Context context					= null;
	public int max_frame					= 0;
	public int current_frame				= 0;
	public int x							= 0;			
	public int y							= 0;			
	public int width						= 0;
	public int height						= 0;
	
	
	
	// Constructor *****************************************************************************************
	
	public Animation(Context mContext, String anim_name, int frame_length, BitmapFactory.Options opt, int width, int height){
		
		this.opt 					= opt;
		this.context				= mContext;
		this.max_frame 				= frame_length;
		this.anim_name				= anim_name;
		this.width					= width;
		this.height					= height;
		
		// Loads frame 0 at once, so a Draw before the first Update still has an image.
		Load_Frame();
	}
	
	
	
	// Update ************************************************************************************************
	
	public void Update(long time){
		
		// Counts up to max_frame inclusive before wrapping, so max_frame 3 plays 0, 1, 2, 3, 0.
		if(run){
			// Frame Counter
			if(current_frame < max_frame)
				current_frame++;
			else
				current_frame = 0;
			
			Load_Frame();
		}
		
	}
	
	
	
	// Draw *************************************************************************************************
	
	public void Draw(Canvas c, Paint paint, int x, int y){
		
		if (frame != null){		
			c.drawBitmap(frame, this.x + x, this.y + y, paint);
			// Recycled right after drawing, so the next Draw paints nothing until Update loads
			// another frame.
			frame.recycle();
			frame = null;
		}
		
	}
	
	
	
	// ****************************************************************************************************
	
	public void Load_Frame(){
		
		frame_path = "anim/"+anim_name+current_frame+".png";
		// Any exception is swallowed and frame keeps its old value, null after a Draw, so a
		// missing asset simply draws nothing.
		try (InputStream in = context.getAssets().open(frame_path)) { 
			frame = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in, null, opt), width, height, true);
		}catch (Exception e) {}
	}
}
