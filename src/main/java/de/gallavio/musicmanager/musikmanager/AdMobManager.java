/*
 * Creates a banner ad view, adds it to a given layout and requests an ad at once; setUnitId only
 * takes effect if called before createAdvert, which reads the unit id once.
 */
package de.gallavio.musicmanager.musikmanager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobManager {
    private String unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private AdView adview;
    private AdRequest adRequest;

    public void createAdvert(Activity activity, View view){
        adview = new AdView(activity);
        adview.setAdUnitId(unitId);
        adview.setAdSize(AdSize.BANNER);
        // The passed view must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout rl = (RelativeLayout) view;
        rl.addView(adview);

        adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
    }

    public void setUnitId(String id){
        this.unitId = id;
    }
}
