/*
 * Lets the user put two photos from the system picker into two slots, then fades those slots and
 * their captions out and reveals a randomly chosen baby image from the same set of nine that
 * Gallery uses. The field salta records which slot was tapped last; onActivityResult uses it to
 * route the picked image, and button3 uses it as a check that at least one slot was tapped.
 * Button4 either shows a rating dialog or restarts the screen, depending on votat, and button2
 * swaps this screen for Gallery. An interstitial is requested on creation and again when the
 * revealed image is tapped, and each one is shown as soon as it loads.
 */
package how.will.my.future.baby.look.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evrarel.ads.EvraRel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Nova extends ActionBarActivity implements InterstitialAdListener {
	/**
	 * iv2 and iv3 are the two photo slots; iv4 holds the result and stays hidden until fes() runs.
	 */
	ImageView iv2, iv3, iv4;
	int contadorb = 0;
	TextView tv, tv2;
	/**
	 * Becomes true only when the store button in the rating dialog is tapped. Both restart paths
	 * create a new Nova, and the new instance starts with false again.
	 */
	Boolean votat = false;
	Animation fadeout, fadein;
	Button b3;
	Context c = this;
	/**
	 * 0 until a slot is tapped, then 1 for iv2 or 2 for iv3. It is set before the picker opens, so
	 * it stays nonzero even if the pick is cancelled.
	 */
	int salta = 0;
    InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nova); // --> nom del xml


		// Obtenim imageviews

		iv2 = (ImageView) findViewById(R.id.imageView2);
		iv3 = (ImageView) findViewById(R.id.imageView3);
		iv4 = (ImageView) findViewById(R.id.imageView4);
		tv = (TextView) findViewById(R.id.textView);
		tv2 = (TextView) findViewById(R.id.textView2);

		fadeout = AnimationUtils.loadAnimation(Nova.this, R.anim.abc_fade_out);
		fadein = AnimationUtils.loadAnimation(Nova.this, R.anim.abc_fade_in);

		b3 = (Button) findViewById(R.id.button3);
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any tapped slot lets the reveal go ahead; with salta 0 the button does nothing.
				if (salta == 2 || salta == 1) {
					iv2.startAnimation(fadeout);
					iv3.startAnimation(fadeout);
					tv.startAnimation(fadeout);
					tv2.startAnimation(fadeout);

					// One Animation object runs on all four views; when it ends, fes() does the
					// reveal and button3 is disabled so the reveal happens only once for this
					// instance.
					fadeout.setAnimationListener(new Animation.AnimationListener() {

						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {

							fes();


							b3.setEnabled(false);

						}


					});


				}

			}
		});


		iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salta = 1;

				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				// Both slots use request code 100, so salta alone decides which slot gets the
				// result.
				startActivityForResult(photoPickerIntent, 100);


			}
		});
        // Requested at creation; onAdLoaded shows the ad as soon as it arrives.
        loadInterstitialAd();

		iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				salta = 2;
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, 100);


			}
		});


		// Hidden until fes() makes it visible and fades it in.
		iv4.setVisibility(View.INVISIBLE);
		iv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                loadInterstitialAd();
			}
		});

		Button b4 = (Button) findViewById(R.id.button4);


		b4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before rating, the dialog appears. After the store button was tapped, button4
				// restarts the screen directly.
				if (votat == false) {
					rateapp(Nova.this, c, getString(R.string.baby), R.anim.abc_slide_in_bottom);

				} else if (votat == true) {
					Nova.this.finish();
					Intent myIntent = new Intent(Nova.this, Nova.class);
					Nova.this.startActivity(myIntent);
				}

			}
		});
		Button b2 = (Button) findViewById(R.id.button2);

		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Nova.this, Gallery.class);
				Nova.this.startActivity(myIntent);
				// Gallery is started first and this screen finished, so Back from Gallery does not
				// return to this instance.
				Nova.this.finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Only request code 100 is handled, and a result other than RESULT_OK leaves both slots
		// unchanged.
		switch (requestCode) {
			case 100:
				if (resultCode == RESULT_OK) {
					// The picked image is never null-checked. If openInputStream fails, the stack
					// trace is printed and the slot keeps what it showed.
					Uri selectedImage = imageReturnedIntent.getData();
					InputStream imageStream = null;
					try {
						imageStream = getContentResolver().openInputStream(
								selectedImage);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}

					Bitmap yourSelectedImage = BitmapFactory
							.decodeStream(imageStream);
					try {
						// The stream is closed once decoding is finished; a failure to close is
						// only printed.
						imageStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}


					// The slot is chosen by the value salta has when the result arrives, which is
					// the last slot tapped.
					if (salta == 1) {
						iv2.setImageBitmap(yourSelectedImage);
					} else if (salta == 2) {
						iv3.setImageBitmap(yourSelectedImage);
					}


				}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_nova, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		//noinspection SimplifiableIfStatement
		if (id == R.id.stara) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides the slots and captions, sets a random image on iv4 while it is still invisible, and
	 * then shows iv4 with the fade-in so the first visible frame already has the new image.
	 */
	private void fes() {
		iv2.setVisibility(View.INVISIBLE);
		iv3.setVisibility(View.INVISIBLE);
		tv.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		genera();
		iv4.setVisibility(View.VISIBLE);
		iv4.startAnimation(fadein);
	}

	private void genera() {
		// Draws 1..9, one for each of the nine images.
		int numeroalea = GeneraAleatori.genera(9, 1);
		// The value 1..9 maps in order onto babya..babyi; for example, 4 gives babyd. Each image
		// is equally likely because the draw is uniform.
		if (numeroalea == 1) {
			iv4.setImageResource(R.drawable.babya);
		} else if (numeroalea == 2) {
			iv4.setImageResource(R.drawable.babyb);
		} else if (numeroalea == 3) {
			iv4.setImageResource(R.drawable.babyc);
		} else if (numeroalea == 4) {
			iv4.setImageResource(R.drawable.babyd);
		} else if (numeroalea == 5) {
			iv4.setImageResource(R.drawable.babye);
		} else if (numeroalea == 6) {
			iv4.setImageResource(R.drawable.babyf);
		} else if (numeroalea == 7) {
			iv4.setImageResource(R.drawable.babyg);
		} else if (numeroalea == 8) {
			iv4.setImageResource(R.drawable.babyh);
		} else if (numeroalea == 9) {
			iv4.setImageResource(R.drawable.babyi);
		}
	}

	@Override
	public void onBackPressed() {
		EvraRel.showInterstitial(new EvraRel.CallbackResponse() {
			@Override
			public void onClose(boolean noshow) {
				Nova.this.finish();
			}

		});
	}

	/**
	 * Builds a dialog without a title that uses animacio as its window animation and missatge as
	 * its text. Because it cannot be cancelled, Back does not close it, and one of its two buttons
	 * must be tapped.
	 */
	public void rateapp(Activity a, Context c, String missatge, int animacio) {
		final Dialog dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = animacio;
		dialog.setContentView(R.layout.rateapp);
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(missatge);
		Button ba = (Button) dialog.findViewById(R.id.button);
		Button bb = (Button) dialog.findViewById(R.id.button2);
		ba.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The only call shown passes Nova.this as a, so this closes the current screen
				// before a fresh Nova starts.
				a.finish();
				Intent myIntent = new Intent(Nova.this, Nova.class);
				Nova.this.startActivity(myIntent);
			}

		});
		bb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Built from getPackageName(), so the store page opened is the listing for this
				// app's own package.
				String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				c.startActivity(myIntent);
				// The dialog closes but the screen stays, so the next tap on button4 goes straight
				// to the restart.
				votat = true;
				dialog.dismiss();
			}

		});
		dialog.show();
	}
    public void loadInterstitialAd(){
        // A new ad object on each call; the listener methods below read this field.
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
        // On a load error, shows the current ad if it is loaded; otherwise falls back to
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
        // Shows the ad the moment it loads, so every load request here ends in an ad being shown.
        interstitialAd.show();
    }
}
