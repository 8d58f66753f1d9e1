/*
 * Full-screen unlock by pattern. The pattern view is given the stored node shape and photos, and
 * each finished drag is compared with the stored password. A match gives sound and vibration when
 * those options are on (both default to on), logs the event and closes. A miss shows a toast,
 * shakes the view and logs it, leaving the screen open for another try.
 */
package bravetor.myphotoapplock;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import bravetor.myphotoapplock.Utils.AppLockLogEvents;
import bravetor.myphotoapplock.Utils.PatternUtils;
import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.parser.Utils;
import bravetor.myphotoapplock.services.AppCheckServices;

/**
 * Unlock screen for a pattern. The stored password drawn again opens SplashActivity, or, when
 * AppCheckServices started this screen over a locked app, returns to that app.
 */
public class PatternActivity extends Activity {
    Lock9ViewY lock9View;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        sharedPreference = new SharedPreference();
        lock9View = findViewById(R.id.lock_9_view);
        // Shape first, then photos, so the nodes first draw with the stored look.
        lock9View.setType(sharedPreference.LoadPref(Utils.str, this));
        PatternUtils.AdaptPatternView(lock9View, PatternActivity.this);
        lock9View.setCallBack(new Lock9ViewY.CallBack() {
            @Override
            public void onFinish(String password) {
                if (password.equals(sharedPreference.getPassword(PatternActivity.this))) {
                    if (sharedPreference.getOprationsPref(PatternActivity.this, "sound_enabled", true)) {
                        MediaPlayer player = MediaPlayer.create(PatternActivity.this, R.raw.unlock_sound);
                        // Each unlock creates a new player; releasing it on completion frees it
                        // once the sound ends.
                        player.setOnCompletionListener(MediaPlayer::release);
                        player.start();
                    }
                    if (sharedPreference.getOprationsPref(PatternActivity.this, "vibrate_enabled", true)) {
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(600);
                    }
                    // No LOCKED_PACKAGE extra means the app itself opened this screen, so it goes
                    // on to SplashActivity. With the extra, finishing alone uncovers the locked
                    // app.
                    if (getIntent().getStringExtra(AppCheckServices.LOCKED_PACKAGE) == null) {
                        startActivity(new Intent(PatternActivity.this, SplashActivity.class));
                    }
                    finish();
                    // finish only schedules closing, so this log call still runs.
                    AppLockLogEvents.logEvents("password_check_screen", "Correct Password", "correct_password", "");
                } else {
                    Toast.makeText(PatternActivity.this, "Wrong Pattern Try Again", Toast.LENGTH_SHORT).show();
                    // The view is not reset here; the next drag starts from an empty pattern
                    // because release already cleared the joined nodes.
                    lock9View.startAnimation(AnimationUtils.loadAnimation(PatternActivity.this, R.anim.shake));
                    AppLockLogEvents.logEvents("password_check_screen", "Wrong Password", "wrong_password", "");
                }
            }
        });
    }

    /**
     * Over a locked app, Back leaves to the home screen instead of revealing the app.
     */
    @Override
    public void onBackPressed() {
        AppCheckServices.leaveLockedApp(this);
        finish();
    }
}
