/*
 * Single-method callback that receives download progress as one int.
 */
package app.download.ui;

public interface ProgressListener {
    void onProgress(int progress);
}
