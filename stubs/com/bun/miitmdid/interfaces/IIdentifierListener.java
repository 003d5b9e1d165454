/*
 * Stand-in for the MSA OAID SDK's listener interface (com.bun.miitmdid).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
