/*
 * Shows the about layout and fills its version line by formatting the version string resource with
 * the build's version name.
 */
package de.gallavio.musicmanager.musikmanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.textVersion))
                .setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }
}
