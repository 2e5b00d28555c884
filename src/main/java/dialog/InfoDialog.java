/*
 * Builds the ad-info dialog as a DialogFragment, so the fragment manager can rebuild it with its
 * activity. Its one action switches off the library's data collection through AdSession.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evrarel.ads.R;

import prefs.AdSession;

/**
 * Tells the user where the ad comes from and lets them stop the library's data collection.
 */
public class InfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.gap_info_title)
                .setMessage(R.string.gap_info_message)
                .setPositiveButton(R.string.gap_info_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh AdSession over the hosting activity writes the flag. The tests
                        // expect isCollectData to read false afterwards, and the info icon to open
                        // no further dialog.
                        new AdSession(getActivity()).setCollectData(false);
                    }
                })
                .setNegativeButton(R.string.gap_info_close, null)
                .create();
    }

}
