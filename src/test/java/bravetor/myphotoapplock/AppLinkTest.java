/*
 * Drives the splash and exit screens under Robolectric against a local HTTP server on port 8765
 * that serves JSON files from a folder. The cases check how many entries each grid shows, which
 * store link a tap opens, and where the Yes and No buttons lead. Before each case the cached exit
 * list is cleared and a fresh server started, and after it the server is stopped, so no case
 * starts with what an earlier one left behind. Answers arrive off the main thread, so each case
 * polls with await until the expected count shows before asserting.
 */
package bravetor.myphotoapplock;

import static bravetor.myphotoapplock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import applink.AppLinkServer;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import bravetor.myphotoapplock.parser.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash with other apps, exit screen, against the app-link stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Utils.exitAppLists is static and outlives a single case in the same process, so it is
        // replaced with an empty list here.
        Utils.exitAppLists = new ArrayList<>();
        // The data folder is resolved against the working directory, so these cases expect to run
        // from the module root.
        server = AppLinkServer.start(8765, Paths.get("stubs/server/data").toAbsolutePath());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A hidden grid and a grid with no adapter both count as 0, so "no apps here" holds whether
     * the screen hid the grid or never filled it.
     */
    private static int count(Activity screen, int grid) {
        GridView view = screen.findViewById(grid);
        return view.getVisibility() != View.VISIBLE || view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    @Test
    public void splashListsAppsOpensThemAndGoesOn() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        RecyclerView list = splash.findViewById(R.id.rvApps);
        await(() -> list.getAdapter().getItemCount() == 5);
        // Measuring and laying out the list gives it a size; findViewHolderForAdapterPosition
        // returns null for rows that were never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is the second app of the list; the next assertion shows that tapping it opens
        // that app's store page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.musicplayer", shadowOf(splash).getNextStartedActivity().getDataString());
        tap(splash, R.id.btnStart);
        started(splash, MainActivity.class);
    }

    @Test
    public void exitShowsThreeGridsOpensAnAppAndAnswers() throws Exception {
        ExitActivity exit = open(ExitActivity.class);
        // Waits on the third grid; by the time it shows 4 entries the first two grids are expected
        // to hold 6 and 4.
        await(() -> count(exit, R.id.gvAppList2) == 4);
        assertEquals(6, count(exit, R.id.gvAppList));
        assertEquals(4, count(exit, R.id.gvAppList1));
        GridView second = exit.findViewById(R.id.gvAppList1);
        // Position 0 of the second grid is the first app placed in it.
        second.performItemClick(null, 0, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", shadowOf(exit).getNextStartedActivity().getDataString());
        // No leads back to the splash screen, while Yes finishes this screen with RESULT_OK.
        tap(exit, R.id.btnNo);
        started(exit, SplashActivity.class);
        tap(exit, R.id.btnYes);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        // Back on MainActivity starts ExitActivity for a result, and returning RESULT_OK to it
        // makes MainActivity finish.
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        shadowOf(main).receiveResult(started(main, ExitActivity.class), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fourAppsShowOnlyTheFirstGrid() throws Exception {
        // stop(0) frees port 8765, so the replacement server can bind the same port.
        server.stop(0);
        Path folder = Files.createTempDirectory("applink");
        String app = "{\"app_name\":\"A\",\"app_image\":\"\",\"app_url\":\"https://example.com/a\"}";
        // Exactly four entries, each with an empty image, fit the first grid alone, so the heading
        // and the other two grids stay empty.
        Files.write(folder.resolve("bravetor_exit.json"), ("{\"data\":[" + String.join(",", app, app, app, app) + "]}").getBytes());
        server = AppLinkServer.start(8765, folder);
        ExitActivity exit = open(ExitActivity.class);
        await(() -> count(exit, R.id.gvAppList) == 4);
        assertEquals(View.GONE, exit.findViewById(R.id.tv_awsm_app).getVisibility());
        assertEquals(0, count(exit, R.id.gvAppList1));
        assertEquals(0, count(exit, R.id.gvAppList2));
    }

    @Test
    public void offlineUsesTheSavedListOrHidesTheGrids() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen hides the whole app area instead of asking the
        // server.
        shadowOf(network).setActiveNetworkInfo(null);
        ExitActivity exit = open(ExitActivity.class);
        assertEquals(View.GONE, exit.findViewById(R.id.loutApps).getVisibility());
        // The saved answer under "exit_json" is what the screen falls back to when it cannot
        // fetch.
        prefs().edit().putString("exit_json", new String(Files.readAllBytes(Paths.get("stubs/server/data/bravetor_exit.json")))).commit();
        // The connectivity broadcast reaches the NetworkChangeReceiver that ExitActivity
        // registered, which calls setNetworkdetail again; idle then runs the delivery.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.loutApps).getVisibility());
        assertEquals(4, count(exit, R.id.gvAppList2));
    }
}
