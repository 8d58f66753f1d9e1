/*
 * Exit confirmation screen that also promotes other apps in up to three grids. Yes returns
 * RESULT_OK and finishes, No restarts SplashActivity in a fresh task, Back does nothing and Rate
 * opens this app's store page. The app list comes from three sources: the parser callback when
 * online, the static Utils.exitAppLists cache, or the "exit_json" string saved in preferences when
 * offline. Every source goes through setRecyclerView, which refills the three list fields that
 * both the grid adapters and the click listeners index by position. A connectivity receiver is
 * registered in onResume and unregistered in onPause.
 */
package bravetor.myphotoapplock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.myphotoapplock.Adapter.AppList_AdapterExit2;
import bravetor.myphotoapplock.Custom.ExpandableGridView;
import bravetor.myphotoapplock.parser.AppList;
import bravetor.myphotoapplock.parser.AppListJSONParser;
import bravetor.myphotoapplock.parser.NetworkChangeReceiver;
import bravetor.myphotoapplock.parser.PreferencesUtils;
import bravetor.myphotoapplock.parser.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the parser's listener, so fetched lists arrive through
 * OnAppListReceivedExit.
 */
public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {
    private TextView yes, no, btnRate;
    ExpandableGridView grid_list,grid_list1,grid_list2;
    /**
     * Exclusive end indices for the first and second grid slices, set by setRecyclerView before
     * displayList reads them.
     */
    int looptime1;
    int looptime2;
    int looptime3;
    private TextView tv_recomm_app, tv_awsm_app, tv_like_app;
    BroadcastReceiver mNetworkBroadcastReceiver;
    AppListJSONParser objAppListJSONParser;

    private LinearLayout loutApps;
    private PreferencesUtils pref;
    /**
     * Backing lists for the three grids; each click listener uses its grid position as an index
     * here, so these must hold exactly what the matching adapter shows.
     */
    ArrayList<AppList> appList;
    ArrayList<AppList> appList1;
    ArrayList<AppList> appList2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        // Must run before setNetworkdetail, since it assigns the grid views and creates the three
        // lists that setRecyclerView clears and fills.
        bindConfirmExit();
        setNetworkdetail();
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A store link opens only when a connection is present; otherwise a toast is shown
                // and nothing is launched.
                if (isOnline()) {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        grid_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnline()) {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList1.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        grid_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnline()) {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList2.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindConfirmExit() {
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        btnRate = findViewById(R.id.btnRate);
        grid_list = findViewById(R.id.gvAppList);
        grid_list.setExpanded(true);
        grid_list1 = findViewById(R.id.gvAppList1);
        grid_list1.setExpanded(true);
        grid_list2 = findViewById(R.id.gvAppList2);
        grid_list2.setExpanded(true);
        tv_recomm_app = findViewById(R.id.tv_recomm_app);
        tv_awsm_app = findViewById(R.id.tv_awsm_app);
        tv_like_app = findViewById(R.id.tv_like_app);
        tv_recomm_app.setVisibility(View.GONE);
        tv_awsm_app.setVisibility(View.GONE);
        tv_like_app.setVisibility(View.GONE);
        loutApps = findViewById(R.id.loutApps);
        // The whole promoted-apps section stays hidden until displayList fills the first grid, so
        // with no data only the exit buttons show.
        loutApps.setVisibility(View.GONE);
        appList = new ArrayList<>();
        appList1 = new ArrayList<>();
        appList2 = new ArrayList<>();
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK with CLEAR_TASK starts the store page in a fresh task instead of on top
                // of this screen.
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells the caller the user confirmed the exit.
                setResult(RESULT_OK);
                // Finishing right after setResult delivers RESULT_OK to the activity that started
                // this one for a result.
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ExitActivity.this,SplashActivity.class);
                // CLEAR_TASK together with NEW_TASK wipes the current task, including this screen,
                // before SplashActivity starts, so the app restarts instead of stacking screens.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    /**
     * Splits the list by index: 4 items give the first grid items 0–3; 8 items give items 0–5 and
     * 6–7; 14 items give 0–5, 6–9 and 10–13. Any count up to 6, even 0, still shows the first
     * grid.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        // Clearing first keeps repeated calls, such as the cached list followed by the network
        // callback, from appending duplicates.
        appList.clear();
        appList1.clear();
        appList2.clear();

        //////////// Recommended ///////////////

        if (lstAppLists.size() <= 6) {
            looptime1 = lstAppLists.size();
            displayList(true, false, false, lstAppLists);
        } else {
            looptime1 = 6;
            //////////Loved it ////////////////

            if (lstAppLists.size() <= 10) {
                looptime2 = lstAppLists.size();
                displayList(true, true, false, lstAppLists);
            } else {
                looptime2 = 10;
                /////////Awesome App ////////////

                looptime3 = lstAppLists.size();
                displayList(true, true, true, lstAppLists);
            }
        }
    }

    /**
     * Each flag turns one grid and its heading on or off. Each enabled grid gets a new adapter
     * over its refilled list, set via runOnUiThread, which runs at once on the UI thread and is
     * posted otherwise.
     */
    private void displayList(boolean list1, boolean list2, boolean list3, ArrayList<AppList> lstAppLists) {
        if (list1) {
            loutApps.setVisibility(View.VISIBLE);
            for (int d = 0; d < looptime1; d++) {
                appList.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList.size());
            }
            final AppList_AdapterExit2 adapterApp = new AppList_AdapterExit2(ExitActivity.this, appList);
            ExitActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list.setAdapter(adapterApp);
                }
            });
            grid_list.setVisibility(View.VISIBLE);
            tv_recomm_app.setVisibility(View.VISIBLE);
        } else {
            grid_list.setVisibility(View.GONE);
            tv_recomm_app.setVisibility(View.GONE);
        }

        //////////Loved it ////////////////
        if (list2) {
            // Starts at 6 because the first grid already took indices 0–5.
            for (int d = 6; d < looptime2; d++) {
                appList1.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList1.size());
            }
            final AppList_AdapterExit2 adapterApp1 = new AppList_AdapterExit2(ExitActivity.this, appList1);
            ExitActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list1.setAdapter(adapterApp1);
                }
            });
            grid_list1.setVisibility(View.VISIBLE);
            tv_awsm_app.setVisibility(View.VISIBLE);
        } else {
            grid_list1.setVisibility(View.GONE);
            tv_awsm_app.setVisibility(View.GONE);
        }
        /////////Awesome App ////////////
        if (list3) {
            // The third grid takes everything from index 10 to the end of the list.
            for (int d = 10; d < lstAppLists.size(); d++) {
                appList2.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList2.size());
            }
            final AppList_AdapterExit2 adapterApp2 = new AppList_AdapterExit2(ExitActivity.this, appList2);
            ExitActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list2.setAdapter(adapterApp2);
                }
            });
            grid_list2.setVisibility(View.VISIBLE);
            tv_like_app.setVisibility(View.VISIBLE);
        } else {
            grid_list2.setVisibility(View.GONE);
            tv_like_app.setVisibility(View.GONE);
        }
    }

    private void requestAppList() {
        // Passes this activity as the listener, so a fetched list comes back through
        // OnAppListReceivedExit.
        objAppListJSONParser.SelectAllAppsExit(this, "/app_link/bravetor_exit");
    }

    /**
     * Left empty so Back does nothing; the user must choose Yes or No.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * When online, a list cached in Utils.exitAppLists from an earlier fetch is shown at once
     * while the request is made. When offline, the JSON saved in preferences is used instead.
     */
    public void setNetworkdetail() {
        if (isOnline()) {
            requestAppList();
            if (Utils.exitAppLists.size() > 0) {
                setRecyclerView(Utils.exitAppLists);
            } else {
                requestAppList();
            }
        } else {
            showMoreApps();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
        // A null or empty result is ignored, leaving any grids already shown. A non-empty one is
        // cached statically, so a later exit screen can show it straight away.
        if (appMasters != null && appMasters.size() > 0) {
            Utils.exitAppLists = appMasters;
            setRecyclerView(appMasters);
        }
    }

    /**
     * Needs an active network that is connected or connecting, and then a Wi-Fi or mobile network
     * in that state too; any other transport returns false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
        }
        return false;
    }

    private void showMoreApps() {
        // Expects a JSON object whose "data" array holds the app entries; an empty string skips
        // parsing, so the grids stay hidden.
        String strResponse = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject jsonRootObject;
            try {
                jsonRootObject = new JSONObject(strResponse);
                JSONArray jArray = jsonRootObject.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException e) {
                // A malformed cached string is only logged, leaving the section hidden.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and paired with the unregister in onPause, so
        // registrations never pile up.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume; the field holds the receiver registered on the
        // last resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
