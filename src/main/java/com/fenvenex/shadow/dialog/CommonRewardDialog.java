/*
 * Concrete reward dialog that supplies the common dialog layout and inherits all behaviour from
 * BaseRewardDialog.
 */
package com.fenvenex.shadow.dialog;

public class CommonRewardDialog extends BaseRewardDialog {
    public CommonRewardDialog(RewardDialogParams params) {
        super(params);
    }

    @Override
    int getLayoutId() {
        return R.layout.adv_common_dialog;
    }
}
