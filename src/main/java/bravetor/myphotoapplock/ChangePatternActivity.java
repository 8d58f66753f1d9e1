/*
 * Lets the user set an unlock pattern by drawing it twice on a Lock9ViewY grid, whose type is read
 * from SharedPreference and whose look is adapted by PatternUtils before use. Two boolean flags
 * track which drawing is expected: the first drawing is kept in memory, the second is checked
 * against it, and only a match enables the confirm button. Confirm commits the pattern, the
 * is_password_set flag and the type "pattern" to the "MyPreferences" file and closes the screen;
 * retry or a mismatch returns to the first-drawing state.
 */
package bravetor.myphotoapplock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.myphotoapplock.Utils.AppLockLogEvents;
import bravetor.myphotoapplock.Utils.PatternUtils;
import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.parser.Utils;

public class ChangePatternActivity extends Activity
{
    Lock9ViewY lock9View;
    TextView textView;
    TextView retryButton;
    TextView confirmButton;
    String enteredPassword;
    /**
     * Exactly one of these two flags is true at any time: the first-drawing state starts true,
     * flips after one drawing, and both retry and a mismatch flip it back.
     */
    boolean isEnteringFirstTime=true;
    boolean isEnteringSecondTime=false;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private SharedPreference sharedPreference;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {

        // Window features must be requested before setContentView adds content, so this runs
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_set);

        lock9View= findViewById(R.id.lock_9_view);
        sharedPreference =  new SharedPreference();
        lock9View.setType(sharedPreference.LoadPref(Utils.str,this));
        PatternUtils.AdaptPatternView(lock9View, ChangePatternActivity.this);
        confirmButton= findViewById(R.id.confirmButton);
        retryButton = findViewById(R.id.retryButton);
        textView= findViewById(R.id.textView);
        // Both buttons start disabled; confirm is enabled only after a matching second drawing.
        confirmButton.setEnabled(false);
        retryButton.setEnabled(false);
        // Same preference file and keys as the passcode screen, so whichever screen commits last
        // decides the stored password and its type.
        sp = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sp.edit();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("password",enteredPassword).commit();
                editor.putBoolean("is_password_set",true).commit();
                editor.putString("password_type","pattern").commit();
                finish();
                // finish only asks for the screen to close, so this logging call still runs.
                AppLockLogEvents.logEvents("main_screen", "Confirm Password", "confirm_password", "");
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEnteringFirstTime=true;
                isEnteringSecondTime=false;
                textView.setText("Draw Pattern");
                confirmButton.setEnabled(false);
                retryButton.setEnabled(false);
                AppLockLogEvents.logEvents("main_screen", "Retry Password", "retry_password", "");
            }
        });
        lock9View.setCallBack(new Lock9ViewY.CallBack() {
            @Override
            public void onFinish(String password)
            {
                // Enabled after any drawing, so the user can restart even after only the first
                // one.
                retryButton.setEnabled(true);
                if(isEnteringFirstTime==true)
                {
                    // Held only in memory; nothing is saved until confirm is pressed.
                    enteredPassword=password;
                    isEnteringFirstTime=false;
                    isEnteringSecondTime=true;
                    textView.setText("Re-Draw Pattern");
                }
                else if(isEnteringSecondTime==true)
                {
                    // String.matches reads the second drawing as a regular expression that must
                    // cover the whole of enteredPassword.
                    boolean correctPreConfirm=enteredPassword.matches(password);
                    if(correctPreConfirm==true)
                    {
                        confirmButton.setEnabled(true);
                        confirmButton.startAnimation(AnimationUtils.loadAnimation(ChangePatternActivity.this, R.anim.shake2));
                    }
                    else
                    {
                        Toast.makeText(ChangePatternActivity.this, "Both Pattern did not match - Try again", Toast.LENGTH_SHORT).show();
                        isEnteringFirstTime=true;
                        isEnteringSecondTime=false;
                        textView.setText("Draw Pattern");
                        confirmButton.setEnabled(false);
                        retryButton.setEnabled(false);
                    }
                }
            }
        });
    }
}
