// Stand-in for the ad network's SDK entry point: no ad SDK is served here. It opens no connection
// and only logs that it was initialised.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i(StartAppAd.TAG, "init " + appId + ", return ads " + returnAds);
    }
}
