// Stand-in for the ad network's interstitial ad: no ad SDK is served here. It shows nothing and
// opens no connection; each splash or ad that the app asks for, and each lifecycle call handed to
// it, is logged under the tag StartAppAd.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    public static final String TAG = "StartAppAd";

    /**
     * The context is ignored here, whereas the real StartAppAd uses it to load ads.
     */
    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        Log.i(TAG, "showSplash: " + config);
    }

    public void showAd() {
        Log.i(TAG, "showAd");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }
}
