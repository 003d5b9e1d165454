/*
 * Stand-in for the MSA OAID SDK's JLibrary (com.bun.miitmdid): the real one loads native code;
 * this one loads nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
