/*
 * Robolectric tests of the start-up route: EmptyActivity reads is_password_set and password_type
 * from MyPreferences, finishes itself and starts the matching setup or unlock screen. Each case
 * writes only the keys it is given and then resolves the class of the started screen. A last test
 * checks that ManageSpaceActivity finishes at once and that AppLockApplication.getInstance returns
 * the running application.
 */
package bravetor.myphotoapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start-up routing, manage space, application object. */
@RunWith(RobolectricTestRunner.class)
public class StartupRoutingTest {

    private Class<?> routeFrom(Boolean isSet, String type) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPreferences", 0).edit();
        // A null argument leaves its key unwritten, so a fresh install is modelled by passing null
        // for both.
        if (isSet != null) editor.putBoolean("is_password_set", isSet);
        if (type != null) editor.putString("password_type", type);
        editor.commit();
        Activity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // Runs whatever setup posted to the main looper, so a start made there is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started or the intent names no component; otherwise the class that
        // the component names.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void freshInstallOpensPatternSetup() {
        assertEquals(ChangePatternActivity.class, routeFrom(null, null));
    }

    @Test
    public void noPasswordWithPasscodeTypeOpensNewPassword() {
        assertEquals(NewPassword.class, routeFrom(false, "passcode"));
    }

    @Test
    public void patternSetOpensPatternUnlock() {
        assertEquals(PatternActivity.class, routeFrom(true, "pattern"));
    }

    @Test
    public void passcodeSetOpensPasscodeUnlock() {
        assertEquals(PasscodeActivity.class, routeFrom(true, "passcode"));
    }

    @Test
    public void manageSpaceClosesAtOnceAndApplicationIsKnown() {
        Activity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertSame(RuntimeEnvironment.getApplication(), AppLockApplication.getInstance());
    }
}
