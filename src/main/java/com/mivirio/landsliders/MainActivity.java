package com.mivirio.landsliders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerNativeActivity;

public class MainActivity extends UnityPlayerActivity {

	@Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Handle the access token carried by the new intent
        handleAccessToken(intent);
    }

    // Looks for an access token in the incoming intent's URI and logs
    // whether one was found
    private void handleAccessToken(Intent intent) {

        // The data we care about is this incoming URI
        Uri uri = intent.getData();

        // Only URIs with our scheme can carry the access token
        if (uri != null && uri.toString().startsWith("landsliders")) {
            // The access token is passed in the URI fragment
            if (uri.getFragment() != null) {
                // Only the presence of the token is logged; it is not stored or passed on.
                Log.d("Unity", "Found access token");
            } else {
                // No fragment, so no access token was returned
            	Log.d("Unity", "Access token not found. URI: " + uri.toString());
            }
        } else {
            // No URI, or it does not use our scheme
        	Log.d("Unity", "Got here at least...");
        }
    }
	
	/**
	 * Empty means there is no launch URI. It is set in onCreate.
	 */
	private static String URI = "";

	// Returns the launch URI once, then clears it
	static String GetURI()
	{
		String res = URI;
		if (URI != "") {
			Log.d("Unity", "Getting the URI");
			// Cleared so that each launch URI is returned by one call only.
			URI = "";
		}
		return res;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent(this, UnityPlayerNativeActivity.class);

		// Get the URI that launched this app
		Intent sourceIntent = getIntent();
		Uri uri = sourceIntent.getData();
		
		// The extra is null when the app was launched without data, while the static field gets an
		// empty string instead.
		intent.putExtra("uriData", (uri != null ? uri.toString() : null));
		
		URI = uri != null ? uri.toString() : "";
		
		// Hand over to the Unity activity and close this one
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
		// REORDER_TO_FRONT brings an already running Unity activity forward instead of stacking a
		// new one.
		startActivity(intent);
		// The fragment carries the access token, so it is left out of the log.
		Log.d("Unity", "Booting game with " + (uri != null ? uri.buildUpon().fragment(null).build() : ""));
		// Finishing this activity keeps it out of the back stack once Unity takes over.
		finish();
    }
}
