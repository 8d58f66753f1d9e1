/*
 * Preview of the pattern view, used to set a photo per node and the node shape. A drag picks a
 * node and records its digit in clickedNode, then starts the cropper. onActivityResult turns the
 * crop into a PNG for that node, stores its path and applies the photos to the preview again. The
 * shape dialog stores the chosen shape and relaunches the screen so onCreate applies it.
 */
package bravetor.myphotoapplock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import bravetor.myphotoapplock.Adapter.PatternThemeAdapter;
import bravetor.myphotoapplock.Utils.PatternUtils;
import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.parser.Utils;

/**
 * Lets the user pick the pattern's node shape and a photo for each node. A photo is saved as a
 * file in the app's storage, and its path goes under "img" plus the node's number.
 */
public class PatternThemeActivity extends AppCompatActivity {
    private static final String TAG = "PatternThemeActivity";
    Lock9ViewY lock9View;
    SharedPreference sharedPreference;
    /**
     * Digit of the node being edited, set before the cropper starts and read when its result
     * returns.
     */
    String clickedNode;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_theme);
        sharedPreference = new SharedPreference();
        lock9View = findViewById(R.id.lock_9_view);
        lock9View.setType(sharedPreference.LoadPref(Utils.str, this));
        PatternUtils.AdaptPatternView(lock9View, this);
        // A touch on a node picks the photo of the first node touched.
        lock9View.setCallBack(new Lock9ViewY.CallBack() {
            @Override
            public void onFinish(String password) {
                // For example, a drag "472" edits node 4.
                clickedNode = password.substring(0, 1);
                // A square aspect with an oval overlay; the result comes back to onActivityResult
                // under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(null).setAspectRatio(1, 1)
                        .setCropShape(CropImageView.CropShape.OVAL).start(PatternThemeActivity.this);
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.txtChngShape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShapeDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests and cancelled crops, so nothing is written unless a crop
        // succeeded.
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || resultCode != RESULT_OK) {
            return;
        }
        try {
            Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), CropImage.getActivityResult(data).getUri());
            Bitmap bitmap = Utils.getResizedBitmap(Utils.getCroppedBitmapSquare(picked), 400);
            // One file per node, e.g. pattern_img4.png for node 4; a new photo for the same node
            // overwrites it.
            File file = new File(getFilesDir(), "pattern_img" + clickedNode + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // Saved as lossless PNG; for PNG, the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The key mirrors the file name's digit, e.g. "img4". The photos are then applied to
            // the preview again so the new one shows.
            sharedPreference.SavePrefString("img" + clickedNode, file.getAbsolutePath(), this);
            PatternUtils.AdaptPatternView(lock9View, this);
        } catch (Exception e) {
            // Any failure to decode, resize or write is only logged. If it happens before the
            // preference is saved, the node keeps its old photo.
            Log.d(TAG, "onActivityResult: " + e);
        }
    }

    /**
     * The shapes t1 to t6; a choice is stored under Utils.str, and the screen relaunches with it.
     */
    void openShapeDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shape_option_dialog);
        RecyclerView rv = dialog.findViewById(R.id.rv_number_shape);
        // A single row that scrolls sideways through the six shapes.
        rv.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        ArrayList<Integer> shapes = new ArrayList<>();
        for (int shape : new int[]{R.mipmap.t1, R.mipmap.t2, R.mipmap.t3, R.mipmap.t4, R.mipmap.t5, R.mipmap.t6}) {
            shapes.add(shape);
        }
        rv.setAdapter(new PatternThemeAdapter(this, shapes, new LockThemeActivity.ThemeSelectionListner() {
            @Override
            public void themeSelect() {
                // The chosen position is read back from "pattern_pos", or 5 if it is absent, and
                // stored under Utils.str, which setType reads in onCreate.
                int position = sharedPreference.getIntPref(PatternThemeActivity.this, "pattern_pos", 5);
                sharedPreference.SavePref(Utils.str, String.valueOf(position), PatternThemeActivity.this);
                dialog.dismiss();
                // Relaunching reruns onCreate with the new shape. No animation hides the swap, and
                // finish drops the old copy from the back stack.
                startActivity(new Intent(PatternThemeActivity.this, PatternThemeActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                finish();
            }
        }));
        dialog.show();
        // Sized after show, once the dialog's window exists, so it spans the full screen width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
