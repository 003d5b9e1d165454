/*
 * Supplies the IXMVideoView implementation by creating a new ClientXMVideoView for the given
 * context on every call, with no reuse.
 */
package android.shadow.branch.video;

import android.content.Context;
import android.shadow.branch.widgets.ClientXMVideoView;

import com.fenvenex.shadow.base.IXMVideoView;
import com.fenvenex.shadow.base.IXMVideoViewSupplier;

public class VideoViewSupplier implements IXMVideoViewSupplier {
    @Override
    public IXMVideoView get(Context context) {
        return new ClientXMVideoView(context);
    }
}
