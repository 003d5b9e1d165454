/*
 * One implementation per phone vendor; each shown implementation reports once through the
 * listener.
 */
package com.xm.xmcommon.function.oaid.interfaces;

import android.content.Context;

//从不同手机获取标识ID

public interface IIdentifierProvider {

    void doGet(Context context, IIdentifierObtainListener listener);

}
