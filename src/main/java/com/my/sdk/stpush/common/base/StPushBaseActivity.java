/*
 * Base activity that runs a fixed startup sequence and manages a shared title bar. onCreate sets
 * the layout, binds the title-bar views and sets their defaults, then calls the subclass hooks
 * initData, initView and loadData in that order. Every title-bar setter checks that its view was
 * found, so layouts without some of these ids still work. Back handling goes through
 * finishIfNeeded, which stops finish() from running again once the activity is already finishing.
 * getResources also replaces the configuration on every call.
 */
package com.my.sdk.stpush.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.sdk.core_framework.utils.ActivityUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.R;

import java.util.Locale;

public abstract class StPushBaseActivity extends FragmentActivity {
	public static final String TAG = "StPushBaseActivity";

	/**
	 * 标题栏
	 */
	protected View titleBar;
	/**
	 * 标题内容
	 */
	protected TextView titleContentView;
	/**
	 * 标题右侧选项
	 */
	protected TextView titleOptionsView;
	/**
	 * 标题中间图标
	 */
	protected ImageView titleCenterIcon;
	/**
	 * 标题返回按钮文字
	 */
	protected TextView titleBackContentView;
	/**
	 * 标题返回按钮区域
	 */
	protected View titleBackLayout;
	/**
	 * 标题返回按钮
	 */
	protected ImageView titleBackIcon;
	/**
	 * 标题右侧选项layout
	 */
	protected View titleOptionsLayout;
	/**
	 * 标题右侧 消息 layout
	 */
	protected View titleOptionsPromLayout;
	/**
	 * 标题右侧选项图标
	 */
	protected ImageView titleOptionsIcon;
	/**
     * 标题右侧提示文字
     */
	protected TextView titlePromView;
	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * Set in onDestroy and cleared in onCreate and onResume. isActivityDestroyed combines it with
	 * the platform check.
	 */
	private boolean destroyed = false;

	protected abstract int getLayoutId();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void loadData();

	protected abstract void initView(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		context = this;
		int layout = getLayoutId();
		// A layout id of 0 or -1 skips setContentView. Every title-bar lookup then returns null,
		// and the null checks in the setters keep them harmless.
		if (layout != 0 && layout != -1) {
			setContentView(getLayoutId());
		}
		// The title bar is bound before the subclass hooks run, so initData, initView and loadData
		// can already call the title setters.
		initTitleBar();
		initData(savedInstanceState);
		initView(savedInstanceState);
		loadData();
	}

    @Override
    public Resources getResources() {// 消除安卓系统设置字体大小对app的影响
        try {
            Resources res = super.getResources();
            Configuration config = new Configuration();
            // setToDefaults resets fields such as fontScale to 1. The locale is then fixed to
            // Locale.TAIWAN, so strings resolve from that locale's resources. This runs on every
            // getResources call.
            config.setToDefaults();
            config.locale = Locale.TAIWAN;
			res.updateConfiguration(config, res.getDisplayMetrics());
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			// If updating the configuration fails, the unmodified resources are returned instead.
			return super.getResources();
		}
	}

	@NonNull
	protected final <E extends View> E findChildView(@NonNull View parent, @IdRes int resId) {
		return parent.findViewById(resId);
	}

	@NonNull
	protected final <E extends View> E findChildViewOrNull(@NonNull View parent, @IdRes int resId) {
		return parent.findViewById(resId);
	}

	@NonNull
	protected final <E extends View> E findActivityView(@IdRes int resId) {
		return findViewById(resId);
	}

	@NonNull
	protected final <E extends View> E findActivityViewOrNull(@IdRes int resId) {
		return findViewById(resId);
	}

