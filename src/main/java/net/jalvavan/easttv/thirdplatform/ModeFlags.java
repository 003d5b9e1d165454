/*
 * Three int mode constants, valued 0, 1 and 2.
 */
package net.jalvavan.easttv.thirdplatform;

public interface ModeFlags {

    int MODE_FIRST = 0;
    int MODE_SECOND = 1;
    int MODE_THIRD = 2;


}
