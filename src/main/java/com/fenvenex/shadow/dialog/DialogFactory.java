/*
 * Creates the dialog view for a given set of reward dialog parameters.
 */
package com.fenvenex.shadow.dialog;

public interface DialogFactory {
    RewardDialogView create(RewardDialogParams params);
}
