/*
 * Hosts the app list in an AllAppFragment and opens SettingActivity from the settings icon. Back
 * does not close the screen directly: it starts ExitActivity for a result, and only an OK answer
 * under EXIT_REQUEST finishes this activity. getListOfInstalledApp gives the launcher entries of
 * other apps.
 */
package bravetor.myphotoapplock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import bravetor.myphotoapplock.Fragments.AllAppFragment;

/**
 * The list of apps to lock (AllAppFragment), with Settings; Back asks ExitActivity, whose Yes
 * closes this screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The request code that onActivityResult matches to recognise ExitActivity's answer.
     */
    private static final int EXIT_REQUEST = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation, the fragment manager has already restored the fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AllAppFragment.newInstance("all")).commit();
        }
        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * The launchable apps of the device, this app left out.
     */
    public List<ResolveInfo> getListOfInstalledApp(Context context) {
        // Matches main activities in the launcher category, the ones the home screen lists. An app
        // with several such activities yields several entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would cause during the loop.
        for (Iterator<ResolveInfo> it = apps.iterator(); it.hasNext(); ) {
            if (it.next().activityInfo.packageName.equals(context.getPackageName())) {
                it.remove();
            }
        }
        return apps;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen stays open until ExitActivity answers.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
