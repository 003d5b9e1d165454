/*
 * Receives the outcome of an identifier lookup, with onSupport carrying the result bean.
 */
package com.xm.xmcommon.function.oaid.interfaces;

import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;

public interface IIdentifierObtainListener {

    void onError();

    void onSupport(IdentifierInfoBean infoBean);

}
