/*
 * Callbacks for the reward dialog's lifecycle and controls. Extending IMaterialInteractionListener
 * lets the same object also be passed to XYZDisplayTools.render for material events.
 */
package com.fenvenex.shadow.dialog;

import android.content.DialogInterface;

import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

public interface DialogInteractionListener extends IMaterialInteractionListener {

    void onDialogShown(DialogInterface dialog);

    void onDialogClosed(DialogInterface dialog);

    void onDialogButtonClicked(DialogInterface dialog);

    void onDialogDismissed(DialogInterface dialog);

    /**
     * Fired when the countdown reaches zero, or at once if it starts at zero or below. The dialog
     * stays open.
     */
    void onCountdownFinished(DialogInterface dialog);

    void onDialogCancelled(DialogInterface dialog);
}
