/*
 * Tells whether a package is installed by scanning the full installed-package list for an exact
 * name match.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PackageChecker {

    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;
        // Fetches the whole list on each call, and nextAd calls this once per ad it checks.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if(packageInfos != null && packageInfos.size() > 0) {
            for(int i = 0; i < packageInfos.size() && !installed; i++) {
                // packageName must not be null, because equals is called on it.
                if(packageName.equals(packageInfos.get(i).packageName)) {
                    installed = true;
                }
            }
        }

        return installed;
    }

}
