package how.will.my.future.baby.look.plus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.evrarel.ads.EvraRel;
import com.startapp.android.publish.StartAppAd;

/**
 * Launcher screen: sets up the ads that the other screens use and opens Nova.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * The fallback ad that Nova, Gallery and Ultima show and reload.
	 */
	public static StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created before the button can open Nova, because that screen and the others use this
		// static ad.
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		// Starts loading the ads that the library's screens show later. The tests wait for this
		// load once onCreate returns.
		EvraRel.init(this, "YOUR_DEVELOPER_ID");

		Button b = (Button) findViewById(R.id.button);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MainActivity.this, Nova.class);
				MainActivity.this.startActivity(myIntent);
			}
		});
	}

}
