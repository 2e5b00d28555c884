/*
 * Replacement for the support library's AppCompatActivity, which no reachable registry serves:
 * only what this project calls. The action bar it hands back is the platform's own.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

}
