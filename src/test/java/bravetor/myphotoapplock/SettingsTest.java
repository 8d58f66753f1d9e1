/*
 * Robolectric tests that drive SettingActivity with taps and check what it stores and which
 * screens or intents it starts. The four switches write false under their keys when tapped, and a
 * newly opened screen reads those values back. The password rows route by the stored
 * password_type, so the opens helper commits the type before creating the screen. The last test
 * follows the share, rate and uninstall-protection actions, switching Robolectric's activity
 * checking on and off and setting the device admin by hand.
 */
package bravetor.myphotoapplock;

import static bravetor.myphotoapplock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import bravetor.myphotoapplock.services.MyAdmin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings switches, settings actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Switch ids handled together; every one of them is expected to be on when no setting has been
     * stored.
     */
    private static final int[] TOGGLES = {R.id.toggleButtonEnableLock, R.id.toggleButtonAppReminder,
            R.id.toggleButtonSound, R.id.toggleButtonVibration};

    @Test
    public void switchesAreStoredAndShownAgain() {
        SettingActivity screen = open(SettingActivity.class);
        for (int id : TOGGLES) {
            assertTrue(((ToggleButton) screen.findViewById(id)).isChecked());
        }
        tap(screen, TOGGLES);
        for (String key : new String[]{"lock_enabled", "new_app_reminder_enabled", "sound_enabled", "vibrate_enabled"}) {
            // The default of true makes an absent key fail as well, so each key must have been
            // written as false.
            assertFalse(key, prefs().getBoolean(key, true));
        }
        // A new activity has no view state of its own, so unchecked switches here can only come
        // from the stored preferences.
        SettingActivity again = open(SettingActivity.class);
        for (int id : TOGGLES) {
            assertFalse(((ToggleButton) again.findViewById(id)).isChecked());
        }
    }

    private void opens(String type, int row, Class<?> expected) {
        // commit writes synchronously, so the type is stored before the screen is created and
        // reads it.
        prefs().edit().putString("password_type", type).commit();
        SettingActivity screen = open(SettingActivity.class);
        tap(screen, row);
        started(screen, expected);
    }

    @Test
    public void passwordRowsOpenTheScreensOfTheType() {
        opens("pattern", R.id.loutChangePassword, ChangePatternActivity.class);
        opens("passcode", R.id.loutChangePassword, NewPassword.class);
        opens("pattern", R.id.loutPassView, PatternThemeActivity.class);
        opens("passcode", R.id.loutPassView, LockThemeActivity.class);
        // Items 0 and 1 of the bottom sheet: the first leads to passcode setup, the second to
        // pattern setup.
        for (int item = 0; item < 2; item++) {
            SettingActivity screen = open(SettingActivity.class);
            tap(screen, R.id.loutPasswordType);
            AdapterView<?> sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
            sheet.performItemClick(null, item, sheet.getItemIdAtPosition(item));
            idle();
            started(screen, item == 0 ? NewPassword.class : ChangePatternActivity.class);
        }
    }

    @Test
    public void shareRateAndPreventUninstall() {
        SettingActivity screen = open(SettingActivity.class);
        tap(screen, R.id.txtShareApp);
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, and
        // that inner intent carries the text and the image.png stream.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=bravetor.myphotoapplock"));
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("image.png"));

        tap(screen, R.id.txtRateus);
        assertEquals("market://details?id=bravetor.myphotoapplock", shadowOf(screen).getNextStartedActivity().getDataString());
        // With activity checking on, an intent that no installed activity handles fails to start,
        // so the same tap now ends in the toast; checking is switched off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(screen, R.id.txtRateus);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), MyAdmin.class);
        tap(screen, R.id.txtPreventUninstallation);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.getAction());
        assertEquals(admin, add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager policies = (DevicePolicyManager) screen.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policies).setActiveAdmin(admin);
        // A second tap while the admin is active removes it again.
        tap(screen, R.id.txtPreventUninstallation);
        assertFalse(policies.isAdminActive(admin));
    }
}
