package com.fenvenex.shadow.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenvenex.shadow.dialog.R;
import com.xyz.sdk.e.display.BaseMaterialView;

public class EmbeddedMaterialView extends BaseMaterialView {

    public EmbeddedMaterialView(Context context) {
        super(context);
    }

    public EmbeddedMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbeddedMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_material_view_embedded;
    }
}
