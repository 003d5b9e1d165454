/*
 * Callback interface with a single method that receives an integer count.
 */
package android.shadow.branch.common.listener;

public interface CodeListener {

    void onCode(int count);
}
