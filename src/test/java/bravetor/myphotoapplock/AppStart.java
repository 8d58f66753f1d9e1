/*
 * Walks the app's screens the way a user launching it would see them. Starting from the launcher
 * intent, each round resolves the intent to an activity class through the package manager, builds
 * and resumes that activity, lays its window out at 480 by 800 pixels, draws it into a bitmap
 * saved as a numbered PNG in target/screens, and then takes the next intent that activity started.
 * The walk ends when a screen starts nothing or after twenty screens, so two screens that start
 * each other cannot loop forever.
 */
package bravetor.myphotoapplock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app (README): does the host's part as Android does. It resolves the launcher
 * intent from the manifest, starts that activity, follows each activity that one starts, and
 * saves a picture of each screen reached to target/screens/. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        // mkdirs creates the folder when it is missing; an existing folder is left as it is.
        screens.mkdirs();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // Screen numbers start at 1 and also become the prefix of each file name.
        for (int screen = 1; intent != null && screen <= 20; screen++) {
            // The package manager matches the intent against the manifest; the class name it
            // returns is then loaded by reflection.
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Running the main looper's pending work lets the picture show the screen after its
            // startup callbacks, not before.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // The decor view has no parent to size it, so it is measured and laid out by hand;
            // without this it would have zero size and draw nothing.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // For example the first screen, if it is SplashActivity, is saved as
            // "1-SplashActivity.png".
            File file = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + " -> " + file);
            // A null intent, when the screen started nothing, ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
