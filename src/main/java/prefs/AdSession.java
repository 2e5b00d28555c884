/*
 * Stores ad state in the app's SharedPreferences file named after its package: the index after the
 * last ad shown, the ad count, ad type, country, data-collection flag and icons keyed by name.
 * Each setter commits with apply, which updates memory at once and writes to disk in the
 * background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import util.BitmapUtils;

public class AdSession {

    private SharedPreferences preferences;

    public AdSession(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getLastAd() {
        // Defaults to 0, so a fresh install starts from the first ad.
        return this.preferences.getInt("gap_last_ad", 0);
    }

    public Bitmap getIcon(String name) {
        // Icons share the file with the gap_ settings, stored under their bare name as the string
        // produced by BitmapUtils.encode.
        return BitmapUtils.decode(this.preferences.getString(name, ""));
    }

    public void setLastAd(int lastAd) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("gap_last_ad", lastAd);
        editor.apply();
    }

    public void saveIcon(String name, Bitmap icon) {
        String encodedImage = BitmapUtils.encode(icon);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(name, encodedImage);
        editor.apply();
    }

    public void setCollectData(boolean collectData) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("gap_collect_data", collectData);
        editor.apply();
    }

    public int getAdType() {
        return this.preferences.getInt("gap_ad_type", 0);
    }

    public void setAdType(int type) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("gap_ad_type", type);
        editor.apply();
    }

    public void setCountry(String country) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("gap_country", country);
        editor.apply();
    }

    public String getCountry() {
        return this.preferences.getString("gap_country", "");
    }

    /**
     * Written by ParseAdsTask with the number of ads received, or the number parsed when parsing
     * fails.
     */
    public void setAdSize(int size) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("gap_ad_size", size);
        editor.apply();
    }

    public boolean isCollectData() {
        // Defaults to true, so collection is on until setCollectData(false) is called.
        return this.preferences.getBoolean("gap_collect_data", true);
    }
}
