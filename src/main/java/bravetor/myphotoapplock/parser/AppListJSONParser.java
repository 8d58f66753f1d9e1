/*
 * Both public entry points run fetch on a new thread. It GETs the base URL plus the path, turns
 * the "data" array into AppList items with absolute image URLs, and saves the raw answer when it
 * is the exit list. It then posts the items to the listener on the main looper. The exit flag
 * chooses both the saving and the callback, and any failure along the way is only logged, so the
 * listener never hears of it.
 */
package bravetor.myphotoapplock.parser;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import bravetor.myphotoapplock.AppLockApplication;
import bravetor.myphotoapplock.R;

/**
 * Fetches the app-link lists, {"data":[{"app_name", "app_image", "app_url"}, ...]}, from the
 * server named by the string resource app_link_base_url. The fetch runs off the main thread and
 * the list is handed to the listener on the main thread; a failed fetch hands on nothing.
 */
public class AppListJSONParser {
    private static final String TAG = "AppListJSONParser";

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appMasters);

        void OnAppListReceivedExit(ArrayList<AppList> appMasters);
    }

    /**
     * The exit list; its answer is also saved under "exit_json" for use offline.
     */
    public void SelectAllAppsExit(final AppListListener listener, final String path) {
        fetch(path, true, listener);
    }

    /**
     * The splash list.
     */
    public void SelectAllApps(final AppListListener listener, final String path) {
        fetch(path, false, listener);
    }

    private void fetch(final String path, final boolean exit, final AppListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is simply appended to the base, so it must supply its own leading
                    // slash.
                    String response = get(baseUrl() + path);
                    // Malformed JSON or a missing "data" array throws into the catch below, so the
                    // listener is not called.
                    final ArrayList<AppList> appLists = SetAppListPropertiesFromJSONArray(new JSONObject(response).getJSONArray("data"));
                    if (exit) {
                        // Saved only after parsing succeeded, so a bad response never replaces the
                        // stored copy.
                        PreferencesUtils.getInstance(AppLockApplication.getInstance()).setPrefString("exit_json", response);
                    }
                    // A main-looper Handler lets the listener update views directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (exit) {
                                listener.OnAppListReceivedExit(appLists);
                            } else {
                                listener.OnAppListReceived(appLists);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "fetch " + path + ": " + e);
                }
            }
        }).start();
    }

    /**
     * An app_image given as a path is taken relative to the server's address.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> appLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            String image = app.optString("app_image");
            try {
                // Resolved against the base URL: a full URL stays as it is, a relative path joins
                // the base's directory, and a path starting with "/" replaces the base's path.
                image = new URL(new URL(baseUrl()), image).toString();
            } catch (Exception e) {
                // If resolving fails, the raw app_image string is kept.
                Log.d(TAG, "app_image " + image + ": " + e);
            }
            // getString throws when app_name or app_url is missing, which fails the whole list,
            // not just this entry.
            appLists.add(new AppList(app.getString("app_name"), image, app.getString("app_url")));
        }
        return appLists;
    }

    private static String baseUrl() {
        return AppLockApplication.getInstance().getString(R.string.app_link_base_url);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and reading, so an unresponsive server cannot hold the
        // thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws for HTTP error statuses, so those end in the fetch's catch.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Disconnects whether the read succeeds or throws.
            connection.disconnect();
        }
    }
}
