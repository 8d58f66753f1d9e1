/*
 * Shows a full-screen four-digit PIN pad and unlocks when the typed digits match the stored
 * password. onCreate reads the sound, vibration and theme preferences and inflates the chosen
 * keypad layout into mainLockLout. For themes other than the default it also swaps the digit
 * images through setLockView, then wires the ten digit buttons and the delete and forgot actions.
 * The typed digits live in the static AppLockConstants.passcode, while the four dot ImageViews
 * record how many are entered: a null drawable marks an empty slot. The fourth digit calls
 * gotoNext, which checks the "password" entry of MyPreferences; on a match doExit checks the
 * SharedPreference password again before finishing, and on a mismatch the dots are cleared and the
 * pad shakes and vibrates.
 */
package bravetor.myphotoapplock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.myphotoapplock.Utils.AppLockLogEvents;
import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.parser.Utils;
import bravetor.myphotoapplock.services.AppCheckServices;

public class PasscodeActivity extends Activity {

    /**
     * The four dot views act as the entry counter: each digit handler fills the first one whose
     * drawable is null, and delete empties the last filled one.
     */
    ImageView imageone, imagetwo, imagethree, imagefoure, deletecancle;
    /**
     * Digit keys, all taken from the inflated theme view, so their ids must exist in every theme
     * layout.
     */
    ImageView btnone, btntwo, btnthree, btnfoure, btnfive, btnsix, btnseven, btneight, btnnine, btnzero;
    MediaPlayer mediaPlayer;
    TextView forgot;
    /**
     * Read once in onCreate, so preference changes take effect only when the screen is created
     * again.
     */
    private boolean isSoundEnable, isVibrationEnable;
    SharedPreference sharedPreference;
    private ImageView ivAppIcon;
    /**
     * The "MyPreferences" file whose "password" entry gotoNext compares against.
     */
    private SharedPreferences sp;
    private View view;
    private String TAG = "home";

    /**
     * Container that receives the theme keypad view inflated in onCreate.
     */
    LinearLayout mainLockLout;

