/*
 * Covers the lock list on MainActivity and the AppCheckServices watcher. Launcher apps are
 * registered with Robolectric's package manager so MainActivity lists them, and toggling a row's
 * switch adds or removes its package in SharedPreference.getLocked. The watcher cases feed
 * MOVE_TO_FOREGROUND usage events, advance the main looper past the 500 ms check interval, and
 * read which unlock screen, if any, the service started. One service instance is shared by the
 * calls of a case, so its memory of the last package in front carries from call to call.
 */
package bravetor.myphotoapplock;

import static bravetor.myphotoapplock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.services.AlarmReceiver;
import bravetor.myphotoapplock.services.AppCheckServices;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Choose apps to lock, lock a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers one ResolveInfo as an answer to the launcher MAIN intent, so a query for launcher
     * activities returns this package under the given label; each call adds one more app.
     */
    private void install(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void installedAppsAreListedAndTheirSwitchesLockThem() {
        // With overlays allowed, MainActivity starts the watcher and its alarm instead of asking
        // for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        MainActivity main = open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.txtEmpty).getVisibility());
        // The second row belongs to com.example.beta, as the next assertion shows.
        View lock = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swLock);
        lock.performClick();
        assertEquals(Arrays.asList("com.example.beta"), new SharedPreference().getLocked(app));
        // A second click unlocks the app again; the stored list is left empty, not null.
        lock.performClick();
        assertTrue(new SharedPreference().getLocked(app).isEmpty());
        // overlays allowed: the service starts and the one-minute alarm is set
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 60000 ms is the repeat interval of the alarm whose receiver restarts the service.
        assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void noAppsShowsEmptyAndRefusedOverlaysAskForThem() {
        // With overlays refused, no service starts and the info dialog's OK button opens the
        // overlay permission settings.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = open(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtEmpty).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtInfoOK).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Kept across calls to front so that lastPackage survives; a package already in front is then
     * seen as no change.
     */
    private AppCheckServices service;

    private Intent front(String packageName) {
        if (service == null) {
            // create followed by startCommand posts the first check; the flags 0 and startId 1 are
            // not read by the service.
            service = Robolectric.buildService(AppCheckServices.class).create().startCommand(0, 1).get();
        }
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped 1 ms in the past so it falls inside the service's one-minute query
        // window and is the newest foreground event.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setTimeStamp(System.currentTimeMillis() - 1).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // 600 ms passes the 500 ms interval, so at least one check runs.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Null when the service started no unlock screen.
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontShowsTheUnlockScreenOfTheStoredType() {
        new SharedPreference().addLocked(app, "com.example.locked");
        prefs().edit().putString("password", "1345").putString("password_type", "passcode").commit();
        // An app that is not locked starts nothing but still becomes the last package seen.
        assertNull(front("com.example.free"));
        Intent lock = front("com.example.locked");
        assertEquals(PasscodeActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.locked", lock.getStringExtra(AppCheckServices.LOCKED_PACKAGE));
        // The same package reported again matches lastPackage, so the service does not lock it a
        // second time.
        assertNull(front("com.example.locked"));
        // Lets the unlock sound load when PasscodeActivity plays it.
        soundPlays();
        PasscodeActivity screen = open(PasscodeActivity.class, lock);
        // The keys 1, 3, 4, 5 enter "1345", the stored passcode; a screen started over a locked
        // app then finishes without starting anything.
        tap(screen, R.id.btnchooseone, R.id.btnchoosethree, R.id.btnchoosefour, R.id.btnchoosefive);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        prefs().edit().putString("password_type", "pattern").commit();
        // Another app must come to the front first; otherwise the locked package still equals
        // lastPackage and would not be locked again.
        front("com.example.free");
        Intent patternLock = front("com.example.locked");
        assertEquals(PatternActivity.class.getName(), patternLock.getComponent().getClassName());
        PatternActivity patternScreen = open(PatternActivity.class, patternLock);
        // Back calls leaveLockedApp, which goes home because the intent carries LOCKED_PACKAGE.
        patternScreen.onBackPressed();
        assertTrue(shadowOf(patternScreen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void disabledLockStartsNothingAndTheAlarmStartsTheService() {
        new SharedPreference().addLocked(app, "com.example.locked");
        // With "lock_enabled" false, a locked package in front starts no unlock screen.
        new SharedPreference().setOprationsPref(app, "lock_enabled", false);
        assertNull(front("com.example.locked"));
        // The alarm's receiver only starts the service, as the next assertion reads.
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
