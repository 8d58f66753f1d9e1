/*
 * Lets the user choose a keypad shape for the lock screen and give each digit key its own cropped
 * photo. onCreate reads the saved "theme_pos" preference, inflates the matching keypad layout into
 * mainLockLout and sends taps on its ten digit images to onClick. A digit tap records the digit in
 * clickedNumber and opens the cropper. onActivityResult then encodes the returned image as Base64
 * and stores it under that digit's key, "b1" to "b9" or "b0", while also showing it on the key.
 * Picking a shape in the dialog restarts the activity, so onCreate inflates whichever layout is
 * now saved.
 */
package bravetor.myphotoapplock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bravetor.myphotoapplock.Adapter.ThemeOptionAdapter;
import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.parser.Utils;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;

public class LockThemeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int SELECT_IMAGE = 100;
    private static final String TAG = "loglog";
    LinearLayout mainLockLout;
    private View view;
    /**
     * Digit of the last tapped key, set in onClick and read in onActivityResult to decide which
     * key and which preference receive the photo, so it has to keep its value while the cropper is
     * open.
     */
    String clickedNumber;
    ImageView btnone, btntwo, btnthree, btnfour, btnfive, btnsix, btnseven,
            btneight, btnnine, btnzero;
    SharedPreference sharedPreference;
    Dialog dialog;
    /**
     * Latest photo from the cropper, first squared by Utils and then resized before it is stored
     * and shown.
     */
    private Bitmap bitmap;
    TextView txtChngShape;
    /**
     * Handed to ThemeOptionAdapter when the dialog is built; it is assigned at the end of
     * onCreate, before any tap can open the dialog.
     */
    ThemeSelectionListner themeSelectionListner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_theme);
        mainLockLout = findViewById(R.id.mainLockLout);
        txtChngShape = findViewById(R.id.txtChngShape);
        txtChngShape.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake2));
        sharedPreference = new SharedPreference();


        try {
            // Clears any earlier keypad so only the layout inflated below is shown.
            mainLockLout.removeAllViews();
        } catch (Exception e) {
            Log.d(TAG, "onResume: empty lout");
        }

        // Positions 0 to 6 each pick one keypad layout; the default 6 selects default_lock_view
        // when no shape has been saved yet.
        int theme_pos = sharedPreference.getIntPref(LockThemeActivity.this, "theme_pos", 6);

        switch (theme_pos) {

            case 0:
                view = getLayoutInflater().inflate(R.layout.circle_lock_view, null);
                break;
            case 1:
                view = getLayoutInflater().inflate(R.layout.flower_lock_view, null);
                break;
            case 2:
                view = getLayoutInflater().inflate(R.layout.star2_lock_view, null);
                break;
            case 3:
                view = getLayoutInflater().inflate(R.layout.heart_lock_view, null);
                break;
            case 4:
                view = getLayoutInflater().inflate(R.layout.star_lock_view, null);
                break;
            case 5:
                view = getLayoutInflater().inflate(R.layout.star1_lock_view, null);
                break;
            case 6:
                view = getLayoutInflater().inflate(R.layout.default_lock_view, null);
                break;

        }

        // The digit images that numberClick searches for live inside this inflated layout, so it
        // must be added before numberClick runs.
        mainLockLout.addView(view);


        numberClick();


        findViewById(R.id.ivDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });  findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtChngShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThemeDialog();
            }
        });
        // Reset only reloads this screen from the saved shape and photos; the code here changes no
        // preferences.
        Button reset = findViewById(R.id.btnReset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(LockThemeActivity.this, LockThemeActivity.class));
            }
        });



        // Dismisses the dialog, relaunches this activity without an animation and finishes the
        // current one, so the new onCreate reads theme_pos again and inflates that layout.
        themeSelectionListner = new ThemeSelectionListner() {
            @Override
            public void themeSelect() {
                Log.d(TAG, "onClick: clicked");
                dialog.dismiss();
                Intent in = new Intent(getApplicationContext(), LockThemeActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(in);
                finish();
            }
        };


    }



    /**
     * Looks up the ten digit images inside the inflated keypad rather than the activity layout and
     * sends every tap to this activity's onClick, so each shape layout has to define all ten
     * btnchoose ids.
     */
    private void numberClick() {
        btnone = view.findViewById(R.id.btnchooseone);
        btntwo = view.findViewById(R.id.btnchoosetwo);
        btnthree = view.findViewById(R.id.btnchoosethree);
        btnfour = view.findViewById(R.id.btnchoosefour);
        btnfive = view.findViewById(R.id.btnchoosefive);
        btnsix = view.findViewById(R.id.btnchoosesix);
        btnseven = view.findViewById(R.id.btnchooseseven);
        btneight = view.findViewById(R.id.btnchooseeight);
        btnnine = view.findViewById(R.id.btnchoosenine);
        btnzero = view.findViewById(R.id.btnchoosezero);

        btnone.setOnClickListener(this);
        btntwo.setOnClickListener(this);
        btnthree.setOnClickListener(this);
        btnfour.setOnClickListener(this);
        btnfive.setOnClickListener(this);
        btnsix.setOnClickListener(this);
        btnseven.setOnClickListener(this);
        btneight.setOnClickListener(this);
        btnnine.setOnClickListener(this);
        btnzero.setOnClickListener(this);
    }

    /**
     * Maps the tapped key's id to its digit (btnchoosezero gives "0"), then opens the cropper on
     * every tap; the chosen image is applied later in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnchooseone:
                clickedNumber = "1";
                break;
            case R.id.btnchoosetwo:
                clickedNumber = "2";
                break;
            case R.id.btnchoosethree:
                clickedNumber = "3";
                break;
            case R.id.btnchoosefour:
                clickedNumber = "4";
                break;
            case R.id.btnchoosefive:
                clickedNumber = "5";
                break;
            case R.id.btnchoosesix:
                clickedNumber = "6";
                break;
            case R.id.btnchooseseven:
                clickedNumber = "7";
                break;
            case R.id.btnchooseeight:
                clickedNumber = "8";
                break;
            case R.id.btnchoosenine:
                clickedNumber = "9";
                break;
            case R.id.btnchoosezero:
                clickedNumber = "0";
                break;
        }
        openGallery();

    }


    //open gallery
    public void openGallery() {

        // Forces a 1:1 oval crop so each photo fits a round digit button. The cropper returns
        // through onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setBorderCornerThickness(2)
                .setBorderLineColor(Color.WHITE)
                .setCropShape(CropImageView.CropShape.OVAL)
                .start(this);
    }

    /**
     * Handles the cropper's return: it loads the cropped file from the result's URI, squares it
     * with Utils, then resizes it, encodes it and saves it for the key held in clickedNumber.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays -1 until the digit is matched below; -1 fits no case in the second switch, so then
        // no key is updated.
        int pos = -1;
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {


                try {
                    Bitmap bitmap1 = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), result.getUri());

                    bitmap = Utils.getCroppedBitmapSquare(bitmap1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Leaving the picker without an image keeps the keys as they were.
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || resultCode != RESULT_OK) return;
        // The resized image, not the squared one, is the one both encoded and shown, so the stored
        // string matches what the key displays.
        bitmap = Utils.getResizedBitmap(bitmap, 400);
        String strBmp = Utils.encodeTobase64(bitmap);
        // Set on every successful crop, before the key is known, so the flag is true once any
        // photo has been chosen.
        sharedPreference.setOprationsPref(LockThemeActivity.this,
                "isPasscodeThemeSet", true);

        // Digit to index: "1" to "9" become 0 to 8 and "0" becomes 9, putting zero last. For
        // example, "7" gives pos 6, which updates btnseven and key "b7".
        switch (clickedNumber) {
            case "1":
                pos = 0;
                break;
            case "2":
                pos = 1;
                break;
            case "3":
                pos = 2;
                break;
            case "4":
                pos = 3;
                break;
            case "5":
                pos = 4;
                break;
            case "6":
                pos = 5;
                break;
            case "7":
                pos = 6;
                break;
            case "8":
                pos = 7;
                break;
            case "9":
                pos = 8;
                break;
            case "0":
                pos = 9;
                break;
        }

        // Shows the photo on the tapped key right away and stores its Base64 text under "b" plus
        // the digit, for example "b0" for zero.
        switch (pos) {
            case 0:
                btnone.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b1", strBmp);
                break;
            case 1:
                btntwo.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b2", strBmp);
                break;
            case 2:
                btnthree.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b3", strBmp);
                break;
            case 3:
                btnfour.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b4", strBmp);
                break;
            case 4:
                btnfive.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b5", strBmp);
                break;
            case 5:
                btnsix.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b6", strBmp);
                break;
            case 6:
                btnseven.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b7", strBmp);
                break;
            case 7:
                btneight.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b8", strBmp);
                break;
            case 8:
                btnnine.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b9", strBmp);
                break;
            case 9:
                btnzero.setImageBitmap(bitmap);
                sharedPreference.setStringPref(LockThemeActivity.this, "b0", strBmp);
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: resume");


    }




    /**
     * Builds a dialog with no title holding a single horizontal row of six shape previews, t1 to
     * t6. The adapter receives themeSelectionListner, and dialog is kept in a field so that
     * callback can dismiss it.
     */
    void openThemeDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shape_option_dialog);
        RecyclerView rv = dialog.findViewById(R.id.rv_number_shape);
        rv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(LockThemeActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(gridLayoutManager);
        ArrayList<Integer> headerArray = new ArrayList<>();
        headerArray.add(R.mipmap.t1);
        headerArray.add(R.mipmap.t2);
        headerArray.add(R.mipmap.t3);
        headerArray.add(R.mipmap.t4);
        headerArray.add(R.mipmap.t5);
        headerArray.add(R.mipmap.t6);

        ThemeOptionAdapter themeOptionAdapter = new ThemeOptionAdapter(
                LockThemeActivity.this, headerArray, themeSelectionListner);
        rv.setAdapter(themeOptionAdapter);
        dialog.show();
        Window window = dialog.getWindow();
        // The width is set after show(), so the row spans the full screen width while the height
        // wraps the previews.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Callback that ThemeOptionAdapter receives to report a shape choice; the implementation in
     * onCreate restarts this activity.
     */
    public interface ThemeSelectionListner {
        void themeSelect();
    }
}
