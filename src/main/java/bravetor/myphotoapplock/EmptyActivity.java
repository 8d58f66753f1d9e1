/*
 * Shows a blank full-screen layout in the dark primary colour, then sends the user to one of four
 * screens and finishes itself. The choice rests on two values in the "MyPreferences" store:
 * whether a password is set, and its type. A set password leads to the pattern or passcode unlock
 * screen; an unset one leads to the pattern or password setup screen. The class also holds an
 * overlay-permission helper: checkPermission opens the system settings page, and onActivityResult
 * reopens it while the permission is still denied.
 */
package bravetor.myphotoapplock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;

public class EmptyActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds for postDelayed; at 0 the redirect still runs only after onCreate
     * returns, on a later pass of the main message loop.
     */
    private static int SPLASH_TIME_OUT = 0;
    // shared preferences holding the password state and type
    SharedPreferences sharedPreferences;

    Context context;

    /**
     * Request code that lets onActivityResult tell the overlay-settings result apart from other
     * results.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lp);
        setContentView(linearLayout);
        sharedPreferences = getSharedPreferences("MyPreferences",MODE_PRIVATE);
        // The flag is read once here and captured as final for the runnable, while the password
        // type is read later inside the runnable itself.
        final boolean isPasswordSet = sharedPreferences.getBoolean("is_password_set", false);

        new Handler().postDelayed(new Runnable(){

            @Override
            public void run(){
                // A missing key defaults to "pattern", so on a fresh install with no flag set the
                // user lands on ChangePatternActivity.
                String pass_type = getSharedPreferences("MyPreferences",MODE_PRIVATE).getString("password_type","pattern");

                if(isPasswordSet){
                    // Any stored type other than exactly "pattern" takes the passcode branch.
                    if(pass_type.equals("pattern")){
                        Intent i = new Intent(EmptyActivity.this,PatternActivity.class);
                        startActivity(i);
                    }
                    else{
                        Intent i = new Intent(EmptyActivity.this,PasscodeActivity.class);
                        startActivity(i);
                    }
                }
                else{
                    if(pass_type.equals("pattern")){
                        Intent i = new Intent(EmptyActivity.this,ChangePatternActivity.class);
                        startActivity(i);
                    }
                    else{
                        Intent i = new Intent(EmptyActivity.this,NewPassword.class);
                        startActivity(i);
                    }
                }

                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return to the blank layout.
                finish();

            }
        },SPLASH_TIME_OUT);

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
        // Each time the user comes back from the settings page without granting the overlay
        // permission, checkPermission opens it again, so this repeats until the permission is
        // granted.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            //Check if the permission is granted or not.
            if (!Settings.canDrawOverlays(this)) {
                checkPermission();
            }
        }
    }

    /**
     * Does nothing below Android M or when overlays are already allowed; otherwise it opens the
     * per-package overlay settings page and waits for the result.
     */
    public void checkPermission() {
        //Check if the Android version is at least Marshmallow and the permission is not granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            //If the draw over permission is not available open the settings screen
            //to grant the permission.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);


        }
    }

}
