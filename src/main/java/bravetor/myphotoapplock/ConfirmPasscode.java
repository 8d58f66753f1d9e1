/*
 * Second step of setting a four-digit passcode: the user re-enters the digits, which are built up
 * in the static AppLockConstants.confirm_passcode and compared with AppLockConstants.passcode.
 * Four ImageViews act as dots, and a dot counts as filled when it holds a drawable, so the dots
 * themselves mark how far entry has got. Each of the ten digit listeners fills the first empty dot
 * and extends the string; filling the fourth calls gotoNext. A match commits the passcode and the
 * type "passcode" to "MyPreferences" and moves to PasswordRecoverSetActivity; a mismatch clears
 * the dots, shakes the dot row and vibrates.
 */
package bravetor.myphotoapplock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ConfirmPasscode extends AppCompatActivity {


    /**
     * Entry dots in order; their drawable state, not a counter, records how many digits have been
     * entered.
     */
    ImageView imageone,imagetwo,imagethree,imagefour;
    /**
     * Ten digit keys plus deletecancle, which removes the last digit.
     */
    ImageView btnone,btntwo,btnthree,btnfour,btnfive,btnsix,
    btnseven,btneight,btnnine,btnzero,deletecancle;
    /**
     * Editor for the same "MyPreferences" file the pattern screen writes, so the passcode saved
     * here replaces a stored pattern under the same keys.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.activity_confirm_passcode);
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        deletecancle = findViewById(R.id.choosedeletecancel);
        imageone = findViewById(R.id.choosefirst);
        imagetwo = findViewById(R.id.choosesceond);
        imagethree = findViewById(R.id.choosethird);
        imagefour = findViewById(R.id.choosefour);
        btnone = findViewById(R.id.btnchooseone);
        btntwo = findViewById(R.id.btnchoosetwo);
        btnthree = findViewById(R.id.btnchoosethree);
        btnfour = findViewById(R.id.btnchoosefour);
        btnfive = findViewById(R.id.btnchoosefive);
        btnsix = findViewById(R.id.btnchoosesix);
        btnseven = findViewById(R.id.btnchooseseven);
        btneight = findViewById(R.id.btnchooseeight);
        btnnine = findViewById(R.id.btnchoosenine);
        btnzero = findViewById(R.id.btnchoosezero);



        // All ten digit listeners follow this shape and differ only in the digit appended.
        // Example: pressing 7, 3, 3, 9 gives "7", "73", "733", then "7339" and a call to gotoNext.
        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null drawable means the dot is empty; the chain picks the first empty dot, so
                // a press with all four dots filled does nothing.
                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Assigns rather than appends, which drops any digits left over from an
                    // earlier failed attempt, since gotoNext clears the dots but not the string.
                    AppLockConstants.confirm_passcode = "1";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    // Dots two to four append, so the string length tracks the number of filled
                    // dots.
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"1";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"1";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"1";
                    // Only the fourth digit triggers the comparison, after the string already
                    // holds all four digits.
                    gotoNext();
                }

            }
        });


        // Same steps as digit one with "2"; keeping the ten listeners identical apart from the
        // digit is what keeps dots and string in step.
        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "2";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"2";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"2";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"2";
                    gotoNext();
                }


            }
        });

        // Digit three; a change to the fill or append rules must be made in all ten listeners
        // alike.
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "3";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"3";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"3";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"3";
                    gotoNext();
                }


            }
        });







        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "4";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"4";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"4";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"4";
                    gotoNext();
                }


            }
        });


        // Digit five; like the others it only reaches gotoNext from the fourth dot, so fewer than
        // four digits are never compared.
        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "5";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"5";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"5";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"5";
                    gotoNext();
                }


            }
        });


        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "6";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"6";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"6";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"6";
                    gotoNext();
                }


            }
        });


        // Digit seven; clicks are handled one at a time on the UI thread, so two quick presses
        // cannot fill the same dot.
        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "7";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"7";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"7";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"7";
                    gotoNext();
                }


            }
        });

        // Digit eight; the string is a shared static, so its contents outlive this screen until
        // the next first-dot press resets it.
        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "8";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"8";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"8";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"8";
                    gotoNext();
                }


            }
        });

        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "9";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"9";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"9";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"9";
                    gotoNext();
                }


            }
        });


        // Digit zero is appended as the character "0", so a passcode such as "0420" keeps its
        // leading zero as a string.
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageone.getDrawable()==null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = "0";

                }else if (imagetwo.getDrawable()==null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"0";
                }else if (imagethree.getDrawable()==null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"0";
                }else if (imagefour.getDrawable()==null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.confirm_passcode = AppLockConstants.confirm_passcode+"0";
                    gotoNext();
                }


            }
        });


        // Clears the last filled dot, searching from the fourth back to the first, then trims one
        // character so the string keeps matching the dot count. Example: dots one to three filled
        // and string "735" clears the third dot and leaves "73".
        deletecancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no dots filled this chain returns early, so the string is not trimmed.
                    if (imagefour.getDrawable()!=null)
                        imagefour.setImageDrawable(null);
                    else if (imagethree.getDrawable()!=null)
                        imagethree.setImageDrawable(null);
                    else if (imagetwo.getDrawable()!=null)
                        imagetwo.setImageDrawable(null);
                    else if (imageone.getDrawable()!=null)
                        imageone.setImageDrawable(null);
                    else
                        return;

                    // keep the entered digits in step with the filled dots
                    String entered = AppLockConstants.confirm_passcode;
                    // The guard skips trimming when the string is null or empty, which avoids
                    // substring failing on a negative end index.
                    if (entered != null && entered.length() > 0)
                        AppLockConstants.confirm_passcode = entered.substring(0, entered.length() - 1);

                }catch (Exception e){
                    // Any exception is printed and swallowed, leaving dots and string as they
                    // stood at that moment.
                    e.printStackTrace();         }
            }
        });


    }

    /**
     * Compares the four entered digits with AppLockConstants.passcode; equals returns false when
     * that value is null, so a missing first entry takes the mismatch path.
     */
    public void gotoNext(){



        // A match saves and moves on; the stored value is the confirm string, which is equal here
        // to the first entry.
        if (AppLockConstants.confirm_passcode.equals(AppLockConstants.passcode)){
            // Each put is committed on its own; unlike the pattern screen, is_password_set is not
            // written here.
            editor.putString("password", AppLockConstants.confirm_passcode).commit();
            editor.putString("password_type", "passcode").commit();
            // finish after startActivity removes this screen, so Back from the recovery screen
            // does not return to it.
            Intent i = new Intent(ConfirmPasscode.this,PasswordRecoverSetActivity.class);
            startActivity(i);
            finish();
        }else {

            // Clearing all four dots lets the next press start at the first dot, which also resets
            // the string.
            imageone.setImageDrawable(null);
            imagetwo.setImageDrawable(null);
            imagethree.setImageDrawable(null);
            imagefour.setImageDrawable(null);
            // onPassError runs after the dots are cleared, so the shake plays on an empty row.
            onPassError();

        }


    }

    /**
     * Gives mismatch feedback: a shake animation on the dot row and a 600 ms vibration.
     */
    private void onPassError() {

        // The Thread object serves only as a Runnable; it is never started, so run executes
        // through runOnUiThread on the UI thread, where views may be animated.
        Thread thread = new Thread(){
            @Override
            public void run(){
                Animation  animation = AnimationUtils.loadAnimation(ConfirmPasscode.this, R.anim.shake);
                findViewById(R.id.linearLayout3).startAnimation(animation);
            }
        };

        // Called from a click listener, already on the UI thread, so runOnUiThread runs the
        // animation at once.
        runOnUiThread(thread );

        // vibrate takes milliseconds, so 600 is a 0.6 second buzz.
        Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vib.vibrate(600);
    }
}