    @Override
    protected void onCreate(Bundle arg0) {

        // The title feature must be requested before setContentView below, because Android rejects
        // window feature requests once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        super.onCreate(arg0);
        setContentView(R.layout.activity_current_pass);
        sharedPreference = new SharedPreference();
        // Both settings default to true when nothing has been saved yet.
        isSoundEnable = sharedPreference.getOprationsPref(PasscodeActivity.this, "sound_enabled", true);
        isVibrationEnable = sharedPreference.getOprationsPref(PasscodeActivity.this, "vibrate_enabled", true);

        // Hardware volume keys adjust the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        sp = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        mainLockLout = findViewById(R.id.mainLockLout);

        // Clears any views left in the container before the theme view is added; a failure here is
        // only logged.
        try {
            mainLockLout.removeAllViews();
        } catch (Exception e) {
            Log.d(TAG, "onResume: empty lout");
        }
        // Theme position 0 to 6 picks the keypad layout, and 6 (the default when unset) uses the
        // plain default_lock_view.
        final int theme_pos = sharedPreference.getIntPref(PasscodeActivity.this, "theme_pos", 6);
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
        // The theme view must be attached before the dot lookups below, which search the whole
        // window rather than just view.
        mainLockLout.addView(view);

        ivAppIcon = findViewById(R.id.ivAppicon);

        // Looked up through the activity, so these ids may sit in either activity_current_pass or
        // the added theme view.
        imageone = findViewById(R.id.choosefirst);
        imagetwo = findViewById(R.id.choosesceond);
        imagethree = findViewById(R.id.choosethird);
        imagefoure = findViewById(R.id.choosefour);
        // Delete and forgot are looked up inside the theme view and forced visible whatever the
        // layout declares.
        deletecancle = view.findViewById(R.id.choosedeletecancel);
        forgot = view.findViewById(R.id.forgot);

        deletecancle.setVisibility(View.VISIBLE);
        forgot.setVisibility(View.VISIBLE);

        btnone = view.findViewById(R.id.btnchooseone);
        btntwo = view.findViewById(R.id.btnchoosetwo);
        btnthree = view.findViewById(R.id.btnchoosethree);
        btnfoure = view.findViewById(R.id.btnchoosefour);
        btnfive = view.findViewById(R.id.btnchoosefive);
        btnsix = view.findViewById(R.id.btnchoosesix);
        btnseven = view.findViewById(R.id.btnchooseseven);
        btneight = view.findViewById(R.id.btnchooseeight);
        btnnine = view.findViewById(R.id.btnchoosenine);
        btnzero = view.findViewById(R.id.btnchoosezero);

        // The default theme keeps the images from its layout; every other theme gets the per-digit
        // pictures loaded by setLockView.
        if (theme_pos != 6) {
            setLockView();
        }

        // Starting with all four dots empty means the first key press always lands in slot one and
        // restarts the passcode string.
        imageone.setImageDrawable(null);
        imagetwo.setImageDrawable(null);
        imagethree.setImageDrawable(null);
        imagefoure.setImageDrawable(null);

        // Each digit handler uses the same pattern: fill the first empty dot and record the digit.
        // Slot one assigns the digit, which discards any digits left from an earlier attempt,
        // while later slots append. For example, pressing 1, 2, 3, 4 gives "1", "12", "123",
        // "1234", and the fourth press calls gotoNext. A press while all four dots are full
        // changes nothing.
        btnone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "1";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "1";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "1";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "1";
                    // Only the fourth digit triggers the check, so the stored password is expected
                    // to be four digits long.
                    gotoNext();
                }
            }
        });

        btntwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "2";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "2";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "2";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "2";
                    gotoNext();
                }
            }
        });

        btnthree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "3";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "3";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "3";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "3";
                    gotoNext();
                }
            }
        });

        btnfoure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "4";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "4";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "4";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "4";
                    gotoNext();
                }
            }
        });

        btnfive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "5";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "5";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "5";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "5";
                    gotoNext();
                }
            }
        });

        btnsix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "6";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "6";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "6";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "6";
                    gotoNext();
                }
            }
        });

        btnseven.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "7";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "7";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "7";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "7";
                    gotoNext();
                }
            }
        });


        btneight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "8";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "8";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "8";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "8";
                    gotoNext();
                }
            }
        });

        btnnine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "9";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "9";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "9";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "9";
                    gotoNext();
                }
            }
        });
        // Zero follows the same pattern as the other digits.
        btnzero.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "0";
                } else if (imagetwo.getDrawable() == null) {

                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "0";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "0";
                } else if (imagefoure.getDrawable() == null) {
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = AppLockConstants.passcode + "0";
                    gotoNext();
                }
            }
        });


        // Delete walks the dots from the fourth back to the first and clears the last filled one,
        // removing one digit from the passcode to match. For example, with two dots filled and
        // passcode "12", slots four and three are empty, so slot two is cleared and the passcode
        // becomes "1". With no dot filled, nothing happens.
        deletecancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imagefoure.getDrawable() == null) {
                    if (imagethree.getDrawable() == null) {
                        if (imagetwo.getDrawable() == null) {
                            if (imageone.getDrawable() == null) {

                            } else {

                                imageone.setImageDrawable(null);// one
                                removeLastDigit();
                            }
                        } else {

                            imagetwo.setImageDrawable(null);// Sec
                            removeLastDigit();
                        }
                    } else {

                        imagethree.setImageDrawable(null);// Third
                        removeLastDigit();
                    }

                } else {

                    imagefoure.setImageDrawable(null);// fore
                    removeLastDigit();
                }

            }
        });


        // Opens password recovery on top of this screen without finishing it, so returning from
        // recovery shows the pad again.
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PasscodeActivity.this, PasswordRecoveryActivity.class);
                startActivity(i);
            }
        });

    }


    // Keeps the entered digits in step with the dots after a delete.
    private void removeLastDigit() {
        if (AppLockConstants.passcode != null && !AppLockConstants.passcode.isEmpty()) {
            // Drops the final character, so "123" becomes "12"; a null or empty passcode is left
            // as is.
            AppLockConstants.passcode = AppLockConstants.passcode.substring(0, AppLockConstants.passcode.length() - 1);
        }
    }


    /**
     * Called by a digit handler once the fourth dot is filled, which means
     * AppLockConstants.passcode then holds four characters.
     */
    public void gotoNext() {

        // String.matches treats the entered digits as a regular expression pattern that must cover
        // the whole stored string; for plain digits this amounts to an exact comparison.
        if (sp.getString("password", "").matches(AppLockConstants.passcode)) {

            // Sound and vibration run before doExit, so they play even if doExit's second password
            // check then fails.
            checkSound();
            checkVibration();
            doExit();
        } else {

            // Clearing all dots makes the next digit start a fresh attempt in slot one.
            imageone.setImageDrawable(null);// one
            imagetwo.setImageDrawable(null);// Sec
            imagethree.setImageDrawable(null);// Third
            imagefoure.setImageDrawable(null);// fore
            onPasscodeError();
        }
    }


    /**
     * Wrong-entry feedback: a shake animation on linearLayout3 and a 600 ms vibration.
     */
    protected void onPasscodeError() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                Animation shake = AnimationUtils.loadAnimation(PasscodeActivity.this, R.anim.shake);
                findViewById(R.id.linearLayout3).startAnimation(shake);

            }
        };
        // The Thread object is only passed as a Runnable: runOnUiThread executes its run method on
        // the UI thread and no separate thread is started.
        PasscodeActivity.this.runOnUiThread(thread);
        Vibrator vibs = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // This vibration does not consult the vibrate_enabled setting, unlike checkVibration.
        vibs.vibrate(600);

    }


    /**
     * Second gate after gotoNext: the passcode is compared with the password held by
     * SharedPreference rather than the MyPreferences entry.
     */
    private void doExit() {
        SharedPreference sharedPreference = new SharedPreference();
        if (AppLockConstants.passcode.matches(sharedPreference.getPassword(PasscodeActivity.this))) {
            Intent i = new Intent(this, SplashActivity.class);
            // Started by AppCheckServices over a locked app, finishing returns to that app.
            if (getIntent().getStringExtra(AppCheckServices.LOCKED_PACKAGE) == null) startActivity(i);
            // finish only schedules the activity to close, so the logging call below still runs.
            this.finish();

            AppLockLogEvents.logEvents("password_check_screen", "Correct Password", "correct_password", "");

        } else {
            // On this path the four dots stay as they were; only a toast and a log event report
            // the failure.
            Toast.makeText(getApplicationContext(), "Wrong Passcode Try Again", Toast.LENGTH_SHORT).show();

            AppLockLogEvents.logEvents("password_check_screen", "Wrong Password", "wrong_password", "");
        }
    }


    /**
     * Back finishes this screen; over a locked app it leaves to the home screen first. The static
     * passcode is left as is, and the next first digit replaces it.
     */
    @Override
    public void onBackPressed() {
        AppCheckServices.leaveLockedApp(this);
        finish();
    }

    /**
     * Only super is called and setIntent is not, so getIntent in doExit keeps returning the intent
     * that first created this activity, including its LOCKED_PACKAGE extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A new MediaPlayer is created on each successful entry and kept in the field; it is released
     * once the sound has played.
     */
    private void checkSound() {
        if (isSoundEnable) {
            mediaPlayer = MediaPlayer.create(PasscodeActivity.this, R.raw.unlock_sound);
            // The completion listener releases the player after the sound ends. The field still
            // holds that released instance until the next successful entry replaces it.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        } else {
            Log.d(TAG, "checkSound: sound disable");
        }
    }

    /**
     * Gives the same 600 ms buzz as a wrong entry, but only when vibrate_enabled is on.
     */
    private void checkVibration() {
        if (isVibrationEnable) {
            // Get instance of Vibrator from current Context
            Vibrator vibs = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibs.vibrate(600);
        }

    }


    /**
     * For each digit N, the bundled logo_N picture is encoded to Base64 to serve as the default.
     * The string stored under key "bN" is then read, falling back to that default, decoded, passed
     * to getResizedBitmap with 200 and set on the matching button. The same five steps repeat for
     * all ten digits in the order 0 to 9.
     */
    private void setLockView() {

        // The four locals are reused for every digit, so each block overwrites what the one before
        // it left.
        Bitmap defaultbmp = null;
        String defaultValue = "";
        Bitmap b = null;
        String s = "";


        // The resource has to be decoded and encoded even when a stored picture exists, because
        // the default string is built before the preference lookup.
        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_0);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        s = sharedPreference.getStringPref(PasscodeActivity.this, "b0", defaultValue);
        b = Utils.decodeBase64(s);
        b = Utils.getResizedBitmap(b, 200);
        btnzero.setImageBitmap(b);
        // The button shows the bitmap decoded from the string, so the resource bitmap is needed
        // only to build the default and is recycled straight away.
        defaultbmp.recycle();

        // Digit 1 reads key "b1", and the following blocks use "b2" to "b9" for the buttons of the
        // same number.
        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_1);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b1", defaultValue)), 200);
        btnone.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_2);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b2", defaultValue)), 200);
        btntwo.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_3);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b3", defaultValue)), 200);
        btnthree.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_4);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b4", defaultValue)), 200);
        btnfoure.setImageBitmap(b);
        defaultbmp.recycle();


        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_5);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b5", defaultValue)), 200);
        btnfive.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_6);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b6", defaultValue)), 200);
        btnsix.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_7);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b7", defaultValue)), 200);
        btnseven.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_8);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b8", defaultValue)), 200);
        btneight.setImageBitmap(b);
        defaultbmp.recycle();

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_9);
        defaultValue = Utils.encodeTobase64(defaultbmp);
        b = Utils.getResizedBitmap(Utils.decodeBase64(sharedPreference.getStringPref(PasscodeActivity.this, "b9", defaultValue)), 200);
        btnnine.setImageBitmap(b);
        defaultbmp.recycle();


    }


}
