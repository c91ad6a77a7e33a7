package com.elmerio.musicvolumeeq.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.bratelio.android.core.BrateLioClass;
import com.elmerio.musicvolumeeq.R;

/**
 * Asks for a store rating on the way out, until the user has once chosen to rate.
 */
public class RateDialog {

    public interface RateDialogListener {
        public void onDialogClick();

        public void onDialogClose();

        public void onDialogHide();
    }

    /**
     * After a rate click no dialog shows and onDialogHide is called at once. Otherwise Rate opens
     * the store page and calls onDialogClick; Exit or cancelling calls onDialogClose.
     */
    public static void showQuitRate(final Activity activity, final RateDialogListener listener) {
        final BrateLioClass.RateItem rateItem = new BrateLioClass().new RateItem();
        if (rateItem.hasClickRate(activity)) {
            listener.onDialogHide();
            return;
        }

        rateItem.showRate(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the app? Please rate it before you go.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        rateItem.clickRateButton(activity);
                        listener.onDialogClick();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogClose();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        listener.onDialogClose();
                    }
                })
                .show();
    }
}
