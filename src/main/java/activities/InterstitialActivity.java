/*
 * Shows one full-screen ad for an app, with its icon, title and description. The ad is taken from
 * AdInfoProvider.nextAd on first creation or restored from the saved state after recreation.
 * onCreate binds the views, records an impression on first creation and wires three taps: close
 * (and the back key) through dismissAd, the install area, which opens the store, records a click
 * and schedules an InstallCheckAlarm, and the info button. The ad survives recreation through
 * onSaveInstanceState under the key "ad_object", and every event sent from this screen carries ad
 * type "1".
 */
package activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evrarel.ads.EvraRel;
import com.evrarel.ads.R;

import config.AdConfig;
import dialog.InfoDialog;
import model.AdInfo;
import events.InstallCheckAlarm;
import events.StoreTracker;
import prefs.AdSession;
import util.AdInfoProvider;
import util.ColorUtils;
import util.StoreLauncher;

public class InterstitialActivity extends AppCompatActivity {

    private Activity activity;
    private AdInfo ad;
    /**
     * Created only when an ad is present, so the click listeners and the impression call below can
     * rely on it being set.
     */
    private StoreTracker eventStore;

    /**
     * The close button, the back key and the no-ad case all end here: the static showInterstitial
     * call with null runs before finish().
     */
    private void dismissAd() {
        EvraRel.showInterstitial(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        dismissAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gap_ai);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.BLACK);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        if (getActionBar() != null) getActionBar().hide();

        // Restoring the saved ad keeps the same ad after a recreation such as a rotation; a new ad
        // is pulled only on first creation.
        if (savedInstanceState != null) ad = savedInstanceState.getParcelable("ad_object");
        else ad = AdInfoProvider.nextAd(this);

        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);
        TextView tvAppTitle = (TextView) findViewById(R.id.tvAppTitle);
        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        LinearLayout llClickInstall = (LinearLayout) findViewById(R.id.llClickInstall);

        if (ad != null) {

            activity = this;
            eventStore = new StoreTracker(this);
            // Clicks and impressions read this back through getAdType, so every event from this
            // screen is tagged "1".
            ad.setAdType("1");

            ImageView ivIconHd = (ImageView) findViewById(R.id.ivIconHd);
            // Icons are looked up in the shared cache by icon name; on a miss Picasso loads the
            // image from the network address built from the same name.
            Bitmap icon_bitmap = AdConfig.iconCache().get(ad.getIconName());

            if (ivIconHd != null) {
                if (icon_bitmap == null) {
                    String icon_url = "https://www.adnetwork.example/assets/images/apps/icon/" + ad.getIconName();
                    Picasso.with(this).load(icon_url).into(ivIconHd);
                } else {
                    ivIconHd.setImageBitmap(icon_bitmap);
                }
            }

            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAd();
                    }
                });
            }

            if (tvAppTitle != null) tvAppTitle.setText(ad.getTitle());
            if (tvDescription != null) tvDescription.setText(ad.getDescription());

            if (llClickInstall != null) {
                llClickInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A click opens the store for the ad's package, reports the click, then
                        // schedules an InstallCheckAlarm for the same ad.
                        StoreLauncher.openStore(activity, ad.getPackageName());
                        eventStore.sendClick(ad.getAdType(), ad.getAdId(), ad.getPackageName(), ad.getCampaignId(), ad.getTrackingId());
                        new InstallCheckAlarm(getApplicationContext(), 1001).schedule(ad.getAdId(), ad.getPackageName(), ad.getCampaignId(), ad.getTrackingId());
                    }
                });
            }

            if (ivInfo != null) {
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // InfoDialog opens only when the session reports isCollectData; otherwise
                        // the tap does nothing.
                        AdSession session = new AdSession(getApplicationContext());
                        if (session.isCollectData()) {
                            DialogFragment dialog = new InfoDialog();
                            dialog.show(getFragmentManager(), "");
                        }

                    }
                });
            }

            // Guarded by savedInstanceState so a recreation does not report a second impression
            // for the same ad.
            if (savedInstanceState == null) {
                eventStore.sendImpression(ad.getAdType(), ad.getAdId(), ad.getPackageName(), ad.getCampaignId(), ad.getTrackingId());
            }

        }

        else {
            // No ad to show, so the flag is set and the screen closes at once. finish() does not
            // end onCreate, so the theme block below still runs on the views.
            AdConfig.interstitialClosed = true;
            dismissAd();
        }

        // The black theme swaps in white text, a black install area and dark close and info icons;
        // views missing from the layout are skipped.
        if (AdConfig.themeMode != null && AdConfig.themeMode.equals(EvraRel.THEME_COLOR_STYLE_BLACK)) {
            if (tvAppTitle != null) {
                tvAppTitle.setTextColor(ColorUtils.getColor(this, R.color.gap_white_1001));
            }
            if (tvDescription != null) {
                tvDescription.setTextColor(ColorUtils.getColor(this, R.color.gap_white_1001));
            }
            if (llClickInstall != null) {
                llClickInstall.setBackgroundColor(ColorUtils.getColor(this, R.color.gap_black_1001));
            }
            if (ivClose != null) {
                ivClose.setBackgroundResource(R.drawable.gap_scb);
                ivClose.setImageResource(R.mipmap.gap_ic_close_black);
            }
            if (ivInfo != null) {
                ivInfo.setImageResource(R.mipmap.gap_ic_info_black);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back by onCreate under the same key; the two keys must match for the restore to
        // work.
        savedInstanceState.putParcelable("ad_object", ad);
    }

}
