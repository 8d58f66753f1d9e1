/*
 * Reads and writes app settings in two SharedPreferences files. MyPreferences holds the locked-app
 * list as a JSON string array under locked_app, along with the password and typed boolean, string
 * and int values; IDFU.data holds string values through the Load and Save methods. The locked-app
 * methods form a read-modify-write cycle: getLocked parses the stored array into a mutable
 * ArrayList, addLocked and removeLocked change it, and saveLocked writes the whole list back with
 * Gson. Every write uses commit, so it finishes before the method returns.
 */
package bravetor.myphotoapplock.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {

    /**
     * Same text as the key written out literally by the locked-app methods below.
     */
    public static final String LOCKED_APP = "locked_app";

    public void saveLocked(Context context, List<String> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonLockedApp = gson.toJson(favorites);

        editor.putString("locked_app", jsonLockedApp);
        editor.commit();
    }

    public void addLocked(Context context, String product) {
        // A missing key gives null, so the first addition starts a new list; duplicates are not
        // checked, so adding the same string twice stores it twice.
        List<String> lockedApp = getLocked(context);
        if (lockedApp == null)
            lockedApp = new ArrayList<String>();
        lockedApp.add(product);
        saveLocked(context, lockedApp);
    }

    public void removeLocked(Context context, String product) {
        // With no stored list nothing is written; remove drops only the first matching entry, so
        // one copy remains if the value was added twice.
        ArrayList<String> lockedApp = getLocked(context);
        if (lockedApp != null) {
            lockedApp.remove(product);
            saveLocked(context, lockedApp);
        }
    }

    public ArrayList<String> getLocked(Context context) {
        SharedPreferences settings;
        List<String> lockedApp = null;

        settings = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);

        // Returns null rather than an empty list when the key was never written, so callers must
        // check for null.
        if (settings.contains("locked_app")) {
            String jsonLockedApp = settings.getString("locked_app", null);
            Gson gson = new Gson();
            String[] LockedItems = gson.fromJson(jsonLockedApp,
                    String[].class);

            lockedApp = Arrays.asList(LockedItems);
            // Arrays.asList is fixed-size, so the copy into a new ArrayList is what lets add and
            // remove work on the result.
            lockedApp = new ArrayList<String>(lockedApp);
        } else
            return null;


        return (ArrayList<String>) lockedApp;
    }


    public String getPassword(Context context) {
        String password = "";
        SharedPreferences passwordPref;
        passwordPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        // Returns an empty string when no password has been stored.
        if (passwordPref.contains("password")) {
            password = passwordPref.getString("password", "");
        }
        return password;
    }


    public void setOprationsPref(Context context, String pref, boolean value) {
        SharedPreferences funPref;
        funPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = funPref.edit();
        ed.putBoolean(pref, value);
        ed.commit();

    }

    public boolean getOprationsPref(Context context, String pref, boolean defaultValue) {
        SharedPreferences funPref;
        funPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        return funPref.getBoolean(pref, defaultValue);
    }
    public void setStringPref(Context context, String pref, String value) {
        SharedPreferences funPref;
        funPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = funPref.edit();
        ed.putString(pref, value);
        ed.commit();

    }
    public String getStringPref(Context context, String pref, String defaultValue) {
        SharedPreferences funPref;
        funPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        return funPref.getString(pref, defaultValue);
    }
    public void setIntPref(Context context, String pref, int value) {
        SharedPreferences funPref;
        funPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = funPref.edit();
        ed.putInt(pref, value);
        ed.commit();

    }
    public int getIntPref(Context context, String pref, int defaultValue) {
        SharedPreferences funPref;
        funPref = context.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        return funPref.getInt(pref, defaultValue);
    }
    public static String DataFileName = "IDFU.data";
    /**
     * Static and shared by every instance; the Load methods reassign it on each call, while the
     * Save methods open the file only if it is still null.
     */
    public static SharedPreferences Tpdata;

    //int
    public int LoadPref(String pref, Context ctx)
    {
        int Tempres= 0;
        try
        {
            Tpdata = ctx.getSharedPreferences(DataFileName,Context.MODE_PRIVATE);
            // Int values are kept as strings; a missing key parses "0" and a non-numeric value
            // throws into the empty catch, so both give 0.
            Tempres = Integer.parseInt(Tpdata.getString(pref, "0"));
        }
        catch(Exception e)
        {		}
        return Tempres;
    }
    //string
    public String LoadPrefString(String pref, Context ctx)
    {
        String Tempres= "";
        try
        {
            Tpdata = ctx.getSharedPreferences(DataFileName,Context.MODE_PRIVATE);
            Tempres = (Tpdata.getString(pref, ""));
        }
        catch(Exception e)
        {		}
        return Tempres;
    }

    //int
    public void SavePref(String pref, String DataToSave, Context ctx)
    {try{if(Tpdata==null){Tpdata = ctx.getSharedPreferences(DataFileName,Context.MODE_PRIVATE);}SharedPreferences.Editor editor = Tpdata.edit();editor.putString(pref, DataToSave);editor.commit();
    }catch(Exception e){}}

    //string
    public void SavePrefString(String pref, String DataToSave, Context ctx)
    {try{if(Tpdata==null){Tpdata = ctx.getSharedPreferences(DataFileName,Context.MODE_PRIVATE);}SharedPreferences.Editor editor = Tpdata.edit();editor.putString(pref, DataToSave);editor.commit();
    }catch(Exception e){}}

}
