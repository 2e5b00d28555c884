/*
 * Shows one ad over a full-screen background image that acts as the install target, with the ad's
 * icon, title and description on top. The ad comes from AdInfoProvider.nextAd on first creation or
 * from the saved state after recreation, and every event it sends is tagged with ad type "2".
 * onCreate picks the background for the current orientation, and onConfigurationChanged picks it
 * again when the orientation changes without recreation; both use the optional portrait and
 * landscape resources in AdConfig. Close, back and the no-ad case all go through dismissAd. The
 * info button opens InfoDialog only when the session allows data collection.
 */
package activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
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

public class InterstitialCustomActivity extends AppCompatActivity {

    private Activity activity;
    private AdInfo ad;
    /**
     * Created only when an ad is present, so the background click and the impression call can rely
     * on it being set.
     */
    private StoreTracker eventStore;

    /**
     * Kept as a field so onConfigurationChanged can swap its image. It stays null when no ad was
     * found, and then orientation changes do nothing.
     */
    private ImageView backgroundView;

    /**
     * Every exit path goes through here, so showCustomInterstitial(null, null, null) always runs
     * before finishing.
     */
    private void dismissAd() {
        EvraRel.showCustomInterstitial(null, null, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        dismissAd();
    }

    /**
     * Runs only for configuration changes the activity handles itself; other changes recreate the
     * activity, and onCreate picks the background instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (backgroundView != null) {
            // Mirrors the choice in onCreate but reads the new orientation. Example: turning to
            // landscape with landscapeBackground null falls to the last branch, and the image
            // becomes transparent.
            if (AdConfig.portraitBackground != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                backgroundView.setImageResource(AdConfig.portraitBackground);
            } else if (AdConfig.landscapeBackground != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundView.setImageResource(AdConfig.landscapeBackground);
            } else {
                backgroundView.setImageResource(android.R.color.transparent);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gap_ac);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.BLACK);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        if (getActionBar() != null) getActionBar().hide();

        // A restored ad is shown again after recreation; a new ad is taken only when there is no
        // saved state.
        if (savedInstanceState != null) ad = savedInstanceState.getParcelable("ad_object");
        else ad = AdInfoProvider.nextAd(this);

        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);
        TextView tvAppTitle = (TextView) findViewById(R.id.tvAppTitle);
        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);

        if (ad != null) {

            activity = this;
            // Impressions and clicks read this back through getAdType, so all events from this
            // screen carry "2".
            ad.setAdType("2");
            eventStore = new StoreTracker(this);

            // A cached bitmap for the icon name is used directly; on a miss Picasso fetches the
            // icon from the network address built from the same name.
            Bitmap icon_bitmap = AdConfig.iconCache().get(ad.getIconName());
            ImageView ivIconHd = (ImageView) findViewById(R.id.ivIconHd);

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

            backgroundView = (ImageView) findViewById(R.id.ivBackground);

            if (backgroundView != null) {

                // onCreate receives no Configuration, so the current orientation is read from the
                // resources.
                int currentOrientation = getResources().getConfiguration().orientation;

                // A null resource means that orientation has no custom background. That case, and
                // any orientation other than portrait or landscape, shows a transparent image.
                if (AdConfig.portraitBackground != null && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    backgroundView.setImageResource(AdConfig.portraitBackground);
                } else if (AdConfig.landscapeBackground != null && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    backgroundView.setImageResource(AdConfig.landscapeBackground);
                } else {
                    backgroundView.setImageResource(android.R.color.transparent);
                }

                // The whole background acts as the install button. A tap opens the store, reports
                // the click and schedules an InstallCheckAlarm.
                backgroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        StoreLauncher.openStore(activity, ad.getPackageName());
                        eventStore.sendClick(ad.getAdType(), ad.getAdId(), ad.getPackageName(), ad.getCampaignId(), ad.getTrackingId());
                        new InstallCheckAlarm(getApplicationContext(), 2001).schedule(ad.getAdId(), ad.getPackageName(), ad.getCampaignId(), ad.getTrackingId());

                    }
                });

            }

            if (ivInfo != null) {
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdSession session = new AdSession(getApplicationContext());
                        if (session.isCollectData()) {
                            DialogFragment dialog = new InfoDialog();
                            dialog.show(getFragmentManager(), "");
                        }

                    }
                });
            }

            // Sent only when there is no saved state, so recreation does not count the same ad
            // twice.
            if (savedInstanceState == null) {
                eventStore.sendImpression(ad.getAdType(), ad.getAdId(), ad.getPackageName(), ad.getCampaignId(), ad.getTrackingId());
            }

        }

        else {
            // No ad was found, so the flag is set and the screen closes. finish() does not stop
            // onCreate; the theme block below still runs, with backgroundView left null.
            AdConfig.customClosed = true;
            dismissAd();
        }

        if (AdConfig.themeMode != null && AdConfig.themeMode.equals(EvraRel.THEME_COLOR_STYLE_BLACK)) {
            if (tvAppTitle != null) {
                tvAppTitle.setTextColor(ColorUtils.getColor(this, R.color.gap_white_1001));
            }
            if (tvDescription != null) {
                tvDescription.setTextColor(ColorUtils.getColor(this, R.color.gap_white_1001));
            }
            // An ImageView draws its background behind its image, so this black shows wherever the
            // chosen image is transparent, including the transparent fallback.
            if (backgroundView != null) {
                backgroundView.setBackgroundColor(ColorUtils.getColor(this, R.color.gap_black_1001));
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
        // Saved for the restore step at the top of onCreate under the same "ad_object" key.
        savedInstanceState.putParcelable("ad_object", ad);
    }

}
