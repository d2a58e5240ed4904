/*
 * One falling sprite that moves down by a scaled speed, fades by 5 alpha per step, and sways
 * sideways between 0 and a scaled maximum offset.
 */
package mma.wallpaper.african;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

class Partikel_Snow
{
	float x = 0;
	float y = 0;
	
	float x_o = 0;
	float max_x_o = 0;
	
	boolean left_right = true;
	
	float speed = 0;
	float y_o = 0;
	public int alpha = 255;
	
	Bitmap sprite;
	
	float skalierung;
	public Paint paint;
	
	public Partikel_Snow(Bitmap current_sprite, float current_x,float current_y,float current_speed,float s_skalierung,float max_x_offset)
	{
		x = current_x;
		y = current_y;
		sprite = current_sprite;
		
		max_x_o = max_x_offset;
		
		skalierung = s_skalierung;
		// Speed and sway limit are multiplied by the scale, so a speed of 2 at scale 1.5 moves 3
		// pixels per step.
		speed = skalierung * current_speed;
		max_x_o = skalierung * max_x_offset;
		
		y_o = 0;
		
		paint = new Paint();
		paint.setAlpha(alpha);
	}
	
	public void Update(long delta_time)
	{
		y_o += speed;
		
		alpha -= 5;
		paint.setAlpha(alpha);
		
		// The sway reverses only after x_o passes max_x_o or drops below 0, so it can overshoot
		// either bound by one step.
		if (left_right)
		{
			x_o += skalierung * 1;
			if (x_o > max_x_o) left_right = false;
		}
		else
		{
			x_o -= skalierung * 1;
			if (x_o < 0) left_right = true;
		}
		
	}
	
	public void Draw(Canvas c)
	{
		c.drawBitmap(
				sprite,
				x + x_o,
				y + y_o,
				paint); 
		
		// Drawing also advances the particle, so it moves one step per drawn frame.
		Update(20);
	}
}
