package net.jalvavan.easttv.thirdplatform.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.jalvavan.easttv.thirdplatform.share.exception.ShareException;

/**
 * Outcome of one share. It is also handed to the QQ SDK as its IUiListener, whose answers are
 * turned into the same calls.
 */
public abstract class ShareListener implements IUiListener {

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onError(Exception e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        onComplete();
    }

    @Override
    public void onError(UiError error) {
        onError(new ShareException(error == null ? "" : error.errorMessage));
    }
}
