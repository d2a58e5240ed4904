/*
 * Keeps a fixed ring of reusable circle elements. While movement is reported, one element per
 * update is placed at the given point, with a radius that first grows and then shrinks across the
 * ring. Each drawn circle then shrinks by 0.2 per draw until it switches itself off.
 */
package mma.wallpaper.african;

import android.graphics.Canvas;
import android.graphics.Paint;

class RissFactory
{
	public Paint paint = null;
	public Paint paint_black = null;
	public RissElement[] rissElemente = null;
	public int rissElemente_length = 40;
	public int current_element = 0;
	
	public float current_radius = 10;
	public boolean move = false; 
	
	public RissFactory(boolean onoff,int riss_length)
	{
		paint = new Paint();
	    paint.setAntiAlias(false);
	    paint.setARGB(255, 0, 0, 255);
	    
	    paint_black = new Paint();
	    paint_black.setAntiAlias(false);
	    paint_black.setARGB(255, 0, 255, 0);
		
		rissElemente_length  = riss_length;
		// All elements are created up front and reused; only the aktive flag decides whether one
		// is drawn.
		rissElemente = new RissElement[rissElemente_length];
		for (int r = 0;r < rissElemente_length;r++)
	    rissElemente[r] = new RissElement(paint);
	}
	
	public void Draw(Canvas c)
	{
		for (int riss = 0;riss < rissElemente_length;riss++)
		{
			if (rissElemente[riss].aktive) 
			{
				rissElemente[riss].Draw(c, paint);
			}
		}
	}
	
	public void Update(boolean move,float h_x,float h_y)
	{
		this.move = move;
		if (this.move)
		{
			if (current_element < rissElemente_length) rissElemente[current_element].IsAktive(h_x, h_y, current_radius);
			// The first half of the slots gets a radius 1 larger each time and the rest 0.2
			// smaller; with 40 slots and a start of 40, the radius climbs to 60 and then falls.
			if (current_element < (rissElemente_length / 2))
			current_radius++;
			else current_radius -= 0.2;
			current_element++;
		}
		// The counter wraps as soon as it reaches length-1, so slots 0 to length-2 are filled, and
		// each new cycle starts at radius 40 instead of the initial 10.
		if (current_element == rissElemente_length || current_element == rissElemente_length-1) 
		{
			current_radius = 40;
			current_element = 0;
		}
	}
	
	class RissElement
	{
		public boolean aktive = false;
		public float skal_speed = 0.2f;
		public float x = 0;
		public float y = 0;
		public float r = 0;
		
		
		public RissElement(Paint paint)
		{
		}
		
		public void IsAktive(float x,float y,float r)
		{
			this.aktive = true;
			this.x = x;
			this.y = y;
			this.r = r;
		}
		
		public void Draw(Canvas c,Paint mPaint)
		{
			if (this.aktive) c.drawCircle(this.x, this.y, this.r, mPaint);
			Update();
		}
		
		public void Update()
		{
			if (this.aktive) Update_Status();
		}
		
		public void Update_Status()
		{
			if (this.aktive)
			{
				// A radius of 40 shrinks to 0 in about 200 draws, after which the element stays
				// off until it is reused.
				if (this.r > 0)	this.r -= this.skal_speed;
				else 
				{
					this.r = 0;
					this.aktive = false;
				}
			}
			
		}
		
		
	}
	
	
}
