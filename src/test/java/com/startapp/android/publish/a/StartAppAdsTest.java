/*
 * Checks the StartApp ad classes in this package. It covers which request each load starts, read
 * back from log lines, how a banner's offset moves up, and how cached ads derive their cache
 * lifetime.
 */
package com.startapp.android.publish.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.g.AdRequestStandIn;
import com.startapp.android.publish.model.AdDetails;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.nativead.NativeAdPreferences;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartAppAdsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AdPreferences preferences = new AdPreferences();
    private final AdEventListener listener = new AdEventListener() { };

    /** The requests started, each as "request ad=ID offset=N listener=ID". */
    private static List<String> requests() {
        // Keeps only the text before the first colon of each line logged under the request tag, so
        // the rest of each message takes no part in the comparison.
        return ShadowLog.getLogsForTag(AdRequestStandIn.TAG).stream().map(l -> l.msg.split(":")[0]).collect(Collectors.toList());
    }

    private String request(String name, Ad ad, Integer offset) {
        // Identity hash codes tie a logged request to the exact ad object and listener that were
        // passed in.
        return name + " ad=" + System.identityHashCode(ad) + " offset=" + offset + " listener=" + System.identityHashCode(listener);
    }

    private static Long cacheTtl(Ad ad) throws Exception {
        // adCacheTtl is private, so it is read by reflection.
        Field ttl = Ad.class.getDeclaredField("adCacheTtl");
        ttl.setAccessible(true);
        return (Long) ttl.get(ad);
    }

    @Test
    public void bannersLoadAtAnOffsetThatMovesUpByOnePerLoad() {
        a_2 cached = new a_2(context, 5);
        cached.loadAds(preferences, listener);
        cached.loadAds(preferences, listener);
        // Two loads from offset 5 log offsets 5 and 6 and leave the counter at 7.
        assertEquals(7, cached.a());
        b_2 banner = new b_2(context, 0);
        banner.loadAds(preferences, listener);
        assertEquals(1, banner.a());
        assertEquals(List.of(request("e_2", cached, 5), request("e_2", cached, 6), request("f_2", banner, 0)), requests());
    }

    @Test
    public void nativeAndOfferWallAdsHandThemselvesToTheirRequests() {
        f_2 nativeAd = new f_2(context, new NativeAdPreferences());
        nativeAd.loadAds(preferences, listener);
        h_2 offerWall = new h_2(context);
        offerWall.loadAds(preferences, listener);
        // Native and offer-wall requests log no offset, hence null.
        assertEquals(List.of(request("i", nativeAd, null), request("j", offerWall, null)), requests());
    }

    @Test
    public void cachedAdsTakeTheSmallestTtlOfTheirDetailsInMilliseconds() throws Exception {
        a_2 cached = new a_2(context, 0);
        List<AdDetails> details = Arrays.asList(new AdDetails(30L), null, new AdDetails(null), new AdDetails(12L));
        cached.a(details);
        assertSame(details, cached.b());
        // Of 30 and 12 seconds the smaller, 12, is kept and multiplied by 1000. Null details and
        // null TTLs are skipped.
        assertEquals(Long.valueOf(12000L), cacheTtl(cached));

        cached.a(Arrays.asList(null, new AdDetails(null)));
        // A list without any TTL leaves the previous value in place.
        assertEquals(Long.valueOf(12000L), cacheTtl(cached));
    }

}
