/*
 * Loads up to nine node images for the Lock9ViewY pattern grid from saved file paths and gives
 * them to its first nine children in order. The Context-only AdaptPatternView creates the static
 * SharedPreference, reads keys img1 to img9 through getImgForPattern, and passes the bitmaps to
 * the Bitmap overload. That overload puts the bundled mipmap images d1 to d9 in place of any null
 * bitmap and refreshes the view.
 */
package bravetor.myphotoapplock.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bravetor.myphotoapplock.Lock9ViewY;
import bravetor.myphotoapplock.R;
import bravetor.myphotoapplock.parser.Utils;

public class PatternUtils {
    /**
     * Assigned by the Context-only AdaptPatternView; getImgForPattern dereferences it, so that
     * method must have run before getImgForPattern is called.
     */
    public static SharedPreference sharedPreference;

    public static void AdaptPatternView(Lock9ViewY lock9ViewY, Context ctx){
        sharedPreference = new SharedPreference();
        // Image n goes to child n-1, so the grid must already hold at least nine NodeView
        // children; any other child type fails the casts below.
        Bitmap d1 = getImgForPattern(1,ctx);
        Bitmap d2 = getImgForPattern(2,ctx);
        Bitmap d3 = getImgForPattern(3,ctx);
        Bitmap d4 = getImgForPattern(4,ctx);
        Bitmap d5 = getImgForPattern(5,ctx);
        Bitmap d6 = getImgForPattern(6,ctx);
        Bitmap d7 = getImgForPattern(7,ctx);
        Bitmap d8 = getImgForPattern(8,ctx);
        Bitmap d9 = getImgForPattern(9,ctx);

        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(0)).NodeSrc  = d1;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(1)).NodeSrc  = d2;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(2)).NodeSrc  = d3;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(3)).NodeSrc  = d4;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(4)).NodeSrc  = d5;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(5)).NodeSrc  = d6;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(6)).NodeSrc  = d7;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(7)).NodeSrc  = d8;
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(8)).NodeSrc  = d9;
        // Applies the same bitmaps through the other overload, which replaces nulls with defaults
        // and calls refresh, so nodes with no saved path still get an image.
        AdaptPatternView(lock9ViewY,d1, d2, d3, d4, d5, d6, d7, d8, d9,ctx);
    }

    // Missing images fall back to the bundled default node images.
    public static void AdaptPatternView(Lock9ViewY lock9ViewY, Bitmap d1, Bitmap d2, Bitmap d3, Bitmap d4, Bitmap d5, Bitmap d6, Bitmap d7, Bitmap d8, Bitmap d9,Context ctx) {

        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(0)).NodeSrc  = (d1==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d1):d1);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(1)).NodeSrc  = (d2==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d2):d2);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(2)).NodeSrc  = (d3==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d3):d3);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(3)).NodeSrc  = (d4==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d4):d4);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(4)).NodeSrc  = (d5==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d5):d5);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(5)).NodeSrc  = (d6==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d6):d6);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(6)).NodeSrc  = (d7==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d7):d7);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(7)).NodeSrc  = (d8==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d8):d8);
        ((Lock9ViewY.NodeView)lock9ViewY.getChildAt(8)).NodeSrc  = (d9==null?BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.d9):d9);

        lock9ViewY.refresh();
    }


    public static Bitmap getImgForPattern(int pimg_no, Context ctx) {

        // Reads from the IDFU.data file; LoadPrefString returns an empty string when the key is
        // missing or reading fails.
        String url = sharedPreference.LoadPrefString("img" + pimg_no,ctx);
        // An empty path means no custom image and gives null, which the Bitmap overload turns into
        // the default image.
        return (url.equals("") ? null : Utils.loadImageFromStorage(url));
    }
}
