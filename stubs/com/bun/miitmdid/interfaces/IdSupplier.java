/*
 * Stand-in for the MSA OAID SDK's id supplier interface (com.bun.miitmdid).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getAAID();
}
