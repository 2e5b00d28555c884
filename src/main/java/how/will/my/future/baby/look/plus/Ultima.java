/*
 * Closing screen that loads one interstitial when it is created and shows it when the background
 * layout or the free-app button is tapped. The same ad object is reloaded after it is clicked or
 * dismissed, and a load error falls back to the startAppAd held by MainActivity. The start button
 * opens MainActivity without closing this screen.
 */
package how.will.my.future.baby.look.plus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Ultima extends ActionBarActivity implements InterstitialAdListener {

    /**
     * Created once in onCreate and reused, unlike Gallery and Nova, which create a new one on each
     * request.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ultima); //--> nom del xml

        // Runs before the click listeners are attached, so the field is already set when any
        // handler reads it.
        loadInterstitialAd();

        Button btngetads = (Button) findViewById(R.id.btngetfreeapp);
        Button btngstart = (Button) findViewById(R.id.gstart);
        LinearLayout layo = (LinearLayout) findViewById(R.id.layo);
        layo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interstitialAd.show();
            }
        });

        btngstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Ultima.this, MainActivity.class);
                // This screen is not finished, so it stays on the back stack under MainActivity.
                Ultima.this.startActivity(myIntent);
            }
        });


        btngetads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interstitialAd.show();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_ultima, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Nothing is shown on load; here the ad waits for a tap on the layout or the button.
     */
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Shows an ad from MainActivity.startAppAd and then requests the next one from it.
        MainActivity.startAppAd.showAd();
        MainActivity.startAppAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {

        // Reloads the same object after a click, so a later tap has a new ad ready.
        interstitialAd.loadAd();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        //Interstitial ad dismissed from screen, now is a good time to reload an ad.
        interstitialAd.loadAd();
    }
@Override
    public void onBackPressed() {
     // Bypasses the EvraRel interstitial used by the other screens and closes immediately.
     finish();
}


}
