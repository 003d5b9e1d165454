/*
 * Wraps DragAndDropPermissions behind an Object field so that callers compile without referring to
 * the API 24 type. Below API 24 request always returns null and release does nothing.
 */
package app.support.drag;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

public final class DragPermissionsCompat
{

    /**
     * Holds a DragAndDropPermissions; the cast in release relies on only request creating
     * instances, which happens only on API 24+.
     */
    private Object permissions;

    private DragPermissionsCompat(Object permissions)
    {
        this.permissions = permissions;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static DragPermissionsCompat request(Activity activity, DragEvent dragEvent)
    {
        if (Build.VERSION.SDK_INT >= 24)
        {
            DragAndDropPermissions permissions = activity.requestDragAndDropPermissions(dragEvent);
            if (permissions != null)
                return new DragPermissionsCompat(permissions);
        }
        // Reached below API 24 and also when the activity grants no permissions, so callers must
        // handle null.
        return null;
    }

    public void release()
    {
        if (Build.VERSION.SDK_INT >= 24)
        {
            ((DragAndDropPermissions) permissions).release();
        }
    }

}
