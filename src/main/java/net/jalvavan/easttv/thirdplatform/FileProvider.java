/*
 * Subclasses the support-library FileProvider with no added behavior.
 */
package net.jalvavan.easttv.thirdplatform;

public class FileProvider extends android.support.v4.content.FileProvider {
}
