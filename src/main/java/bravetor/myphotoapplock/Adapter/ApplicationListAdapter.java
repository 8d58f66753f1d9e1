/*
 * Binds each launchable app's ResolveInfo to a row with its icon, its label and a lock switch, and
 * keeps the switch in step with the locked-package list that SharedPreference stores. Each bind
 * reads that list fresh and sets the switch while no listener is attached. It then attaches a
 * listener that writes each toggle back through addLocked or removeLocked, so the stored list is
 * the only state the rows share.
 */
package bravetor.myphotoapplock.Adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import bravetor.myphotoapplock.R;
import bravetor.myphotoapplock.Utils.SharedPreference;

/**
 * The apps that can be locked: icon, name and a switch that adds the package to the locked list
 * or removes it. The list holds every app that can be locked, whatever requiredAppsType says.
 */
public class ApplicationListAdapter extends RecyclerView.Adapter<ApplicationListAdapter.AppHolder> {
    private final List<ResolveInfo> apps;
    private final Activity activity;
    private final SharedPreference sharedPreference = new SharedPreference();

    public ApplicationListAdapter(List<ResolveInfo> apps, Activity activity, String requiredAppsType) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.list_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        PackageManager packageManager = activity.getPackageManager();
        // Final so the listener below captures this row's package, not whatever package the
        // recycled holder shows later.
        final String packageName = apps.get(position).activityInfo.packageName;
        holder.icon.setImageDrawable(apps.get(position).loadIcon(packageManager));
        holder.name.setText(apps.get(position).loadLabel(packageManager));
        // Read on every bind, so a row scrolled back into view shows toggles made since it was
        // last bound.
        List<String> locked = sharedPreference.getLocked(activity);
        // Rows are recycled, so the switch may still carry the listener of the app it showed
        // before. Without clearing it, setChecked below would fire that old listener and add or
        // remove the other app's package.
        holder.lock.setOnCheckedChangeListener(null);
        // A null list from getLocked is treated as nothing locked, so every switch starts off.
        holder.lock.setChecked(locked != null && locked.contains(packageName));
        holder.lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreference.addLocked(activity, packageName);
                } else {
                    sharedPreference.removeLocked(activity, packageName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final Switch lock;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAppIcon);
            name = itemView.findViewById(R.id.txtAppName);
            lock = itemView.findViewById(R.id.swLock);
        }
    }
}
