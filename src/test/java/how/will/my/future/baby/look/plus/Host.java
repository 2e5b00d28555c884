package how.will.my.future.baby.look.plus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;
import config.AdConfig;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the launcher and the tests: the ad server stand-in, the library's shared
 * state set back, and waiting on the main looper.
 */
public final class Host {

    private static AdServer server;

    public static AdServer server() throws IOException {
        if (server == null) {
            server = new AdServer(0).start();
        }
        return server;
    }

    /** Points the library at the stand-in server and clears what an earlier run left. */
    public static AdServer reset() throws IOException {
        AdConfig.serverUrl = server().url();
        AdConfig.ads = null;
        AdConfig.callback = null;
        AdConfig.themeMode = null;
        AdConfig.portraitBackground = null;
        AdConfig.landscapeBackground = null;
        AdConfig.interstitialClosed = AdConfig.listClosed = AdConfig.customClosed = false;
        AdConfig.iconCache().clear();
        server.statistics().clear();
        server.adRequests().clear();
        return server;
    }

    /** Idles the main looper until done holds or ten seconds pass; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Waits until the ad list and all its icons have arrived; tells whether they did. */
    public static boolean adsLoaded() throws InterruptedException {
        return waitFor(() -> AdConfig.ads != null && !AdConfig.ads.isEmpty() && AdConfig.iconCache().size() == AdConfig.ads.size());
    }

}
