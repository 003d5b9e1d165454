package com.renveza.common.base.view;

import android.view.ViewGroup;

/**
 * LoadHintView under the name that its callers use.
 */
public class BaseLoadHintViewPresenter<T extends ViewGroup> extends LoadHintView<T> {
}
