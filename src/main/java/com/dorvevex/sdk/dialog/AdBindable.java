/*
 * Lets a view bind click info, then release it.
 */
package com.dorvevex.sdk.dialog;

import com.dorvevex.sdk.ClickInfo;

public interface AdBindable {
    void bind(ClickInfo clickInfo);

    void release();
}
