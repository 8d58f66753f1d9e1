/*
 * Lets the user view and change the app-lock settings: four toggle switches are filled from stored
 * flags in onCreate and write each change straight back under the same key. Row taps open other
 * screens, choosing between the pattern and passcode variants by the password_type string in the
 * MyPreferences store, and several of them try to show an interstitial ad right after starting the
 * next screen. The uninstall-protection row asks for or drops device admin rights for the MyAdmin
 * receiver, and onActivityResult clears the stored flag when the request is refused. The share and
 * rate rows hand off to other apps through implicit intents.
 */
package bravetor.myphotoapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.services.MyAdmin;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    ToggleButton tgEnableLock, tgNewAppReminder, tgSound, tgVibrate;
    TextView tvShareApp, tvRateUs, tvPreventFromUninstall;
    /**
     * Created once in onCreate and reused; it is loaded again after every close, so
     * showAdmobInterstitial only has something to show once a load has finished.
     */
    private InterstitialAd mInterstitialAdMob;

    SharedPreference sharedPreference;
    ActivityManager activityManager;
    /**
     * Names the MyAdmin receiver; the same component is given to the add-admin prompt and to
     * removeActiveAdmin, so granting and removing act on one admin.
     */
    ComponentName compName;
    DevicePolicyManager deviceManger;
    /**
     * Used as the request code for the add-admin prompt and matched again in onActivityResult.
     */
    private static final int RESULT_ENABLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        sharedPreference = new SharedPreference();

        // Must run before loadAdmobAd, which dereferences mInterstitialAdMob; with the two lines
        // swapped it would throw a NullPointerException. showAdmobFullAd only builds and
        // configures the ad and does not show it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        tgEnableLock = findViewById(R.id.toggleButtonEnableLock);
        tgNewAppReminder = findViewById(R.id.toggleButtonAppReminder);
        tgSound = findViewById(R.id.toggleButtonSound);
        tgVibrate = findViewById(R.id.toggleButtonVibration);
        tvShareApp = findViewById(R.id.txtShareApp);
        tvRateUs = findViewById(R.id.txtRateus);

        tvPreventFromUninstall = findViewById(R.id.txtPreventUninstallation);

        tvPreventFromUninstall.setOnClickListener(this);
        tvShareApp.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);

        deviceManger = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        compName = new ComponentName(getApplicationContext(), MyAdmin.class);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each toggle starts from its stored flag, with true passed as the fallback, so on a fresh
        // install all four switches appear on. The checked state is set before the listeners are
        // attached, so these initial setChecked calls do not trigger a write back.
        boolean enablelock = sharedPreference.getOprationsPref(SettingActivity.this, "lock_enabled", true);
        if (enablelock) {
            tgEnableLock.setChecked(true);
        } else {
            tgEnableLock.setChecked(false);
        }

        boolean newAppReminder = sharedPreference.getOprationsPref(SettingActivity.this, "new_app_reminder_enabled", true);
        if (newAppReminder) {
            tgNewAppReminder.setChecked(true);
        } else {
            tgNewAppReminder.setChecked(false);
        }

        boolean soundEnabled = sharedPreference.getOprationsPref(SettingActivity.this, "sound_enabled", true);
        if (soundEnabled) {
            tgSound.setChecked(true);
        } else {
            tgSound.setChecked(false);
        }

        boolean vibrateEnabled = sharedPreference.getOprationsPref(SettingActivity.this, "vibrate_enabled", true);
        if (vibrateEnabled) {
            tgVibrate.setChecked(true);
        } else {
            tgVibrate.setChecked(false);
        }

        // Each listener stores the new state under the same key the switch was read from, so a
        // changed switch keeps its state the next time this screen opens.
        tgEnableLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    sharedPreference.setOprationsPref(SettingActivity.this, "lock_enabled", true);
                } else {
                    sharedPreference.setOprationsPref(SettingActivity.this, "lock_enabled", false);
                }
            }
        });

        tgNewAppReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreference.setOprationsPref(SettingActivity.this, "new_app_reminder_enabled", true);
                    Log.d("new Appreminder", "onCheckedChanged: " + isChecked);
                } else {
                    sharedPreference.setOprationsPref(SettingActivity.this, "new_app_reminder_enabled", false);
                    Log.d("new Appreminder", "onCheckedChanged: " + isChecked);
                }
            }
        });

        tgSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreference.setOprationsPref(SettingActivity.this, "sound_enabled", true);
                } else {
                    sharedPreference.setOprationsPref(SettingActivity.this, "sound_enabled", false);
                }
            }
        });

        tgVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreference.setOprationsPref(SettingActivity.this, "vibrate_enabled", true);
                } else {
                    sharedPreference.setOprationsPref(SettingActivity.this, "vibrate_enabled", false);
                }
            }
        });

        // Any password_type other than exactly "pattern" is treated as a passcode, and a missing
        // value counts as pattern. This screen finishes after starting the next one, so going back
        // from the change screen does not return here.
        findViewById(R.id.loutChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

                if (pPreferences.getString("password_type", "pattern").equals("pattern")) {
                    Intent i = new Intent(SettingActivity.this, ChangePatternActivity.class);
                    startActivity(i);
                    // Shows the ad over the screen just started only if a load has completed;
                    // otherwise nothing happens and nothing is queued for later.
                    showAdmobInterstitial();

                } else {
                    Intent i = new Intent(SettingActivity.this, NewPassword.class);
                    startActivity(i);
                    showAdmobInterstitial();
                }
                finish();
            }
        });

        // Makes the same pattern/passcode choice as the change-password row but does not call
        // finish(), so this screen stays on the back stack under the theme screen.
        findViewById(R.id.loutPassView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

                if (pPreferences.getString("password_type", "pattern").equals("pattern")) {
                    Intent i = new Intent(SettingActivity.this, PatternThemeActivity.class);
                    startActivity(i);
                    showAdmobInterstitial();

                } else {
                    Intent i = new Intent(SettingActivity.this, LockThemeActivity.class);
                    startActivity(i);
                    showAdmobInterstitial();
                }
            }
        });

        findViewById(R.id.loutPasswordType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // which is the id of the menu item chosen from setting_submenu, not a position;
                // only the passcode and pattern items react, and any other id is ignored. Both
                // paths finish this screen, and neither writes password_type here.
                new BottomSheet.Builder(SettingActivity.this, R.style.BottomSheet_StyleDialog).title("Select Action").sheet(R.menu.setting_submenu).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent pintent;

                        switch (which) {

                            case R.id.passcode:
                                pintent = new Intent(SettingActivity.this, NewPassword.class);
                                startActivity(pintent);
                                finish();
                                break;

                            case R.id.pattern:
                                pintent = new Intent(SettingActivity.this, ChangePatternActivity.class);
                                startActivity(pintent);
                                finish();
                                break;

                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three text rows registered in onCreate reach this method; the back button and
        // the other rows use their own anonymous listeners.
        switch (v.getId()) {
            case R.id.txtPreventUninstallation:
                // The stored flag, not the device policy state, decides whether to ask for admin
                // rights or remove them. The flag is set to true before the system prompt opens,
                // and onActivityResult sets it back when the prompt is declined.
                boolean preventfromuninstallation = sharedPreference.getOprationsPref(SettingActivity.this, "prevent_uninstall", false);
                if (!preventfromuninstallation) {
                    sharedPreference.setOprationsPref(SettingActivity.this, "prevent_uninstall", true);
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            "Additional text explaining why this needs to be added.");
                    // The outcome comes back through onActivityResult with RESULT_ENABLE, where a
                    // success is logged and a refusal clears the flag.
                    startActivityForResult(intent, RESULT_ENABLE);
                } else {
                    // Turning protection off removes the admin rights first and then clears the
                    // flag, with no confirmation step.
                    deviceManger.removeActiveAdmin(compName);
                    sharedPreference.setOprationsPref(SettingActivity.this, "prevent_uninstall", false);
                }
                break;
            case R.id.txtShareApp:

                share();
                break;
            case R.id.txtRateus:
                gotoStore();
                break;
        }
    }

    /**
     * Writes the banner image to a file so it can be attached: the bitmap is saved as a
     * full-quality PNG named image.png in the external cache directory, overwriting the copy from
     * any earlier share, and the store link for this package is sent along as text.
     */
    private void share() {
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.mipmap.banner);
        //converting bitmap to file
        File f = new File(this.getExternalCacheDir() + "/" + "image" + ".png");
        try {
            FileOutputStream outStream = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            // A failed write is rethrown unchecked, so the share intent is never built in that
            // case.
            throw new RuntimeException(e);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // The image is sent as a file URI that points at the cache file written above.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    /**
     * Opens this app's store listing through the market scheme, built from the runtime package
     * name. When no app handles that scheme, startActivity throws ActivityNotFoundException and
     * only a toast is shown.
     */
    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the device admin request is handled; any other request code reaches only the super
        // call.
        switch (requestCode) {
            case RESULT_ENABLE:
                // Success needs no write because the flag was already set to true before the
                // prompt opened.
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("DeviceAdminSample", "Admin enabled!");
                } else {
                    sharedPreference.setOprationsPref(SettingActivity.this, "prevent_uninstall", false);
                }
                return;
        }
    }

    /**
     * Builds the interstitial with the ad unit id from resources and attaches a listener whose
     * only effect is to request a new ad once the current one is closed, so an ad is loading for
     * the next navigation. The open and load callbacks are empty.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }

    /**
     * Requests an ad with a default request; the ad arrives asynchronously, so isLoaded stays
     * false until the load completes.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // The null check and the isLoaded guard make this call do nothing when no ad is ready, so
        // navigation never waits on the ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
