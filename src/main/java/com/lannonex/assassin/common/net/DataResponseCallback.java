/*
 * Reports success with data plus the server data, or an error code and message.
 */
package com.lannonex.assassin.common.net;

public interface DataResponseCallback<DataType, ServerDataType> {
    public void onSuccess(DataType data, ServerDataType serverData);
    public void onError(String errorCode, String errorMsg);
}
