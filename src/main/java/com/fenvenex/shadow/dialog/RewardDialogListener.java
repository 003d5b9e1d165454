/*
 * Callbacks for the reward dialog's lifecycle and buttons, layered on the material interaction
 * callbacks this interface extends.
 */
package com.fenvenex.shadow.dialog;

import android.content.DialogInterface;

import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;

public interface RewardDialogListener extends IMaterialInteractionListener {

    void onShow(DialogInterface dialog);

    void onCancel(DialogInterface dialog);

    void onButtonClick(DialogInterface dialog);

    void onCloseClick(DialogInterface dialog);

    void onSkip(DialogInterface dialog);

    void onDismiss(DialogInterface dialog);
}
