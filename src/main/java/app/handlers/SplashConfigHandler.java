/*
 * Applies the remote configuration array to SplashActivity and then continues its start-up. Each
 * entry's ads name, licence and redirect package go into fields of the activity. The ads name,
 * licence, search, download and soundcloud values are also saved through the activity's prefs.
 * SplashActivity.onConfigLoaded runs only after every entry has been read.
 */
package app.handlers;

import com.android.volley.Response;

import com.bl4.duax.stica.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashConfigHandler implements Response.Listener<JSONArray> {

    public final SplashActivity activity;

    public SplashConfigHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            // Every entry overwrites the same fields and keys, so the last entry wins; an empty
            // array still reaches onConfigLoaded with nothing changed.
            for (int i = 0; i < response.length(); i++) {
                JSONObject config = response.getJSONObject(i);

                activity.adsName = config.getString("ads-name");
                activity.licence = config.getString("licence");
                activity.prefs.writeSharedPrefs("ads-name", activity.adsName);
                activity.prefs.writeSharedPrefs("allow-search", config.getString("allow-search"));
                activity.prefs.writeSharedPrefs("licence", activity.licence);

                activity.prefs.writeSharedPrefs("soundcloud", config.getString("soundcloud"));

                activity.prefs.writeSharedPrefs("allow-download", config.getString("allow-download"));

                activity.redirectPackage = config.getString("redirect-package");
            }

            // A missing key in any entry throws before this call, so onConfigLoaded is skipped and
            // the exception is only printed, while values from earlier entries stay written.
            SplashActivity.onConfigLoaded(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
