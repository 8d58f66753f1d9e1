/*
 * Lets the user choose a four-digit passcode on a keypad of ten image buttons, with four image
 * views acting as progress dots. A dot counts as filled when its drawable is non-null, and each
 * digit tap fills the first empty dot while building the digits in the shared static
 * AppLockConstants.passcode. The delete button empties the last filled dot and, for dots two to
 * four, trims the last character of that string. Filling the fourth dot finishes this activity and
 * opens ConfirmPasscode. The intent carries no extras, so the chosen digits reach the next screen
 * only through the static field.
 */
package bravetor.myphotoapplock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class NewPassword extends Activity {
    /**
     * The four progress dots, filled left to right; whether each holds a drawable is the only
     * record of how many digits have been entered.
     */
    ImageView imageone, imagetwo, imagethree, imagefour;
    /**
     * Keypad keys; each key's listener differs from the others only in the digit it writes.
     */
    ImageView btnone, btntwo, btnthree, btnfour, btnfive, btnsix, btnseven, btneight,
            btnnine, btnzero;
    /**
     * Deletes one digit per tap. It does nothing when no dot is filled.
     */
    ImageView deletecancle;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public static final String QUESTIONANSWER = "QuestionAnswer";

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so both window calls come
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        // Every lookup relies on the IDs existing in activity_new_password; a missing one leaves
        // the field null, and the setOnClickListener call on it would then throw.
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

        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dots are tested in order, so a tap fills exactly one dot. Tapping 1, 2, 3, 4
                // moves the field through "1", "12", "123" and "1234".
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Assignment rather than append discards whatever the static field held
                    // before, such as digits from an earlier attempt or a digit left behind when
                    // the first dot was deleted.
                    AppLockConstants.passcode = "1";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "1";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "1";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "1";
                    // Only the fourth dot triggers navigation. Once all four are filled, every
                    // branch is false, so a further tap before the activity closes changes
                    // nothing.
                    gotoConfirmPassword();
                }
            }
        });

        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same cascade as the 1 key, writing 2; the ten listeners must be kept identical
                // apart from the digit.
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "2";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "2";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "2";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "2";
                    gotoConfirmPassword();
                }
            }
        });

        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "3";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "3";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "3";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "3";
                    gotoConfirmPassword();
                }
            }
        });

        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "4";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "4";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "4";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "4";
                    gotoConfirmPassword();
                }
            }
        });

        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "5";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "5";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "5";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "5";
                    gotoConfirmPassword();
                }
            }
        });

        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "6";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "6";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "6";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "6";
                    gotoConfirmPassword();
                }
            }
        });

        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "7";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "7";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "7";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "7";
                    gotoConfirmPassword();
                }
            }
        });

        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "8";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "8";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "8";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "8";
                    gotoConfirmPassword();
                }
            }
        });

        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "9";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "9";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "9";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "9";
                    gotoConfirmPassword();
                }
            }
        });

        // Zero is handled like any other digit, so a passcode such as "0000" goes through the same
        // path to confirmation.
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode = "0";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "0";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "0";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    AppLockConstants.passcode += "0";
                    gotoConfirmPassword();
                }
            }
        });


        // Checks from the fourth dot downward so that only the highest filled dot is cleared. For
        // example, with three dots filled and passcode "123", the fourth test passes, the third
        // dot is cleared, and the field becomes "12".
        deletecancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (imagefour.getDrawable() == null) {
                        if (imagethree.getDrawable() == null) {
                            if (imagetwo.getDrawable() == null) {
                                // With only the first dot filled, the dot is cleared but the
                                // string keeps its single digit. The next digit tap lands on the
                                // empty first dot and replaces it by assignment, so the stale
                                // digit never reaches confirmation.
                                if (imageone.getDrawable() != null) {
                                    imageone.setImageDrawable(null);
                                }
                            } else {
                                imagetwo.setImageDrawable(null);
                                removeLastDigit();
                            }
                        } else {
                            imagethree.setImageDrawable(null);
                            removeLastDigit();
                        }
                    } else {
                        imagefour.setImageDrawable(null);
                        removeLastDigit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Keeps the entered passcode in step with the dots after a delete
    private void removeLastDigit() {
        // Reads the static field once, so the length check and the substring work on the same
        // value.
        String passcode = AppLockConstants.passcode;
        // The field can still be null if no digit has been entered since it was last cleared
        // elsewhere, and an empty string has nothing to trim; both cases leave the field
        // unchanged.
        if (passcode != null && passcode.length() > 0) {
            AppLockConstants.passcode = passcode.substring(0, passcode.length() - 1);
        }
    }

    private void gotoConfirmPassword() {

        // Uses an explicit component, so ConfirmPasscode is started directly with no intent
        // resolution.
        Intent toConfirmPass = new Intent(getApplicationContext(), ConfirmPasscode.class);
        // setFlags replaces the whole flag set, so it has to come before addFlags; the other order
        // would wipe out FLAG_ACTIVITY_CLEAR_TOP.
        toConfirmPass.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        toConfirmPass.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // finish only schedules the close, so startActivity still runs from this activity. Back
        // from the confirmation screen therefore does not return to four filled dots.
        finish();
        startActivity(toConfirmPass);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the screen with finish instead of calling the superclass. Any digits already entered
     * stay in the static field until a later first-dot tap overwrites them.
     */
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
