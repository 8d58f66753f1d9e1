package bravetor.myphotoapplock.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Image helpers of the theme and lock screens, and the cached exit list.
 */
public class Utils {
    /**
     * The IDFU.data key (SharedPreference.LoadPref/SavePref) of the pattern's node shape.
     */
    public static String str = "pattern_shape";

    /**
     * The exit list last received from the app-link server; empty until then.
     */
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    /**
     * The bitmap of an image file, or null when it cannot be read.
     */
    public static Bitmap loadImageFromStorage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping its aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width >= height) {
            height = Math.max(1, Math.round((float) height * maxSize / width));
            width = maxSize;
        } else {
            width = Math.max(1, Math.round((float) width * maxSize / height));
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * The centred square of the bitmap, as large as its shorter side.
     */
    public static Bitmap getCroppedBitmapSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }
}
