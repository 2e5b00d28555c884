/*
 * Exercises the host app's screens under Robolectric: the launcher, Nova's photo slots and baby
 * reveal, the random number helper, the rate dialog, and navigation between Nova, Gallery and
 * Ultima. It also checks which ad each screen loads or shows, counted from log lines. Every test
 * first starts MainActivity and waits for the library's ad list.
 */
package how.will.my.future.baby.look.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import activities.InterstitialActivity;
import config.AdConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        Host.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Later assertions read AdConfig.ads, so setup waits until the list has arrived.
        assertTrue(Host.adsLoaded());
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Class<?> next(Activity from) {
        // The intent is consumed, so a later call cannot see it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    private static int shownImage(Activity screen, int id) {
        // Reads which drawable resource the ImageView currently shows, so it only works for
        // drawables created from a resource.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static long logs(String tag, String start) {
        // Counts the log lines of a tag that start with a prefix. Logs build up over a test, so
        // tests compare against a count taken earlier.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void startLoadsTheAdsAndItsButtonOpensNova() throws Exception {
        assertNotNull(MainActivity.startAppAd);
        assertEquals(4, AdConfig.ads.size());
        // The id passed to init in MainActivity reaches the server with the first ad request.
        assertEquals("YOUR_DEVELOPER_ID", Host.server().adRequests().get(0).get("id_developer"));
        main.findViewById(R.id.button).performClick();
        assertEquals(Nova.class, next(main));
    }

    @Test
    public void aPickedPhotoGoesIntoTheTappedSlot() throws Exception {
        Nova nova = start(Nova.class);
        nova.findViewById(R.id.imageView3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(nova).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Tapping a slot asks for any image, with request code 100.
        assertEquals(100, pick.requestCode);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://photos/1");
        shadowOf(nova.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // A 7 by 5 PNG is served at the picked content Uri. Delivering the result decodes it into
        // the tapped slot only.
        shadowOf(nova).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        ImageView slot3 = (ImageView) nova.findViewById(R.id.imageView3);
        assertEquals(7, ((BitmapDrawable) slot3.getDrawable()).getBitmap().getWidth());
        assertNotEquals(7, ((ImageView) nova.findViewById(R.id.imageView2)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void revealShowsABabyOnlyAfterASlotWasTapped() {
        Nova nova = start(Nova.class);
        View reveal = nova.findViewById(R.id.button3);
        reveal.performClick();
        // Idling a second runs the delayed steps of the reveal. Without a tapped slot, nothing
        // becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, nova.findViewById(R.id.imageView4).getVisibility());

        nova.findViewById(R.id.imageView2).performClick();
        reveal.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once a slot was tapped, the reveal shows one baby, hides both slots and both texts, and
        // disables its button.
        assertEquals(View.VISIBLE, nova.findViewById(R.id.imageView4).getVisibility());
        for (int id : new int[] {R.id.imageView2, R.id.imageView3, R.id.textView, R.id.textView2}) {
            assertEquals(View.INVISIBLE, nova.findViewById(id).getVisibility());
        }
        assertTrue(babies().contains(shownImage(nova, R.id.imageView4)));
        assertFalse(reveal.isEnabled());
    }

    private static List<Integer> babies() {
        List<Integer> babies = new ArrayList<Integer>();
        for (int id : new int[] {R.drawable.babya, R.drawable.babyb, R.drawable.babyc, R.drawable.babyd, R.drawable.babye,
                R.drawable.babyf, R.drawable.babyg, R.drawable.babyh, R.drawable.babyi}) {
            babies.add(id);
        }
        return babies;
    }

    @Test
    public void everyDrawRevealsOneOfTheNineBabies() throws Exception {
        Nova nova = start(Nova.class);
        // genera is private, so it is called by reflection.
        Method genera = Nova.class.getDeclaredMethod("genera");
        genera.setAccessible(true);
        Set<Integer> shown = new HashSet<Integer>();
        // Each of the 300 rounds clears the image first, so a draw that sets nothing fails instead
        // of repeating the last baby. Together the draws must cover all nine babies.
        for (int i = 0; i < 300; i++) {
            ((ImageView) nova.findViewById(R.id.imageView4)).setImageDrawable(null);
            genera.invoke(nova);
            shown.add(shownImage(nova, R.id.imageView4));
        }
        assertEquals(new HashSet<Integer>(babies()), shown);
    }

    @Test
    public void generaGivesEveryNumberFromMinToMaxAndNoOther() {
        Set<Integer> drawn = new HashSet<Integer>();
        for (int i = 0; i < 500; i++) {
            // The maximum comes first: genera(7, 3) must give each of 3 to 7, both ends included,
            // and nothing else.
            drawn.add(GeneraAleatori.genera(7, 3));
        }
        assertEquals(Set.of(3, 4, 5, 6, 7), drawn);
    }

    @Test
    public void rateDialogLaterRestartsNovaAndRateOpensTheStoreOnce() {
        Nova nova = start(Nova.class);
        nova.findViewById(R.id.button4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(nova.getString(R.string.baby), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The dialog's first button finishes Nova and starts a fresh one.
        dialog.findViewById(R.id.button).performClick();
        assertTrue(nova.isFinishing());
        assertEquals(Nova.class, next(nova));

        Nova again = start(Nova.class);
        again.findViewById(R.id.button4).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Rate opens the app's Play Store page and dismisses the dialog.
        rate.findViewById(R.id.button2).performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + again.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());

        // The rated state outlives the Nova instance: the same button now shows no dialog and
        // restarts Nova directly.
        again.findViewById(R.id.button4).performClick();
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(Nova.class, next(again));
    }

    @Test
    public void screensAreJoinedByTheirButtons() {
        Nova nova = start(Nova.class);
        // Leaving Nova for Gallery finishes Nova. Gallery leads on to Ultima or back to Nova, and
        // Ultima leads to MainActivity.
        nova.findViewById(R.id.button2).performClick();
        assertEquals(Gallery.class, next(nova));
        assertTrue(nova.isFinishing());

        Gallery gallery = start(Gallery.class);
        gallery.findViewById(R.id.gomoreimages).performClick();
        assertEquals(Ultima.class, next(gallery));
        gallery.findViewById(R.id.button).performClick();
        assertEquals(Nova.class, next(gallery));

        Ultima ultima = start(Ultima.class);
        ultima.findViewById(R.id.gstart).performClick();
        assertEquals(MainActivity.class, next(ultima));
    }

    @Test
    public void galleryStepsThroughNineBabiesWithinItsBounds() {
        Gallery gallery = start(Gallery.class);
        // Idling lets the screen's initial ad load be logged before the baseline is taken.
        shadowOf(Looper.getMainLooper()).idle();
        long loads = logs("FacebookAdsStandIn", "loadAd");
        gallery.findViewById(R.id.imageView5).performClick();
        List<Integer> seen = new ArrayList<Integer>();
        seen.add(shownImage(gallery, R.id.imageView6));
        for (int i = 1; i <= 9; i++) {
            gallery.findViewById(R.id.imageView7).performClick();
            seen.add(shownImage(gallery, R.id.imageView6));
            // The first four next taps load no ad; the fifth loads one, and later taps add none.
            assertEquals(i < 5 ? loads : loads + 1, logs("FacebookAdsStandIn", "loadAd"));
        }
        List<Integer> expected = babies();
        expected.add(R.drawable.babyi);
        // imageView5 shows the first baby and each next tap moves one step. The ninth tap stays on
        // babyi because it is the last, giving ten entries.
        assertEquals(expected, seen);

        gallery.findViewById(R.id.imageView6).performClick();
        // Tapping the large image loads one more ad.
        assertEquals(loads + 2, logs("FacebookAdsStandIn", "loadAd"));
    }

    @Test
    public void backGoesThroughTheLibraryInterstitialExceptOnUltima() {
        AdConfig.ads = new ArrayList<>();
        for (Activity screen : new Activity[] {start(Nova.class), start(Gallery.class)}) {
            // Back on Nova and Gallery does not finish at once but opens the library's
            // interstitial. With no ads that interstitial finishes immediately, and only then does
            // the screen finish.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            assertEquals(InterstitialActivity.class, next(main));
            InterstitialActivity noAd = start(InterstitialActivity.class);
            assertTrue(noAd.isFinishing());
            assertTrue(screen.isFinishing());
        }
        Ultima ultima = start(Ultima.class);
        ultima.onBackPressed();
        // Ultima finishes straight away and starts nothing.
        assertTrue(ultima.isFinishing());
        assertNull(next(main));
    }

    @Test
    public void facebookNoFillFallsBackToStartAppAndMenusInflate() {
        long shown = logs("StartAppStandIn", "showAd");
        Nova nova = start(Nova.class);
        Ultima ultima = start(Ultima.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, logs("FacebookAdsStandIn", "loadAd"));
        // Nova and Ultima each load one Facebook ad, and each of the two loads is followed by one
        // StartApp ad being shown.
        assertEquals(shown + 2, logs("StartAppStandIn", "showAd"));

        ultima.findViewById(R.id.btngetfreeapp).performClick();
        ultima.findViewById(R.id.layo).performClick();
        // Ultima's two buttons each show the Facebook ad once.
        assertEquals(2, logs("FacebookAdsStandIn", "show "));

        Gallery gallery = start(Gallery.class);
        RoboMenu menu = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(menu);
        // Gallery handles its starb item by showing another StartApp ad.
        assertTrue(gallery.onOptionsItemSelected(menu.findItem(R.id.starb)));
        assertEquals(shown + 3, logs("StartAppStandIn", "showAd"));

        RoboMenu novaMenu = new RoboMenu(nova);
        nova.onCreateOptionsMenu(novaMenu);
        // Nova's and Ultima's menus inflate with their items.
        assertNotNull(novaMenu.findItem(R.id.stara));
        RoboMenu ultimaMenu = new RoboMenu(ultima);
        ultima.onCreateOptionsMenu(ultimaMenu);
        assertNotNull(ultimaMenu.findItem(R.id.action_settings));
    }

}
