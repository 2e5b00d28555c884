package config;

import android.graphics.Bitmap;

import com.evrarel.ads.EvraRel;

import model.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared static settings and state of the ad library.
 */
public class AdConfig {

    /** Base address of the ad server: ads, icons and statistics are fetched from and sent to it. */
    public static String serverUrl = "https://www.promo-host.example";

    public static String appKey;

    public static String themeMode;

    public static EvraRel.CallbackResponse callback;

    /** Drawable ids of the custom interstitial's background, one per orientation. */
    public static Integer portraitBackground;
    public static Integer landscapeBackground;

    /** Set by each screen when it closed without an ad; handed to the callback's onClose. */
    public static boolean interstitialClosed;
    /**
     * Each flag is read when the callback's onClose runs; true means that screen closed without
     * showing an ad.
     */
    public static boolean listClosed;
    public static boolean customClosed;

    /**
     * Null until the server has answered. An empty list means there is no ad, and the screens then
     * close at once.
     */
    public static ArrayList<AdInfo> ads;

    private static final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();

    /** Icons by name, as AdLoader cached them. */
    public static HashMap<String, Bitmap> iconCache() {
        // The map itself is returned, not a copy, so callers read and write the one shared cache.
        return icons;
    }

}
