/*
 * Contract for the reward dialog. DialogLauncher renders into getMaterialView and then calls show.
 */
package com.fenvenex.shadow.dialog;

import com.fenvenex.shadow.mediation.display.api.IMaterialView;

public interface RewardDialog {

    IMaterialView getMaterialView();

    void show();
}
