/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): the listener its
 * share and login calls answer.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
