package com.sh.sdk.shareinstall.autologin.business.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable terms link; its colour comes from a ForegroundColorSpan beside it, so it draws
 * without the default link colour and underline.
 */
public abstract class ClickableLinkSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
