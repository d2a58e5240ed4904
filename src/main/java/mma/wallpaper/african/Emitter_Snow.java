/*
 * Keeps up to 100 snow particles in a fixed ring of slots, adding new ones on request and dropping
 * them once faded.
 */
package mma.wallpaper.african;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

class Emitter_Snow {

	public int current_partikel	= 0;
	public int max_partikel 	= 100;
	public Random rand 			= new Random();
	public int max 				= 10;
	public int min 				= 3;
	public Partikel_Snow[] snow;
	public Bitmap partikel_sprite;

	float speed		= 0.0f;
	float skalierung 			= 0.0f;


	// Constructor

	public Emitter_Snow(Bitmap sprite, float speed, float skalierung){

		this.speed 			= speed;
		this.snow 			= new Partikel_Snow[max_partikel];
		this.skalierung 	= skalierung;
		this.partikel_sprite = sprite;

	}

	// Create Partikel

	public void Create_Partikel(float x, float y){

		// Overwrites the slot at current_partikel, the oldest once the ring is full; the random
		// arguments range from 3 to 10 and from 0 to 14.
		snow[current_partikel] = new Partikel_Snow(partikel_sprite, x, y, rand.nextInt(max-min+1)+min, this.skalierung, rand.nextInt(15));

		if(current_partikel < max_partikel-1)
			current_partikel++;
		else
			current_partikel = 0;

	}


	public void Update(long time){
	}


	public void Draw(Canvas c){

		for(int p=0; p < max_partikel; p++){
			if(snow[p] != null){
				snow[p].Draw(c);

				// A particle is still drawn on the pass its alpha reaches 0, then its slot is
				// emptied.
				if(snow[p].alpha == 0){
					snow[p] = null;
				}
			}
		}

	}
}
