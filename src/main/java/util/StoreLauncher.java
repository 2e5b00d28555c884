package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class StoreLauncher {

    public static void openStore(Activity activity, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch(Exception e) {

        }
    }

}