	public void initTitleBar() {
        titleBar = findActivityView(R.id.xm_ads_title_bar);
		titleBackIcon = findActivityView(R.id.st_push_iv_title_back);
		titleContentView = findActivityView(R.id.st_push_tv_title_content);
		titleOptionsView = findActivityView(R.id.st_push_tv_title_options);
		titleCenterIcon = findActivityView(R.id.st_push_iv_title_center);
		titleBackContentView = findActivityView(R.id.st_push_tv_title_back_content);
		titleBackLayout = findActivityView(R.id.st_push_ll_title_back);
		titleOptionsLayout = findActivityView(R.id.st_push_fl_title_options);
		titleOptionsPromLayout = findActivityView(R.id.st_push_rl_title_options_prom);
		titleOptionsIcon = findActivityView(R.id.st_push_iv_title_options);
		titlePromView = findActivityView(R.id.st_push_tv_title_prom);
		// Content text, option text, option icon, center icon and options layout start hidden, and
		// the setters below show them on demand. The back icon and back layout keep their inflated
		// visibility.
		if (!CommonUtils.isEmpty(titleContentView)) {
			titleContentView.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(titleOptionsView)) {
			titleOptionsView.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(titleCenterIcon)) {
			titleCenterIcon.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(titleBackIcon)) {
			titleBackIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBackClick();
				}
			});
		}
		if (!CommonUtils.isEmpty(titleBackContentView)) {
			titleBackContentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBackContentClick();
				}
			});
		}
		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleOptionsIconClick();
				}
			});
		}
		if (!CommonUtils.isEmpty(titleOptionsView)) {
			titleOptionsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleOptionsClick();
				}
			});
		}
		// Tapping the badge text runs the same handler as tapping the option text.
		if (!CommonUtils.isEmpty(titlePromView)) {
			titlePromView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleOptionsClick();
				}
			});
		}
		// Called last, after the default visibilities and listeners are set, so changes a subclass
		// makes here are not overwritten.
		onTitleBarReady();
	}

	protected void onTitleBarReady() {
		// 子类可重写以定制标题栏
	}

	protected void onTitleBackContentClick() {

	}

	protected void onTitleOptionsIconClick() {

	}

	protected void onTitleOptionsClick() {

	}

	protected void onTitleBackClick() {
        // Finishes only when the back icon exists and is currently VISIBLE. A hidden or missing
        // icon leaves the activity open.
        finishIfNeeded((!CommonUtils.isEmpty(titleBackIcon) && titleBackIcon.getVisibility() == View.VISIBLE));
	}

	public void finishIfNeeded(boolean result) {
		// Skips finish() when the activity is already finishing, for example after a quick double
		// tap on back.
		if (isFinishing()) {
			return;
		}
		if (result) {
			finish();
		}
	}

	@SuppressLint("NewApi")
	public void setTitleBarTransparent() {
		if (!CommonUtils.isEmpty(titleBar)) {
			titleBar.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setTitleBarColor(int color) {
		if (!CommonUtils.isEmpty(titleBar)) {
			titleBar.setBackgroundColor(color);
		}
	}

	public void setTitleText(int resId) {
		if (!CommonUtils.isEmpty(titleContentView)) {
			titleContentView.setVisibility(View.VISIBLE);
			titleContentView.setText(getResources().getString(resId));
		}
	}

	public void setTitleText(String text) {
		if (!CommonUtils.isEmpty(titleContentView)) {
			titleContentView.setVisibility(View.VISIBLE);
			titleContentView.setText(text);
		}
	}

	public void setTitleTextColor(@ColorInt int color) {
		if (!CommonUtils.isEmpty(titleContentView)) {
			titleContentView.setTextColor(color);
		}
	}

	public void setTitleBold(boolean bold) {
		if (!CommonUtils.isEmpty(titleContentView)) {
			TextPaint tp = titleContentView.getPaint();
			if (!CommonUtils.isEmpty(tp)) {
				tp.setFakeBoldText(bold);
			}
		}
	}

	public void setTitleCenterIcon(int id) {
		if (!CommonUtils.isEmpty(titleCenterIcon)) {
			titleCenterIcon.setVisibility(View.VISIBLE);
			titleCenterIcon.setImageResource(id);
		}
	}

	public void setTitleOptionsText(int resId) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.VISIBLE);
		}
		if (!CommonUtils.isEmpty(titleOptionsView)) {
			titleOptionsView.setVisibility(View.VISIBLE);
			titleOptionsView.setText(getResources().getString(resId));
		}
	}

	public void setTitleOptionsTextColor(int color) {
		if (!CommonUtils.isEmpty(titleOptionsView)) {
			titleOptionsView.setTextColor(color);
		}
	}

	public void setTitleOptionsText(String text) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.VISIBLE);
		}
		if (!CommonUtils.isEmpty(titleOptionsView)) {
			titleOptionsView.setVisibility(View.VISIBLE);
			titleOptionsView.setText(text);
		}
	}

	public void showTitleOptionsIcon(int id) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.VISIBLE);
		}
		if (!CommonUtils.isEmpty(titleOptionsPromLayout)) {
			titleOptionsPromLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setVisibility(View.VISIBLE);
			titleOptionsIcon.setImageResource(id);
		}
	}

	public void setTitleOptionsVisible(boolean visible) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		if (!CommonUtils.isEmpty(titleOptionsPromLayout)) {
			titleOptionsPromLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setVisibility((visible) ? View.VISIBLE : View.GONE);
		}
	}

	public void showTitleOptionsPromIcon(int id) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleOptionsPromLayout)) {
			titleOptionsPromLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setVisibility(View.VISIBLE);
			titleOptionsIcon.setImageResource(id);
		}
	}

	public void setTitlePromText(String str) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleOptionsPromLayout)) {
			titleOptionsPromLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titlePromView)) {
			// An empty string or "0" hides the badge. Example: "0" hides it, and "3" shows the
			// text "3".
			if (StringUtils2.isEmpty(str) || StringUtils2.equalsIgnoreCase(str, "0")) {
				titlePromView.setVisibility(View.GONE);
			} else {
				titlePromView.setVisibility(View.VISIBLE);
				titlePromView.setText(str);
			}
		}

	}

	public void setTitleOptionsIconSelected(boolean selected) {
		if (!CommonUtils.isEmpty(titleOptionsLayout)) {
			titleOptionsLayout.setVisibility(View.VISIBLE);
		}
		if (!CommonUtils.isEmpty(titleOptionsPromLayout)) {
			titleOptionsPromLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleOptionsIcon)) {
			titleOptionsIcon.setVisibility(View.VISIBLE);
			titleOptionsIcon.setSelected(selected);
		}
	}

	public void setTitleBackIcon(int id) {
		if (!CommonUtils.isEmpty(titleBackLayout)) {
			titleBackLayout.setVisibility(View.VISIBLE);
		}
		if (!CommonUtils.isEmpty(titleBackIcon)) {
			titleBackIcon.setVisibility(View.VISIBLE);
			titleBackIcon.setImageResource(id);
		}
	}

	public void setTitleBackInvisible(boolean invisible) {
		if (!CommonUtils.isEmpty(titleBackLayout)) {
			titleBackLayout.setVisibility(invisible ? View.VISIBLE : View.INVISIBLE);
		}

		if (!CommonUtils.isEmpty(titleBackIcon)) {
			titleBackIcon.setVisibility((invisible) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setTitleBackVisible(boolean visible) {
		if (!CommonUtils.isEmpty(titleBackLayout)) {
			titleBackLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		if (!CommonUtils.isEmpty(titleBackIcon)) {
			titleBackIcon.setVisibility((visible) ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitleBackText(int resId) {
		if (!CommonUtils.isEmpty(titleBackLayout)) {
			titleBackLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleBackIcon)) {
			titleBackIcon.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleBackContentView)) {
			titleBackContentView.setText(getResources().getString(resId));
		}
	}

	public void setTitleBackTextColor(@ColorInt int color) {
		if (!CommonUtils.isEmpty(titleBackContentView)) {
			titleBackContentView.setTextColor(color);
		}
	}

	public void setTitleBackText(String text) {
		if (!CommonUtils.isEmpty(titleBackLayout)) {
			titleBackLayout.setVisibility(View.VISIBLE);
		}

		if (!CommonUtils.isEmpty(titleBackContentView)) {
			titleBackContentView.setText(text);
		}
	}

	public static void setEditText(EditText et, String value, @StringRes int hintId) {
		if (CommonUtils.isEmpty(et)) {
            return;
        }
		// An empty value clears the field and shows the hint text instead.
		if (StringUtils2.isEmpty(value)) {
			et.setText("");
			et.setHint(et.getContext().getString(hintId));
		} else {
			et.setText(value);
		}
	}

	public static void setTextSafe(final TextView view, final String text) {
		if (CommonUtils.isEmpty(view)) {
            return;
        }
		view.setText(text);
	}

	public static void setSpannedText(final TextView view, final Spanned text) {
		if ((!CommonUtils.isEmpty(view)) && (!CommonUtils.isEmpty(text))) {
			view.setText(text);
		}
	}

	public static void setTextFromRes(TextView view, @StringRes int strId) {
		if (CommonUtils.isEmpty(view)) {
            return;
        }
		view.setText(strId);
	}

	public void setSpannableText(final TextView view, final SpannableString text) {
		if ((!CommonUtils.isEmpty(view)) && (!CommonUtils.isEmpty(text))) {
			view.setText(text);
		}
	}

	protected void setTextFromResId(TextView view, @StringRes int resId) {
		if (CommonUtils.isEmpty(view)) {
            return;
        }
		view.setText(resId);
	}

	public static void setBackgroundRes(View view, @DrawableRes int bgResId) {
		if (CommonUtils.isEmpty(view)) {
            return;
        }
		// Resource ids 0 and -1 are ignored, so the current background is kept.
		if (bgResId != 0 && bgResId != -1) {
			view.setBackgroundResource(bgResId);
		}
	}

	public View getTitleOptionsLayout() {
		return this.titleOptionsLayout;
	}

	/**
	 * 检查Activity是否被销毁了
	 * @return 销毁返回true，否则返回false
	 */
	public boolean isActivityDestroyed() {
		// Also asks ActivityUtils, so it reports true even if the platform has destroyed the
		// activity while the local flag was reset.
		return this.destroyed || ActivityUtils.isDestroyed(this);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		destroyed = false;
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Does not call super. The back key closes the activity through the same finishing guard
		// as the title back button.
		finishIfNeeded(true);
	}
}
