/*
 * Callback receiving parsed data plus its server bean on success, or a code and message on
 * failure.
 */
package com.lannonex.assassin.common.net;

public interface DataCallback<DataType, ServerDataType> {
    void onSuccess(DataType data, ServerDataType bean);

    void onFailure(String code, String msg);
}
