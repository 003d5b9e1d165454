package com.renveza.common.toast;

import android.content.Context;

/**
 * Holds the toast kinds under the names that ToastUtils uses.
 */
public final class ToastFactory {

    private ToastFactory() {
    }

    /**
     * com.renveza.common.toast.StyledToast under the name that its callers use.
     */
    public static final class StyledToast {

        private StyledToast() {
        }

        public static com.renveza.common.toast.StyledToast makeText(Context context, CharSequence message, int duration) {
            return com.renveza.common.toast.StyledToast.makeText(context, message, duration);
        }

        public static com.renveza.common.toast.StyledToast makeOvalText(Context context, CharSequence message, int duration) {
            return com.renveza.common.toast.StyledToast.makeOvalText(context, message, duration);
        }
    }
}
