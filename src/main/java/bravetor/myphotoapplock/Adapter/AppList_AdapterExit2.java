/*
 * Backs a ListView: getView inflates a list_appstore_exit2 row only when no recycled view is
 * passed in, caches its child views in a ViewHolder stored as the view's tag, then binds the name,
 * a Glide-loaded icon and a rating with its matching star image. The blink animation is attached
 * only when a row is first inflated, so recycled rows keep the one they already have. Because the
 * rating is drawn anew on each bind, a row can show a different rating after scrolling away and
 * back.
 */
package bravetor.myphotoapplock.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.myphotoapplock.R;
import bravetor.myphotoapplock.parser.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * ListView adapter showing each app's name, icon and a rating redrawn between 4.3 and 4.8 on every
 * getView call.
 */
public class AppList_AdapterExit2 extends BaseAdapter {
    private ArrayList<AppList> appLists = new ArrayList<>();

    private Activity activity;
    private double randomValue;
    /**
     * Rounded to one decimal, [4.3, 4.84) gives six strings; the 4.84 cap keeps 4.8 as the top
     * value (4.85 would round to 4.9), giving "4.8" the band [4.75, 4.84) of width 0.09 and "4.3"
     * only [4.3, 4.35) of width 0.05, against 0.1 for each middle value.
     */
    private double max = 4.84, min = 4.3;

    public AppList_AdapterExit2(Activity dAct, ArrayList<AppList> appLists) {
        activity = dAct;
        this.appLists = appLists;
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the AppList entry at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        View vi = view;

        activity.getResources().getDisplayMetrics();

        // A null convertView means the ListView has no row to recycle, so a new one must be
        // inflated and its holder built.
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, viewGroup, false);

            holder = new ViewHolder();

            holder.imgIcon = vi.findViewById(R.id.imglogo);
            holder.imgStar = vi.findViewById(R.id.ivStar);
            holder.txtname = vi.findViewById(R.id.txtname);

            holder.txtRating = vi.findViewById(R.id.txtRating);
            holder.txtInstall = vi.findViewById(R.id.txtInstall);


            Animation blinkAnimation = AnimationUtils.loadAnimation(
                    activity, R.anim.blink); // Create the animation.
            holder.txtInstall.setAnimation(blinkAnimation);

            // Storing the holder as the tag lets the recycled branch below find the views without
            // repeating findViewById.
            vi.setTag(holder);

        } else {

            // Works only because every view handed back to this adapter was inflated above with a
            // ViewHolder tag.
            holder = (ViewHolder) vi.getTag();

        }

        holder.txtname.setText(appLists.get(i).getAppName());


        Glide.with(activity).load(appLists.get(i).getAppImage()).centerCrop()
                .placeholder(R.mipmap.appicon).crossFade().into(holder.imgIcon);

        Random r = new Random();


        // The loop runs once for each list entry, and every pass writes the same two views of this
        // row, so the row ends up showing the last draw; randomValue is a field, so all rows share
        // it.
        for (int h = 0; h < appLists.size(); h++) {
            // Uniform in [4.3, 4.84), so it formats as one of the ratings below; for
            // nextDouble() = 0.5 this gives 4.3 + 0.54 * 0.5 = 4.57, which formats as "4.6".
            randomValue = min + (max - min) * r.nextDouble();


            // Locale.US keeps the decimal point so the comparisons below match
            String s = String.format(Locale.US, "%.1f", randomValue);

            Log.d("GifHeaderParser", "getView: string " + s);

            // Exactly one branch matches for any value drawn from the range above, so the text and
            // the star image always change together.
            if (s.equals("4.8")) {

                holder.txtRating.setText("4.8");
                holder.imgStar.setImageResource(R.mipmap.fstar4_8);
            } else if (s.equals("4.7")) {

                holder.txtRating.setText("4.7");
                holder.imgStar.setImageResource(R.mipmap.fstar4_7);
            } else if (s.equals("4.6")) {

                holder.txtRating.setText("4.6");
                holder.imgStar.setImageResource(R.mipmap.fstar4_6);
            } else if (s.equals("4.5")) {

                holder.txtRating.setText("4.5");
                holder.imgStar.setImageResource(R.mipmap.fstar4_5);
            } else if (s.equals("4.4")) {

                holder.txtRating.setText("4.4");
                holder.imgStar.setImageResource(R.mipmap.fstar4_4);
            } else if (s.equals("4.3")) {

                holder.txtRating.setText("4.3");
                holder.imgStar.setImageResource(R.mipmap.fstar4_3);
            }

        }

        System.gc();
        return vi;
    }

    /**
     * Caches a row's five child views so getView can rebind a recycled row without looking them up
     * again.
     */
    static class ViewHolder {
        ImageView imgIcon;
        ImageView imgStar;
        TextView txtname;
        TextView txtInstall;

        TextView txtRating;
    }
}
