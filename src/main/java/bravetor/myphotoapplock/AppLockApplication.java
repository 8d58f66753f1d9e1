/*
 * Keeps a static reference to the running Application, set in onCreate and returned by
 * getInstance, alongside a property ID string and a tracker-name enum.
 */
package bravetor.myphotoapplock;

import android.app.Application;

public class AppLockApplication extends Application {
    public static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    private static AppLockApplication appInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;

    }

    public static synchronized AppLockApplication getInstance()
    {
        return appInstance;
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }
}
