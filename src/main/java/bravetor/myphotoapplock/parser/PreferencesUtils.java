package bravetor.myphotoapplock.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in "MyPreferences", such as the last app-link answer under "exit_json".
 */
public class PreferencesUtils {
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
