/*
 * Stand-in for China Unicom's one-click login SDK (com.unicom.xiaowo.account.shield, not served
 * by any registry): the JSON answer of its calls.
 */
package com.unicom.xiaowo.account.shield;

public interface ResultListener {

    void onResult(String result);
}
