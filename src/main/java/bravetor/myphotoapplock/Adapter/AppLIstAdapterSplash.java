/*
 * RecyclerView adapter that lists app entries from AppList objects, showing each name and image
 * and opening the entry's URL when its card is tapped. The constructor keeps the context and list
 * and builds the inflater that onCreateViewHolder uses for each row. onBindViewHolder only fills
 * text and image; the click listener is attached once per holder in its constructor and reads the
 * row position at click time, so recycled holders still open the right entry.
 */
package bravetor.myphotoapplock.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.myphotoapplock.R;
import bravetor.myphotoapplock.parser.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppLIstAdapterSplash extends RecyclerView.Adapter<AppLIstAdapterSplash.AppListViewHolder> {
    /**
     * Overwritten by every onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    View view;


    /**
     * The constructor replaces this empty list with the caller's list reference, so binding reads
     * whatever that list holds.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public AppLIstAdapterSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;

        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving the adding of the row to the RecyclerView.
        view = layoutInflater.inflate(R.layout.list_appstore_splash, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());

        // The placeholder icon shows until Glide has loaded the image; centerCrop fills the
        // ImageView and trims the overflow.
        Glide.with(context).load(appLists.get(position).getAppImage()).asBitmap().centerCrop()
                .placeholder(R.mipmap.appicon).into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }


    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout cvApp;
        CardView card_view;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName = itemView.findViewById(R.id.txtName);
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            card_view = itemView.findViewById(R.id.card_view);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition is read on each click rather than captured at bind
                        // time, because the holder is reused for different positions as the list
                        // scrolls.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }
}
