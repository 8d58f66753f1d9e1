/*
 * Exercises the passcode screens by tapping keypad buttons: choosing a code in NewPassword,
 * repeating it in ConfirmPasscode, saving the recovery answer, unlocking with PasscodeActivity and
 * resetting through the recovery question. Results are read from the "MyPreferences" file, the
 * static AppLockConstants.passcode, toasts, the vibrator shadow and the activity each screen
 * starts next. In these cases an entry is complete after four digits, at which point the screen
 * compares it.
 */
package bravetor.myphotoapplock;

import static bravetor.myphotoapplock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ImageView;

import bravetor.myphotoapplock.parser.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Set a passcode, the recovery answer, unlock with it, forgot it. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * Keypad keys for the digits 1 to 5 and the delete key.
     */
    private static final int ONE = R.id.btnchooseone, TWO = R.id.btnchoosetwo, THREE = R.id.btnchoosethree,
            FOUR = R.id.btnchoosefour, FIVE = R.id.btnchoosefive, DELETE = R.id.choosedeletecancel;

    @Test
    public void newPasscodeWithDeleteIsConfirmedAndStored() {
        NewPassword newPassword = open(NewPassword.class);
        // Delete removes the 2, so the entered digits are 1, 3, 4, 5, giving "1345".
        tap(newPassword, ONE, TWO, DELETE, THREE, FOUR, FIVE);
        assertEquals("1345", AppLockConstants.passcode);
        // Opens ConfirmPasscode with the very intent NewPassword started.
        ConfirmPasscode confirm = open(ConfirmPasscode.class, started(newPassword, ConfirmPasscode.class));
        tap(confirm, ONE, THREE, FOUR, FIVE);
        started(confirm, PasswordRecoverSetActivity.class);
        assertEquals("1345", prefs().getString("password", null));
        assertEquals("passcode", prefs().getString("password_type", null));
    }

    @Test
    public void mismatchClearsTheDotsShakesAndVibrates() {
        // Set directly so ConfirmPasscode has a code to compare against without going through
        // NewPassword.
        AppLockConstants.passcode = "1345";
        ConfirmPasscode confirm = open(ConfirmPasscode.class);
        // "1111" differs from "1345": the dots are cleared, the device vibrates, nothing starts
        // and no password is stored.
        tap(confirm, ONE, ONE, ONE, ONE);
        assertNull(((ImageView) confirm.findViewById(R.id.choosefirst)).getDrawable());
        assertNull(((ImageView) confirm.findViewById(R.id.choosefour)).getDrawable());
        assertTrue(vibrating());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void recoveryAnswerIsRequiredThenStored() {
        PasswordRecoverSetActivity screen = open(PasswordRecoverSetActivity.class);
        // Saving with no answer shows the empty_answer toast and leaves "is_password_set" unset.
        tap(screen, R.id.btnSave);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("is_password_set"));
        ((EditText) screen.findViewById(R.id.etAnswer)).setText(" Blue ");
        tap(screen, R.id.btnSave);
        started(screen, SplashActivity.class);
        assertTrue(prefs().getBoolean("is_password_set", false));
        assertTrue(prefs().getString(NewPassword.QUESTIONANSWER, "").contains("Blue"));
    }

    static boolean vibrating() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Stores "1345" as the current passcode, marks a password as set, and allows the unlock sound
     * before opening the unlock screen.
     */
    private PasscodeActivity unlockScreen() {
        prefs().edit().putString("password", "1345").putString("password_type", "passcode")
                .putBoolean("is_password_set", true).commit();
        soundPlays();
        return open(PasscodeActivity.class);
    }

    @Test
    public void rightPasscodeUnlocksWrongOneShakes() {
        PasscodeActivity screen = unlockScreen();
        // A wrong code vibrates, clears the dots and keeps the screen open.
        tap(screen, ONE, ONE, ONE, ONE);
        assertTrue(vibrating());
        assertNull(((ImageView) screen.findViewById(R.id.choosefirst)).getDrawable());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // Opened without LOCKED_PACKAGE, the right code goes on to the splash screen and finishes.
        tap(screen, ONE, THREE, FOUR, FIVE);
        started(screen, SplashActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyPhotoKeypadShowsTheStoredPhoto() {
        // b3 is 50x30 (landscape) and b4 30x50 (portrait); the keys show them at 200x120 and
        // 120x200, each side multiplied by 4, so the aspect ratio is kept.
        prefs().edit().putString("b3", Utils.encodeTobase64(Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888)))
                .putString("b4", Utils.encodeTobase64(Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888))).commit();
        // Checks each keypad theme from 0 to 5 in turn.
        for (int theme = 0; theme <= 5; theme++) {
            prefs().edit().putInt("theme_pos", theme).commit();
            PasscodeActivity screen = unlockScreen();
            Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(THREE)).getDrawable()).getBitmap();
            // The bitmap on the key must not be recycled, since a view still draws it.
            assertFalse(shown.isRecycled());
            assertEquals(200 + "x" + 120, shown.getWidth() + "x" + shown.getHeight());
            shown = ((BitmapDrawable) ((ImageView) screen.findViewById(FOUR)).getDrawable()).getBitmap();
            assertEquals(120 + "x" + 200, shown.getWidth() + "x" + shown.getHeight());
        }
    }

    @Test
    public void forgotWithTheRightAnswerSetsANewPasscode() {
        // The question and answer are stored as a JSON array of two strings.
        prefs().edit().putString(NewPassword.QUESTIONANSWER, "[\"Pet?\",\"Rex\"]").commit();
        PasscodeActivity screen = unlockScreen();
        tap(screen, R.id.forgot);
        PasswordRecoveryActivity recovery = open(PasswordRecoveryActivity.class, started(screen, PasswordRecoveryActivity.class));
        EditText answer = recovery.findViewById(R.id.etAnswer);
        answer.setText("Max");
        tap(recovery, R.id.btnSave);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        // "rex" is accepted for "Rex", so the recovery answer is compared without regard to case.
        answer.setText("rex");
        tap(recovery, R.id.btnSave);
        started(recovery, NewPassword.class);
    }
}
