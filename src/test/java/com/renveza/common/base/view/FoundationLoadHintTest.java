package com.renveza.common.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renveza.common.loadhintimpl.LoadHintManager;
import com.renveza.common.loadhintimpl.config.LoadHintConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationLoadHintTest {

    /** A screen part with a load hint over its content, the way the app's wrappers are made. */
    public static class Panel extends FrameLayoutWrapper<PanelPresenter> {
        TextView content;

        public Panel(Context context) {
            super(context);
        }

        @Override
        protected void initViews() {
            content = new TextView(getContext());
            content.setText("内容");
            addView(content);
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListeners() {
        }
    }

    public static class PanelPresenter extends LoadHintView<Panel> {
        final List<Integer> reloads = new ArrayList<>();

        @Override
        public LoadHintConfig getLoadHintConfig() {
            final Context context = getContext();
            return new LoadHintConfig() {
                final TextView loading = label(context, "加载中");
                final TextView error = label(context, "网络异常，点击重试");

                @Override
                public View getLoadingView() {
                    return loading;
                }

                @Override
                public View getErrorView() {
                    return error;
                }
            };
        }

        @Override
        public Object getLoadHintData() {
            return getView().content;
        }

        @Override
        public void onReload(int type, View v) {
            reloads.add(type);
        }
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    @Test
    public void showsLoadingErrorAndRetryOverTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        Panel panel = new Panel(activity);
        root.addView(panel);
        PanelPresenter presenter = panel.getPresenter();
        assertSame(panel, presenter.getView());

        presenter.showLoading();
        assertTrue(presenter.isHintShowing());
        assertNotNull(find(panel, "加载中"));
        assertEquals(View.INVISIBLE, panel.content.getVisibility());

        presenter.showNetError();
        assertNull(find(panel, "加载中"));
        View retry = find(panel, "网络异常，点击重试");
        assertNotNull(retry);
        retry.performClick();
        assertEquals(List.of(LoadHintManager.CallbackType.TYPE_ERROR), presenter.reloads);

        presenter.showContent();
        assertNull(find(panel, "网络异常，点击重试"));
        assertEquals(View.VISIBLE, panel.content.getVisibility());

        presenter.releaseLoadHint();
        assertFalse(presenter.isHintShowing());
        assertSame(panel, panel.content.getParent());
    }

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
