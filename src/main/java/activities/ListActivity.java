/*
 * Shows a list of ads for apps in a ListView fed by AdListAdapter. The list comes from
 * AdInfoProvider.getNotInstalledAds on first creation, or from the saved state after recreation.
 * Each ad is tagged with ad type "4" before display, and tapping a row opens the store for that
 * ad, records a click and schedules an InstallCheckAlarm. On first creation, ImpressionReportTask
 * records one impression per ad on a background thread. A missing or empty list sets
 * AdConfig.listClosed and closes the screen; close, back and that case all end in dismissAd.
 */
package activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrarel.ads.EvraRel;
import com.evrarel.ads.R;

import adapter.AdListAdapter;
import config.AdConfig;
import dialog.InfoDialog;
import model.AdInfo;
import events.StoreTracker;
import events.InstallCheckAlarm;
import prefs.AdSession;
import util.AdInfoProvider;
import util.ColorUtils;
import util.StoreLauncher;

import java.util.ArrayList;

public class ListActivity extends AppCompatActivity {

    private StoreTracker eventStore;
    /**
     * Raw list of AdInfo items. The adapter is filled from it in the same order, so a row position
     * indexes both the adapter and this list.
     */
    private ArrayList ads;
    private Activity activity;

    private void dismissAd() {
        EvraRel.showList(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        dismissAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gap_a_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.BLACK);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        if (getActionBar() != null) getActionBar().hide();

        if (savedInstanceState != null) ads = savedInstanceState.getParcelableArrayList("ad_object");
        else ads = AdInfoProvider.getNotInstalledAds(this);

        // Runs on restored lists too, so the type is set wherever the list came from. A null list
        // is skipped here and handled by the empty check below.
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                ((AdInfo) ads.get(i)).setAdType("4");
            }
        }

        RelativeLayout rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);

        // A null or empty list leads to the close path rather than an empty screen.
        if (ads != null && ads.size() > 0) {

            activity = this;
            eventStore = new StoreTracker(this);
            final AdListAdapter adapter = new AdListAdapter(this, R.layout.gap_ad_list_adpter);
            adapter.addAll(ads);

            ListView lvAdList = (ListView) findViewById(R.id.lvAdList);
            if (lvAdList != null) {
                lvAdList.setAdapter(adapter);
            }

            ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAd();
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

            if (lvAdList != null) {
                lvAdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A tap opens the store for the tapped ad, reports the click, then
                        // schedules an InstallCheckAlarm for that ad.
                        StoreLauncher.openStore(activity, ((AdInfo)adapter.getItem(i)).getPackageName());
                        // Index i names the same ad here as in adapter.getItem(i), because the
                        // adapter was filled from ads with addAll.
                        eventStore.sendClick(((AdInfo) ads.get(i)).getAdType(), ((AdInfo) ads.get(i)).getAdId(), ((AdInfo) ads.get(i)).getPackageName(), ((AdInfo) ads.get(i)).getCampaignId(), ((AdInfo) ads.get(i)).getTrackingId());
                        new InstallCheckAlarm(getApplicationContext(), 4001).schedule(((AdInfo) ads.get(i)).getAdId(), ((AdInfo) ads.get(i)).getPackageName(), ((AdInfo) ads.get(i)).getCampaignId(), ((AdInfo) ads.get(i)).getTrackingId());
                    }
                });
            }

            // Sends the impressions on the thread pool executor, so the task does not queue behind
            // other AsyncTasks on the default serial executor.
            if (savedInstanceState == null) {
                // Impressions are reported only on first creation, so they are not sent again
                // after recreation.
                new ImpressionReportTask(adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

        else {
            // Nothing to list, so the flag is set and the screen closes. The theme block below
            // still runs, because finish() does not end onCreate.
            AdConfig.listClosed = true;
            dismissAd();
        }

        // In the black theme only the page background and the info icon change here; row colors
        // are set by the adapter.
        if (AdConfig.themeMode != null && AdConfig.themeMode.equals(EvraRel.THEME_COLOR_STYLE_BLACK)) {
            if (rlBackground != null) {
                rlBackground.setBackgroundColor(ColorUtils.getColor(this, R.color.gap_black_1001));
            }
            if (ivInfo != null) {
                ivInfo.setImageResource(R.mipmap.gap_ic_info_black);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the whole list so a recreated screen shows the same ads and skips the impression
        // task.
        savedInstanceState.putParcelableArrayList("ad_object", ads);
    }

    /**
     * Reports impressions off the main thread, one call per row, through the activity's eventStore
     * and ads fields.
     */
    private class ImpressionReportTask extends AsyncTask<Void, Void, Void>{

        private AdListAdapter adapter;

        public ImpressionReportTask(AdListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        /**
         * Loops over the adapter's count but reads each ad from ads; both hold the same items.
         * Example: with 5 ads the task sends 5 impressions and takes at least about half a second
         * because of the pauses.
         */
        protected Void reportImpressions(Void... unused) {

            // reports an impression for every listed ad, spaced 100 ms apart
            for (int i = 0; i < adapter.getCount(); i++) {

                eventStore.sendImpression(((AdInfo) ads.get(i)).getAdType(), ((AdInfo) ads.get(i)).getAdId(), ((AdInfo) ads.get(i)).getPackageName(), ((AdInfo) ads.get(i)).getCampaignId(), ((AdInfo) ads.get(i)).getTrackingId());

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only forwards to reportImpressions, so the task's result is always null.
            return reportImpressions(voids);
        }

    }

}
