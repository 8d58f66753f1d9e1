/*
 * Draws patterns on Lock9ViewY by sending a touch down, moves and an up through the centres of
 * chosen node views, then checks ChangePatternActivity, where a pattern is drawn twice and
 * confirmed, and PatternActivity, which unlocks with it. A pattern is stored as its node numbers
 * in drawing order, so nodes 1, 2, 3, 6 become "1236" under "password".
 */
package bravetor.myphotoapplock;

import static bravetor.myphotoapplock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Set a pattern, unlock with it, through touches on Lock9ViewY. */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /** Drags across the given nodes (1 to 9) of the activity's pattern view. */
    static void draw(Activity activity, int... nodes) {
        Lock9ViewY view = activity.findViewById(R.id.lock_9_view);
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (int node : nodes) {
            // Node n is child n - 1 of the pattern view, so nodes are numbered from 1.
            View child = view.getChildAt(node - 1);
            x = (child.getLeft() + child.getRight()) / 2f;
            y = (child.getTop() + child.getBottom()) / 2f;
            // The first event is ACTION_DOWN and each later node an ACTION_MOVE, so the nodes form
            // one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // ACTION_UP at the last node's centre ends the gesture; idle then runs whatever the view
        // posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void patternDrawnTwiceIsConfirmedAsTypePattern() {
        // The type starts as "passcode" so the check below shows that confirming a pattern
        // switches it to "pattern".
        prefs().edit().putString("password_type", "passcode").commit();
        ChangePatternActivity screen = open(ChangePatternActivity.class);
        View confirm = screen.findViewById(R.id.confirmButton);
        draw(screen, 1, 2, 3, 6);
        // One drawing leaves Confirm disabled; a second, matching drawing enables it.
        assertFalse(confirm.isEnabled());
        draw(screen, 1, 2, 3, 6);
        assertTrue(confirm.isEnabled());
        tap(screen, R.id.confirmButton);
        assertEquals("1236", prefs().getString("password", null));
        assertEquals("pattern", prefs().getString("password_type", null));
        assertTrue(prefs().getBoolean("is_password_set", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mismatchSaysSoAndRestarts() {
        ChangePatternActivity screen = open(ChangePatternActivity.class);
        draw(screen, 1, 2, 3, 6);
        draw(screen, 1, 2, 3, 9);
        // "1236" against "1239" is a mismatch: the toast shows and Confirm stays disabled.
        assertEquals("Both Pattern did not match - Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.confirmButton).isEnabled());
        draw(screen, 7, 8, 7, 9); // a node joins once: "789"
        draw(screen, 7, 8, 9);
        assertTrue(screen.findViewById(R.id.confirmButton).isEnabled());
        draw(screen, 1, 2, 3); // a mismatch after a match disables Confirm again
        assertFalse(screen.findViewById(R.id.confirmButton).isEnabled());
    }

    @Test
    public void storedPatternUnlocksAnotherDoesNot() {
        // No "password_type" is stored here; the pattern screen is opened directly.
        prefs().edit().putString("password", "1236").putBoolean("is_password_set", true).commit();
        soundPlays();
        PatternActivity screen = open(PatternActivity.class);
        // "789" differs from "1236": a toast shows and nothing is started.
        draw(screen, 7, 8, 9);
        assertEquals("Wrong Pattern Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The stored pattern goes on to the splash screen and finishes the unlock screen.
        draw(screen, 1, 2, 3, 6);
        started(screen, SplashActivity.class);
        assertTrue(screen.isFinishing());
    }
}
