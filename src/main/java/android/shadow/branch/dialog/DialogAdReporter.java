/*
 * Receives reward-dialog and ad callbacks for one slot and turns some of them into a reportEvent
 * call with an event name and a fixed code. Each reporting callback first asks resolveSlotId which
 * slot to use and returns early when that is null. onCancel, onHide, onAdShow and onAdvClose do
 * nothing.
 */
package android.shadow.branch.dialog;

import android.content.DialogInterface;

import com.fenvenex.shadow.dialog.RewardDialogListener;

public class DialogAdReporter implements RewardDialogListener {
    @SuppressWarnings("unused,FieldCanBeLocal")
    private final String slotId;

    /**
     * The slot is kept as given and is only ever passed through resolveSlotId, never used
     * directly.
     */
    public DialogAdReporter(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        String slotId = resolveSlotId(this.slotId);
        if (null == slotId) {
            return;
        }
        reportEvent(slotId, "2", "show");
    }

    /**
     * The dialog button is the only callback that passes "1" as the second reportEvent argument;
     * every other reporting callback passes "2".
     */
    @Override
    public void onButtonClick(DialogInterface dialog) {
        String slotId = resolveSlotId(this.slotId);
        if (null == slotId) {
            return;
        }
        reportEvent(slotId, "1", "click");
    }

    @Override
    public void onCloseClick(DialogInterface dialog) {
        String slotId = resolveSlotId(this.slotId);
        if (null == slotId) {
            return;
        }
        reportEvent(slotId, "2", "show");
    }

    @Override
    public void onHide(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String slotId = resolveSlotId(this.slotId);
        if (null == slotId) {
            return;
        }
        reportEvent(slotId, "2", "close");
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdvClose() {
    }

    /**
     * Ad clicks and creative-button clicks produce identical reportEvent arguments, so the two
     * cannot be told apart from the report alone.
     */
    @Override
    public void onAdClick() {
        String slotId = resolveSlotId(this.slotId);
        if (null == slotId) {
            return;
        }
        reportEvent(slotId, "2", "click");
    }

    @Override
    public void onCreativeButtonClick() {
        String slotId = resolveSlotId(this.slotId);
        if (null == slotId) {
            return;
        }
        reportEvent(slotId, "2", "click");
    }


    private String resolveSlotId(String slotId) {
        return null; // 返回 null 意味着不上报
    }

    private void reportEvent(String slotId, String userId, String event) {
    }
}
