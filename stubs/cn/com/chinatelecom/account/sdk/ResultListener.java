/*
 * Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.account.sdk, not served
 * by any registry): the JSON answer of its calls.
 */
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {

    void onResult(String result);
}
