package com.renveza.common.update_app.listener;

import com.renveza.common.update_app.UpdateApp;

/**
 * What the update dialog tells its owner: the upgrade was clicked (onUpgradeClick, also named
 * onUpdate) and confirmed, or the dialog was cancelled.
 */
public interface UpdateDialogListener {

    void onConfirm();

    void onCancel();

    default void onUpgradeClick(UpdateApp updateApp) {
        onUpdate(updateApp);
    }

    default void onUpdate(UpdateApp updateApp) {
    }
}
