package com.lannonex.assassin.feature.web.contract;

/**
 * The answer channel of a JsApi method, the one type that the game bridge (EgretGameView) and web
 * pages (DWebView) both look JsApi methods up by. complete(value) hands the answer back as a
 * success.
 */
public interface ResultCallback<T> extends com.lannonex.assassin.web.contract.ResultCallback<T> {

    default void complete(T value) {
        onSuccess(value);
    }
}
