package bravetor.myphotoapplock.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bravetor.myphotoapplock.ExitActivity;

/**
 * Registered by ExitActivity while it is in front: a change of connectivity refreshes its lists.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final ExitActivity exitActivity;

    public NetworkChangeReceiver(ExitActivity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        exitActivity.setNetworkdetail();
    }
}
