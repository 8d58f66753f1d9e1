package bravetor.myphotoapplock.services;

import android.app.Activity;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;

import bravetor.myphotoapplock.PasscodeActivity;
import bravetor.myphotoapplock.PatternActivity;
import bravetor.myphotoapplock.Utils.SharedPreference;

/**
 * Watches the app in front. When a locked package comes to the front and the lock is enabled, the
 * unlock screen of the stored password type starts over it, naming the package. The package is
 * not locked again until another app has come to the front.
 */
public class AppCheckServices extends Service {
    public static final String LOCKED_PACKAGE = "locked_package";
    private static final long INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreference sharedPreference = new SharedPreference();
    private String lastPackage;
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(check);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForeground() {
        String front = foregroundPackage();
        if (front == null || front.equals(lastPackage) || front.equals(getPackageName())) {
            return;
        }
        lastPackage = front;
        List<String> locked = sharedPreference.getLocked(this);
        if (locked != null && locked.contains(front)
                && sharedPreference.getOprationsPref(this, "lock_enabled", true)) {
            boolean pattern = getSharedPreferences("MyPreferences", MODE_PRIVATE)
                    .getString("password_type", "pattern").equals("pattern");
            Intent lock = new Intent(this, pattern ? PatternActivity.class : PasscodeActivity.class);
            lock.putExtra(LOCKED_PACKAGE, front);
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(lock);
        }
    }

    /**
     * The package of the last activity that came to the front in the past minute, or null.
     */
    private String foregroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - 60000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        return front;
    }

    /**
     * Called by an unlock screen on Back: one started over a locked app leaves to the home screen
     * instead of revealing the app.
     */
    public static void leaveLockedApp(Activity unlockScreen) {
        if (unlockScreen.getIntent().getStringExtra(LOCKED_PACKAGE) != null) {
            unlockScreen.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
