/*
 * Lists installed apps in a RecyclerView and starts the app-checking service with a one-minute
 * alarm once overlay drawing is allowed. newInstance stores the list type in the arguments,
 * onCreate reads it back, and onCreateView fills the list from MainActivity before calling
 * openPermissionDialog. On Android M and later without overlay permission, a dialog sends the user
 * to system settings, and onActivityResult then either shows the dialog again or calls
 * callService. In every other case openPermissionDialog calls callService directly.
 */
package bravetor.myphotoapplock.Fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bravetor.myphotoapplock.Adapter.ApplicationListAdapter;
import bravetor.myphotoapplock.MainActivity;
import bravetor.myphotoapplock.R;
import bravetor.myphotoapplock.Utils.SharedPreference;
import bravetor.myphotoapplock.services.AlarmReceiver;
import bravetor.myphotoapplock.services.AppCheckServices;

public class AllAppFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    SharedPreference sharedPreference;
    /**
     * Kept in the fragment's arguments by newInstance, so each instance has its own, also when
     * it is recreated.
     */
    String requiredAppsType;

    /**
     * Request code shared by startActivityForResult in the dialog and the check in
     * onActivityResult, so both sides stay in step through this one field.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE=5469;

    public static AllAppFragment newInstance(String requiredApps) {
        AllAppFragment f = new AllAppFragment();
        Bundle args = new Bundle();
        args.putString("requiredAppsType", requiredApps);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment built another way has null arguments
        // and this call throws.
        requiredAppsType = getArguments().getString("requiredAppsType");


    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_apps, container, false);
        mRecyclerView = v.findViewById(R.id.my_recycler_view);
        sharedPreference = new SharedPreference();
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Casts the host to MainActivity to get the installed-app list, so the fragment must be
        // hosted there; requiredAppsType is passed to the adapter unchanged.
        mAdapter = new ApplicationListAdapter(((MainActivity) getActivity()).getListOfInstalledApp(getActivity()),getActivity(),requiredAppsType);
        // With no items the empty message is shown and no adapter is attached, so the list stays
        // blank.
        if (mAdapter.getItemCount() <= 0) {
            v.findViewById(R.id.txtEmpty).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.txtEmpty).setVisibility(View.GONE);
            mRecyclerView.setAdapter(mAdapter);
        }
    // Runs on every view creation, so the permission check and service start repeat whenever the
    // view is rebuilt.
    openPermissionDialog();
        return v;
    }


    private void callService() {
        getActivity().startService(new Intent(getActivity(), AppCheckServices.class));
        try {
            Intent alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
            AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The same request code and intent give a matching PendingIntent on each call, which
            // lets cancel drop the alarm set by an earlier call.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 999, alarmIntent, 0);
            if (manager != null) {
                manager.cancel(pendingIntent);
            }
            // Fires AlarmReceiver first at the current time and then every 60000 ms, that is once
            // a minute, waking the device if needed.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            // The user may come back from settings without granting the permission, in which case
            // the dialog is shown again instead of starting the service.
            if (!Settings.canDrawOverlays(getActivity())) {
                openPermissionDialog();
            } else {
                callService();
            }
        }
    }


    public void openPermissionDialog() {
        // Overlay permission is only checked from API 23 (M); older versions start the service
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.overlay_permmission_dialog);
                dialog.setTitle("Permission Request");
                TextView txtInfoOK = dialog.findViewById(R.id.txtInfoOK);
                txtInfoOK.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);


                    }
                });
                dialog.show();
            } else {
                callService();
            }
        } else {
            callService();
        }
    }
}
