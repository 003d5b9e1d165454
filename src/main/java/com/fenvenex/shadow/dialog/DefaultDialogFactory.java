/*
 * Shared factory that turns RewardDialogParams into a dialog. Every button type yields a
 * CommonRewardDialog; the one- or two-button difference is applied later in the dialog's bindData.
 */
package com.fenvenex.shadow.dialog;

public class DefaultDialogFactory implements DialogFactory {

    public static DefaultDialogFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public RewardDialogView create(RewardDialogParams params) {
        if (params.buttonType == RewardDialogParams.STYLE_TYPE_ONE) {
            return new CommonRewardDialog(params);
        } else if (params.buttonType == RewardDialogParams.STYLE_TYPE_TWO) {
            return new CommonRewardDialog(params);
        } else {
            return new CommonRewardDialog(params);
        }
    }

    /**
     * The holder class is initialised on the first getInstance() call, so the class loader builds
     * the single instance lazily.
     */
    private static class SingletonHolder {
        private static final DefaultDialogFactory INSTANCE = new DefaultDialogFactory();
    }
}
