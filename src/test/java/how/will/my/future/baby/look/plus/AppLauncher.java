package how.will.my.future.baby.look.plus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import config.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would: the ad server stand-in, then MainActivity, created, started,
 * resumed and visible. Prints the screen once the ad list has arrived. Run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("Ad server stand-in at " + Host.reset().url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is not checked, so the line below may print 0.
        Host.adsLoaded();
        // ads is still null if loading did not finish.
        System.out.println("Ads loaded: " + (AdConfig.ads == null ? 0 : AdConfig.ads.size()));
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view without an id prints as "-".
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text + " " + shown);
        // Walks children depth-first, adding two spaces of indent per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

}
