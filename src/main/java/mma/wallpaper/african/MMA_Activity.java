/*
 * Start screen with three buttons: one opens the store page for this app's own package, one opens
 * a store search, and one opens the system wallpaper chooser. All three share onClick, which tells
 * them apart by object identity.
 */
package mma.wallpaper.african;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MMA_Activity extends Activity implements View.OnClickListener {
	
	private Button seeMoreButton;
	private Button rateButton;
	private Button selectButton;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        seeMoreButton = findViewById(R.id.seemore_button);
        seeMoreButton.setOnClickListener(this);
        
        rateButton = findViewById(R.id.rate_button);
        rateButton.setOnClickListener(this);
        
        selectButton = findViewById(R.id.select_button);
        selectButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	if ( v == rateButton ) {
            // The package name is read from the running app, so the link follows whatever package
            // it is installed under.
            Uri uri = Uri.parse("http://market.android.com/details?id=" + getApplicationContext().getPackageName());
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(intent);
        } else if ( v == seeMoreButton ) {
        	Uri uri = Uri.parse("https://market.android.com/search?q=example-developer&c=apps");
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(intent);
        } else if ( v == selectButton ) {    
        	// ACTION_SET_WALLPAPER asks the system to show its wallpaper picker.
        	Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        	startActivity(intent);
        }
    }
}
