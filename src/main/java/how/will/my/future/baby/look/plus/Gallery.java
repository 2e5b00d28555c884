/*
 * Shows one of nine baby images at a time in the centre image, stepping through them with a
 * counter from 0 to 8 that the left and right arrows move and mou() turns into a drawable.
 * Interstitial ads are mixed into the browsing: tapping the centre image, stepping forward onto
 * index 5, or closing the EvraRel interstitial opened from the banner all call
 * loadInterstitialAd(), and onAdLoaded shows the ad as soon as it arrives. The bottom button
 * replaces this screen with Nova, the "more images" layout opens Ultima on top of it, and Back
 * goes through the EvraRel interstitial before closing.
 */
package how.will.my.future.baby.look.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evrarel.ads.EvraRel;

public class Gallery extends ActionBarActivity implements InterstitialAdListener {
	/**
	 * Index of the image shown in iv6; the arrow handlers keep it within 0..8, which is exactly
	 * the range mou() maps.
	 */
	int contador = 0;
    /**
     * Kept as a field because mou() changes its image after onCreate returns.
     */
    ImageView iv6;
    Context c = this;
    /**
     * Replaced by each loadInterstitialAd() call, so the listener callbacks always act on the most
     * recent request.
     */
    InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);


		// Obtenim imageviews
		ImageView iv5 = (ImageView) findViewById(R.id.imageView5);
		 iv6 = (ImageView) findViewById(R.id.imageView6);
		ImageView iv7 = (ImageView) findViewById(R.id.imageView7);
        LinearLayout bannerx = (LinearLayout) findViewById(R.id.bannerx);
        bannerx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The EvraRel interstitial comes first, and a new ad is requested only once it
                // closes, whether or not it was shown.
                EvraRel.showInterstitial(new EvraRel.CallbackResponse() {
                    @Override
                    public void onClose(boolean noshow) {
                        loadInterstitialAd();
                    }

                });
            }
        });

        LinearLayout gomoreimages = (LinearLayout) findViewById(R.id.gomoreimages);
        gomoreimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent(Gallery.this, Ultima.class);
                Gallery.this.startActivity(myIntent);
            }
        });
		// Left arrow: the guard stops at 0, so a tap at the first image does nothing.
		iv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contador>0) {
					contador--;
					mou();	
				}

			}
		});
        iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
            }
        });


        iv7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Right arrow: the guard caps the index at 8; from 7 a tap moves to 8 and shows
				// babyi, and at 8 a tap does nothing.
				if (contador<8) {
					contador++;
					mou();

					// Only forward steps are checked, so an ad is requested when moving from 4 to
					// 5, but not when stepping back from 6 to 5.
					if (contador==5){
                        loadInterstitialAd();

					}
				}
			}
		});

		

		Button b = (Button) findViewById(R.id.button);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing before starting Nova takes this gallery off the back stack, so leaving
				// Nova does not return here.
				Gallery.this.finish();
				Intent myIntent = new Intent(Gallery.this, Nova.class);
				Gallery.this.startActivity(myIntent);
			}
		});
	}



	/**
	 * Maps contador 0..8 onto babya..babyi in order, for example contador 3 shows babyd; any other
	 * value leaves the image unchanged.
	 */
	public void mou(){
		if (contador==0) {
			iv6.setImageResource(R.drawable.babya);
		} else if (contador==1) {
			iv6.setImageResource(R.drawable.babyb);
		}else if (contador==2) {
			iv6.setImageResource(R.drawable.babyc);
		}else if (contador==3) {
			iv6.setImageResource(R.drawable.babyd);
		}else if (contador==4) {
			iv6.setImageResource(R.drawable.babye);
		}else if (contador==5) {
			iv6.setImageResource(R.drawable.babyf);
		}else if (contador==6) {
			iv6.setImageResource(R.drawable.babyg);
		}else if (contador==7) {
			iv6.setImageResource(R.drawable.babyh);
		}else if (contador==8) {
			iv6.setImageResource(R.drawable.babyi);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_gallery, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		//noinspection SimplifiableIfStatement
		if (id == R.id.starb) {
			// Shows an ad from the static startAppAd held by MainActivity and then requests the
			// next one from it.
			MainActivity.startAppAd.showAd();
			MainActivity.startAppAd.loadAd();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		// Back is routed through the EvraRel interstitial, and the Activity finishes only from
		// its close callback.
		EvraRel.showInterstitial(new EvraRel.CallbackResponse() {
			@Override
			public void onClose(boolean noshow) {
				Gallery.this.finish();
			}

		});
	}
    /**
     * Creates a new ad object on every call with this Activity as listener; loading runs
     * asynchronously and ends in onAdLoaded or onError.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this,"YOUR_PLACEMENT_ID");
        // Set the adListener
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("errorrr", adError.getErrorMessage());
        // Checks the current ad object and shows it if it is loaded; otherwise falls back to
        // MainActivity.startAppAd.
        if (interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
        else{
            MainActivity.startAppAd.showAd();
            MainActivity.startAppAd.loadAd();
        }
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it loads, so each loadInterstitialAd() call also acts
        // as a request to display an ad.
        interstitialAd.show();
    }
}
