/*
 * Selects ads from the shared AdConfig.ads list while skipping apps already installed, as checked
 * through PackageChecker. nextAd walks the list round-robin from the index saved in AdSession and
 * stores the index after the chosen ad, so the next call starts there.
 */
package util;

import android.content.Context;

import config.AdConfig;
import model.AdInfo;
import prefs.AdSession;

import java.util.ArrayList;

public class AdInfoProvider {

    // Returns the next ad, after the last one shown, whose app is not installed
    public static AdInfo nextAd(Context context) {
        if(AdConfig.ads != null && AdConfig.ads.size() > 0) {
            AdSession adSession = new AdSession(context);
            int lastAd = adSession.getLastAd();
            boolean shouldDisplay = false;
            // A saved index past the end, for example after a shorter list was loaded, restarts at
            // 0.
            if(lastAd >= AdConfig.ads.size()) {
                lastAd = 0;
            }
            for(int k = 0; k < AdConfig.ads.size() && !shouldDisplay; k++) {
                // Example: with 3 ads and lastAd 2, i runs 2, 0, 1; if ad 2 is installed and ad 0
                // is not, ad 0 is returned and 1 is saved.
                int i = (lastAd + k) % AdConfig.ads.size();
                if(!PackageChecker.isInstalled(context, AdConfig.ads.get(i).getPackageName())) {
                    AdInfo adInfo = AdConfig.ads.get(i);
                    adSession.setLastAd(i+1);
                    shouldDisplay = true;
                    return adInfo;
                }
            }
        }

        // Null when there are no ads or every app in the list is installed.
        return null;
    }

    public static ArrayList getNotInstalledAds(Context context) {
        // Stays null, not an empty list, while no ads have been loaded.
        ArrayList ads = null;
        if(AdConfig.ads != null) {
            ads = new ArrayList();
            for (int i = 0; i < AdConfig.ads.size(); i++) {
                if (!PackageChecker.isInstalled(context, AdConfig.ads.get(i).getPackageName())) {
                    ads.add(AdConfig.ads.get(i));
                }
            }
        }

        return ads;
    }

}
