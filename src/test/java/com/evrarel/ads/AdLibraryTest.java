/*
 * Drives the ad library end to end under Robolectric. MainActivity's init loads four ads from the
 * server that Host returns. Each test then opens a screen through EvraRel, acts on it, and checks
 * the statistics the server received, the alarms scheduled and what the callback heard. Statistics
 * arrive on other threads, so reads wait until the expected report shows up before counting.
 */
package com.evrarel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import activities.InterstitialActivity;
import activities.InterstitialCustomActivity;
import activities.ListActivity;
import adserver.AdServer;
import config.AdConfig;
import how.will.my.future.baby.look.plus.Host;
import how.will.my.future.baby.look.plus.MainActivity;
import prefs.AdSession;
import util.AdInfoProvider;
import util.CountryCodeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    /**
     * Two app drawables serve as the portrait and landscape backgrounds of the custom
     * interstitial.
     */
    private static final int PORTRAIT = how.will.my.future.baby.look.plus.R.drawable.babyb;
    private static final int LANDSCAPE = how.will.my.future.baby.look.plus.R.drawable.babyc;

    private AdServer server;
    private MainActivity main;
    private final List<Boolean> closes = new ArrayList<Boolean>();
    /**
     * Records the flag of each onClose: true when a screen closed without showing an ad.
     */
    private final EvraRel.CallbackResponse callback = noshow -> closes.add(noshow);

    @Before
    public void startApp() throws Exception {
        // Each test works against the server that Host.reset returns; its ad requests and
        // statistics are inspected below.
        server = Host.reset();
        // A SIM country of "fr" is what makes the stored country and each ad's campaignId "FR".
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        // setup() runs onCreate, which calls EvraRel.init. The assertion then waits for the ad
        // list before any test uses it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.adsLoaded());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the screen that main was last asked to start, as the system would. */
    private <T extends Activity> ActivityController<T> started(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call to started consumes
        // one launch. Building the screen with that same intent hands it whatever extras EvraRel
        // put in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen, shadowOf(intent).getIntentClass());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private void assertStoreOpened(Activity from, String packageName) {
        assertEquals("market://details?id=" + packageName, shadowOf(from).getNextStartedActivity().getDataString());
    }

    /**
     * Waits for a first matching report, then counts again, so a duplicated report shows up as a
     * count above one.
     */
    private long reported(String keyCode, String packageName) throws InterruptedException {
        Host.waitFor(() -> count(keyCode, packageName) > 0);
        return count(keyCode, packageName);
    }

    private long count(String keyCode, String packageName) {
        // Reports can be added from other threads while the tests read, so the list is streamed
        // while holding its monitor.
        synchronized (server.statistics()) {
            return server.statistics().stream()
                    .filter(f -> keyCode.equals(f.get("key_code")) && packageName.equals(f.get("package_name"))).count();
        }
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static void assertAlarm(int id) {
        // The request code of the next alarm's PendingIntent tells which screen scheduled it. The
        // tests expect 1001 for the interstitial, 2001 for the custom interstitial, 3001 for the
        // banner and 4001 for the list.
        assertEquals(id, shadowOf(alarms().peekNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void initLoadsTheAdsOfTheServerWithTheirIconsAndSavesCountryAndCount() throws Exception {
        // The server's four ads keep their order, and their icons land both in the memory cache
        // and in AdSession.
        assertEquals("[Quick Notes, Falling Blocks, Sky Today, Capital Quiz]",
                AdConfig.ads.stream().map(a -> a.getTitle()).toList().toString());
        assertEquals("FR", AdConfig.ads.get(0).getCampaignId());
        assertNotNull(AdConfig.iconCache().get("skytoday.png"));
        AdSession session = new AdSession(main);
        assertEquals("FR", session.getCountry());
        assertNotNull(session.getIcon("capitalquiz.png"));
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        // The ad count is also written to the app's own preferences file under gap_ad_size.
        assertEquals(4, prefs.getInt("gap_ad_size", 0));
        // The first init passes no category, which reaches the server as "0".
        assertEquals("0", server.adRequests().get(0).get("app_category"));

        EvraRel.init(main, "dev-2", EvraRel.GAME);
        // A second init with GAME sends category "2" and the new developer id. It replaces the
        // list with the two ads the server answers.
        assertTrue(Host.waitFor(() -> AdConfig.ads.size() == 2 && AdConfig.ads.get(1).getTitle().equals("Capital Quiz")));
        assertEquals("2", server.adRequests().get(1).get("app_category"));
        assertEquals("dev-2", server.adRequests().get(1).get("id_developer"));
    }

    @Test
    public void aMalformedAnswerLeavesNoAds() throws Exception {
        AdConfig.ads = null;
        // Pointing the server address at the statistics endpoint makes the answer something other
        // than an ad list. The expected result is an empty list, not null, and an activity that
        // keeps running.
        AdConfig.serverUrl = server.url() + "/RegisterStatistics?";
        EvraRel.init(main, "dev", null, "key");
        assertTrue(Host.waitFor(() -> AdConfig.ads != null));
        assertTrue(AdConfig.ads.isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void countryComesFromTheSimElseTheLocale() {
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM value of "x,de" must yield "DE". An empty SIM value falls back to the default
        // locale's country.
        shadowOf(tm).setSimCountryIso("x,de");
        assertEquals("DE", CountryCodeProvider.getCountryCode(main));
        shadowOf(tm).setSimCountryIso("");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CANADA);
        try {
            assertEquals("CA", CountryCodeProvider.getCountryCode(main));
        } finally {
            // Restoring the default locale keeps later tests from seeing Canada.
            Locale.setDefault(before);
        }
    }

    @Test
    public void interstitialShowsAnAdAndItsInstallAreaOpensTheStore() throws Exception {
        EvraRel.showInterstitial(callback);
        InterstitialActivity screen = started(InterstitialActivity.class).get();
        assertEquals("Quick Notes", ((TextView) screen.findViewById(R.id.tvAppTitle)).getText().toString());
        // Opening the screen reports exactly one impression, for the first ad.
        assertEquals(1, reported("impression", "com.example.quicknotes"));

        screen.findViewById(R.id.llClickInstall).performClick();
        assertStoreOpened(screen, "com.example.quicknotes");
        assertEquals(1, reported("click", "com.example.quicknotes"));
        // The click both opens the store and schedules alarm 1001.
        assertAlarm(1001);

        screen.findViewById(R.id.ivClose).performClick();
        assertTrue(screen.isFinishing());
        // Closing after an ad was shown tells the callback false.
        assertEquals(List.of(false), closes);
    }

    @Test
    public void nextAdSkipsInstalledAppsAndStartsOverAtTheEnd() {
        install("com.example.quicknotes");
        List<String> next = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            // With Quick Notes installed, four calls walk the three remaining ads and wrap around:
            // Falling Blocks, Sky Today, Capital Quiz, then Falling Blocks again.
            next.add(AdInfoProvider.nextAd(main).getPackageName());
        }
        assertEquals(List.of("com.example.fallingblocks", "com.example.skytoday", "com.example.capitalquiz", "com.example.fallingblocks"), next);
        assertEquals(3, AdInfoProvider.getNotInstalledAds(main).size());

        install("com.example.capitalquiz");
        // The position carries on after Falling Blocks. With Capital Quiz now installed too, the
        // next two are Sky Today and Falling Blocks.
        assertEquals("com.example.skytoday", AdInfoProvider.nextAd(main).getPackageName());
        assertEquals("com.example.fallingblocks", AdInfoProvider.nextAd(main).getPackageName());
    }

    @Test
    public void withNoAdTheScreensCloseAtOnceAndTheCallbackIsToldSo() {
        // With an empty list, each of the three screens finishes as soon as it is set up and
        // reports true to the callback.
        AdConfig.ads = new ArrayList<>();
        EvraRel.showList(callback);
        assertTrue(started(ListActivity.class).get().isFinishing());
        EvraRel.showCustomInterstitial(PORTRAIT, LANDSCAPE, callback);
        assertTrue(started(InterstitialCustomActivity.class).get().isFinishing());
        EvraRel.showInterstitial(callback);
        assertTrue(started(InterstitialActivity.class).get().isFinishing());
        assertEquals(List.of(true, true, true), closes);
    }

    @Test
    public void listShowsTheAdsNotInstalledAndAnItemOpensTheStore() throws Exception {
        install("com.example.skytoday");
        EvraRel.showList(callback);
        ListActivity screen = started(ListActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.lvAdList);
        // Sky Today is installed, so the list shows the other three, each with one impression.
        assertEquals(3, list.getAdapter().getCount());
        for (String shown : new String[] {"com.example.quicknotes", "com.example.fallingblocks", "com.example.capitalquiz"}) {
            assertEquals(1, reported("impression", shown));
        }

        // Position 1 of Quick Notes, Falling Blocks, Capital Quiz is Falling Blocks.
        list.performItemClick(null, 1, 1);
        assertStoreOpened(screen, "com.example.fallingblocks");
        assertEquals(1, reported("click", "com.example.fallingblocks"));
        assertAlarm(4001);
    }

    @Test
    public void customInterstitialShowsTheBackgroundOfTheOrientation() throws Exception {
        EvraRel.showCustomInterstitial(PORTRAIT, LANDSCAPE, callback);
        ActivityController<InterstitialCustomActivity> controller = started(InterstitialCustomActivity.class);
        InterstitialCustomActivity screen = controller.get();
        ImageView background = (ImageView) screen.findViewById(R.id.ivBackground);
        assertEquals(PORTRAIT, shadowOf(background.getDrawable()).getCreatedFromResId());

        // On the switch to landscape the same instance must stay, so the screen swaps its
        // background on the configuration change instead of being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(screen.getResources().getConfiguration());
        controller.configurationChange(land);
        assertSame(screen, controller.get());
        assertEquals(LANDSCAPE, shadowOf(background.getDrawable()).getCreatedFromResId());

        // On this screen the background itself acts as the install area.
        background.performClick();
        assertStoreOpened(screen, "com.example.quicknotes");
        assertEquals(1, reported("click", "com.example.quicknotes"));
        assertAlarm(2001);

        // The qualifiers are still landscape, so with no landscape drawable the background falls
        // back to transparent. This call passes no callback.
        EvraRel.showCustomInterstitial(PORTRAIT, null);
        InterstitialCustomActivity noLandscape = started(InterstitialCustomActivity.class).get();
        ImageView none = (ImageView) noLandscape.findViewById(R.id.ivBackground);
        assertEquals(android.R.color.transparent, shadowOf(none.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void randomAdRotatesInterstitialListCustom() {
        EvraRel.showRandomAd(PORTRAIT, LANDSCAPE);
        EvraRel.showRandomAd(PORTRAIT, LANDSCAPE, callback);
        EvraRel.showRandomAd(PORTRAIT, LANDSCAPE);
        EvraRel.showRandomAd(PORTRAIT, LANDSCAPE, callback);
        List<Class<?>> shown = new ArrayList<Class<?>>();
        // The started intents come back newest first, so inserting each at the front restores call
        // order. That order is interstitial, list, custom, then interstitial again, whether or not
        // a callback is passed.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            shown.add(0, shadowOf(intent).getIntentClass());
        }
        assertEquals(List.of(InterstitialActivity.class, ListActivity.class, InterstitialCustomActivity.class, InterstitialActivity.class), shown);
        assertEquals(PORTRAIT, (int) AdConfig.portraitBackground);
        // After four turns the stored type is 1, the list's turn next.
        assertEquals(1, new AdSession(main).getAdType());
    }

    @Test
    public void randomAdWithoutCallbackShowsNothingAndTellsTheStoredOne() {
        AdConfig.callback = callback;
        AdConfig.listClosed = true;
        new AdSession(main).setAdType(1);
        // An explicit null callback starts no screen. Instead, the callback stored in AdConfig is
        // told the closed flag of the screen whose turn it is, here the list, and the turn
        // advances to 2.
        EvraRel.showRandomAd(PORTRAIT, LANDSCAPE, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(List.of(true), closes);
        assertEquals(2, new AdSession(main).getAdType());
    }

    @Test
    public void bannerGoesStraightToTheStore() throws Exception {
        // The banner skips every screen, opens the store for the first ad and schedules alarm
        // 3001.
        EvraRel.bannerDirectToStore();
        assertStoreOpened(main, "com.example.quicknotes");
        assertEquals(1, reported("click", "com.example.quicknotes"));
        assertAlarm(3001);
    }

    @Test
    public void theAlarmReportsAnInstallOnceTheAppIsThere() throws Exception {
        EvraRel.bannerDirectToStore();
        // Firing the alarm runs its broadcast once the main looper is idled. While the app is
        // missing, the alarm is rescheduled under the same code and nothing is reported.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertAlarm(3001);
        assertEquals(0, count("install", "com.example.quicknotes"));

        install("com.example.quicknotes");
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the app is installed, the next firing reports one install and leaves no alarm
        // behind.
        assertEquals(1, reported("install", "com.example.quicknotes"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void infoOpensTheDialogUntilDataCollectionIsTurnedOff() {
        EvraRel.showInterstitial();
        InterstitialActivity screen = started(InterstitialActivity.class).get();
        screen.findViewById(R.id.ivInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is the stop button, which turns data collection off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new AdSession(main).isCollectData());

        screen.findViewById(R.id.ivInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With collection off, tapping info again opens no new dialog; the latest dialog is still
        // the dismissed one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void darkThemeAndARecreatedScreenKeepsItsAdWithoutASecondImpression() throws Exception {
        AdConfig.themeMode = EvraRel.THEME_COLOR_STYLE_BLACK;
        EvraRel.showInterstitial();
        ActivityController<InterstitialActivity> controller = started(InterstitialActivity.class);
        TextView title = (TextView) controller.get().findViewById(R.id.tvAppTitle);
        // The black theme shows a white title and the black close icon.
        assertEquals(main.getColor(R.color.gap_white_1001), title.getCurrentTextColor());
        ImageView close = (ImageView) controller.get().findViewById(R.id.ivClose);
        assertEquals(R.mipmap.gap_ic_close_black, shadowOf(close.getDrawable()).getCreatedFromResId());
        assertEquals(1, reported("impression", "com.example.quicknotes"));

        // After recreation the screen still shows Quick Notes, and its install area still reports
        // the click for that ad.
        controller.recreate();
        title = (TextView) controller.get().findViewById(R.id.tvAppTitle);
        assertEquals("Quick Notes", title.getText().toString());
        controller.get().findViewById(R.id.llClickInstall).performClick();
        assertEquals(1, reported("click", "com.example.quicknotes"));
        // count, unlike reported, does not wait, so a short pause lets a late second impression
        // arrive before asserting there is still only one.
        Thread.sleep(300);
        assertEquals(1, count("impression", "com.example.quicknotes"));
    }

}
