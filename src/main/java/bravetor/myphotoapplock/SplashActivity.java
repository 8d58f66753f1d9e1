/*
 * Binds an empty list to the adapter and then asks AppListJSONParser for the splash list. When the
 * list arrives, its contents replace the bound list in place and the adapter is notified. Start
 * leads on to MainActivity whether or not the list has arrived.
 */
package bravetor.myphotoapplock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import bravetor.myphotoapplock.Adapter.AppLIstAdapterSplash;
import bravetor.myphotoapplock.parser.AppList;
import bravetor.myphotoapplock.parser.AppListJSONParser;

/**
 * Shown after an unlock: the app-link list of other apps, and Start, which goes on to MainActivity.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * The same instance is given to the adapter, so it must be changed in place, never replaced.
     */
    private final ArrayList<AppList> appLists = new ArrayList<>();
    private AppLIstAdapterSplash adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RecyclerView recyclerView = findViewById(R.id.rvApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppLIstAdapterSplash(this, appLists);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
        // Started after the adapter is ready. If the fetch fails, the listener is never called and
        // the list stays empty.
        new AppListJSONParser().SelectAllApps(this, "/app_link/bravetor_splash");
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
        appLists.clear();
        appLists.addAll(appMasters);
        // Safe to touch the view here because the parser delivers on the main thread.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
    }
}
