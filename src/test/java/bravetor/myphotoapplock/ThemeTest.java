/*
 * Robolectric tests of the two photo-theme screens, LockThemeActivity for the passcode keys and
 * PatternThemeActivity for the pattern nodes. Picking a shape from the dialog stores its position
 * and makes the screen start itself again, and the test opens that relaunch intent as the new
 * screen. Photos come through the platform picker that CropImage.start launches; a 300x200 image
 * comes back as 400x400. The lock screens that use the themes are then opened to check what they
 * show.
 */
package bravetor.myphotoapplock;

import static bravetor.myphotoapplock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.parser.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Passcode photo theme, pattern photo theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /** Picks the shape at the given position in the shape dialog; returns the relaunch. */
    private static Intent pickShape(Activity screen, int position) {
        tap(screen, R.id.txtChngShape);
        RecyclerView shapes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_number_shape);
        // The row at that position must already be laid out in the dialog, or no holder is found
        // and the call fails.
        shapes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivTheme).performClick();
        idle();
        // After a pick the screen starts itself again, so the next started intent is the one to
        // open as the new screen.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the shape dialog again: the saved shape is marked, and its row, rebound to the next shape, is not. */
    private static void markFollowsShape(Activity screen, int saved) throws Exception {
        tap(screen, R.id.txtChngShape);
        RecyclerView shapes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_number_shape);
        RecyclerView.ViewHolder row = shapes.findViewHolderForAdapterPosition(saved);
        ImageView mark = row.itemView.findViewById(R.id.ivThemeSelector);
        // The mark is not necessarily set the moment the dialog opens, so the helper waits until
        // it is.
        await(() -> mark.getDrawable() != null);
        // Rebinding the same holder to the next position checks that the adapter clears a mark
        // left from an earlier bind.
        shapes.getAdapter().bindViewHolder(row, saved + 1);
        assertNull(mark.getDrawable());
    }

    /** Answers the image picker that the screen opened, with a 300x200 photo or with nothing. */
    private static void answerPicker(Activity screen, boolean photo) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is not square, so the 400x400 results below show that the screens square
            // and scale it themselves.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cancelled pick returns no data, which CropImage.getActivityResult turns into a null
        // Uri.
        shadowOf(screen).receiveResult(pick, photo ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                photo ? new Intent().setData(Uri.fromFile(file)) : null);
        idle();
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void passcodeKeypadShapeAndPhotoKeys() throws Exception {
        Intent relaunch = pickShape(open(LockThemeActivity.class), 2);
        assertEquals(2, prefs().getInt("theme_pos", -1));
        LockThemeActivity screen = open(LockThemeActivity.class, relaunch);
        markFollowsShape(screen, 2);
        assertEquals("star2", ((LinearLayout) screen.findViewById(R.id.mainLockLout)).getChildAt(0).getTag());
        ImageView four = screen.findViewById(R.id.btnchoosefour);
        Object before = four.getDrawable();
        tap(screen, R.id.btnchoosefour);
        answerPicker(screen, false);
        // The cancelled pick leaves the very same drawable object on the key and stores nothing
        // under b4.
        assertSame(before, four.getDrawable());
        assertFalse(prefs().contains("b4"));
        tap(screen, R.id.btnchoosethree);
        answerPicker(screen, true);
        ImageView three = screen.findViewById(R.id.btnchoosethree);
        assertEquals("400x400", size(((BitmapDrawable) three.getDrawable()).getBitmap()));
        // The photo is also stored as a Base64 string under b3 and decodes to the same 400x400
        // size.
        assertEquals("400x400", size(Utils.decodeBase64(prefs().getString("b3", ""))));
        PasscodeActivity lock = open(PasscodeActivity.class);
        // The passcode lock shows the stored 400x400 photo at 200x200.
        assertEquals("200x200", size(((BitmapDrawable) ((ImageView) lock.findViewById(R.id.btnchoosethree)).getDrawable()).getBitmap()));
    }

    @Test
    public void patternShapeAndPhotoNodes() throws Exception {
        Intent relaunch = pickShape(open(PatternThemeActivity.class), 3);
        assertEquals(3, new SharedPreference().LoadPref(Utils.str, RuntimeEnvironment.getApplication()));
        PatternThemeActivity screen = open(PatternThemeActivity.class, relaunch);
        markFollowsShape(screen, 3);
        PatternTest.draw(screen, 4);
        answerPicker(screen, false);
        // The cancelled pick leaves img4 reading as an empty string, while img5 below holds the
        // path of a file that exists.
        assertEquals("", new SharedPreference().LoadPrefString("img4", RuntimeEnvironment.getApplication()));
        PatternTest.draw(screen, 5);
        answerPicker(screen, true);
        assertTrue(new File(new SharedPreference().LoadPrefString("img5", RuntimeEnvironment.getApplication())).isFile());
        Lock9ViewY pattern = open(ChangePatternActivity.class).findViewById(R.id.lock_9_view);
        // Child 4 of the pattern view carries the 400x400 photo; child 3, left without a photo,
        // carries an image of another size.
        assertEquals("400x400", size(((Lock9ViewY.NodeView) pattern.getChildAt(4)).NodeSrc));
        assertNotEquals("400x400", size(((Lock9ViewY.NodeView) pattern.getChildAt(3)).NodeSrc));
    }
}
