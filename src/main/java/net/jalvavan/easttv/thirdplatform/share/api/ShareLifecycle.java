package net.jalvavan.easttv.thirdplatform.share.api;

import android.content.Context;
import android.content.Intent;


/**
 * One share platform as ShareResultHandler drives it through _ShareActivity.
 */
public interface ShareLifecycle {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isInstalled(Context context);

    void release();
}
