// Stand-in for the ad network's splash settings: no ad SDK is served here. It only keeps what the
// app sets, so that the splash request can be logged.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    /**
     * Theme here has only DEEP_BLUE; the real SDK's Theme offers more.
     */
    public enum Theme {
        DEEP_BLUE
    }

    private Theme theme;
    private String appName;
    private int logo;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    @Override
    public String toString() {
        return "theme " + theme + ", app " + appName + ", logo " + logo;
    }
}
