/*
 * RecyclerView adapter showing pattern theme images given as resource ids and marking the chosen
 * one with a selector overlay. The chosen index is kept in SharedPreference under "pattern_pos"
 * with a default of 5, read on every bind and written on every click. After saving, a click calls
 * the listener's themeSelect; the adapter does not refresh itself, so the overlay moves only when
 * the rows are bound again.
 */
package bravetor.myphotoapplock.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bravetor.myphotoapplock.LockThemeActivity;
import bravetor.myphotoapplock.R;
import bravetor.myphotoapplock.Utils.SharedPreference;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.Iconics;

import java.util.ArrayList;

public class PatternThemeAdapter extends RecyclerView.Adapter<PatternThemeAdapter.MyHolder> {
    Context activity;
    ArrayList<Integer> themeArrayList;
    LockThemeActivity.ThemeSelectionListner themeSelectionListner;
    SharedPreference sharedPreference;

    public PatternThemeAdapter(Context activity, ArrayList<Integer> themeArrayList, LockThemeActivity.ThemeSelectionListner themeSelectionListner) {
        this.activity = activity;
        this.themeArrayList = themeArrayList;
        this.themeSelectionListner = themeSelectionListner;

        sharedPreference=new SharedPreference();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the layout's own root layout params are not applied, so the
        // RecyclerView gives the row its default params.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_theme_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        Glide.with(activity).load(themeArrayList.get(i)).asBitmap().into(myHolder.imageView);
        // Read on every bind so a newly saved choice shows on the next rebind; with no saved value
        // index 5 is marked, and a list of five or fewer items marks none.
        int pos=sharedPreference.getIntPref(activity,"pattern_pos",5);

        if(i==pos)  Glide.with(activity).load(R.mipmap.selector).asBitmap().into(myHolder.ivThemeSelector);
        else Glide.clear(myHolder.ivThemeSelector);

        // setPadding takes pixels, so the inset is 10 px on each side whatever the screen density.
        myHolder.imageView.setPadding(10,10,10,10);
    }

    @Override
    public int getItemCount() {
        return themeArrayList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView, ivThemeSelector;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivTheme);
            ivThemeSelector = itemView.findViewById(R.id.ivThemeSelector);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the row's current adapter position, which is what the next bind
                    // compares against.
                    sharedPreference.setIntPref(activity,"pattern_pos",getAdapterPosition());
                    Log.d(Iconics.TAG, "onClick: clicked");
                    // Called after the save so the listener sees the new index when it reacts.
                    themeSelectionListner.themeSelect();
                }
            });

        }
    }
}
