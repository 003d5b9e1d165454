/*
 * Abstract relative-layout base for a custom view paired with a LoadHintView presenter of type T.
 * Its init hook takes a LayoutInflater from the inherited context and then runs initViews,
 * initData and initListeners in that fixed order, so a subclass builds its children with the
 * inflater first, fills them second and attaches listeners last. The one- and two-argument
 * constructors chain down to the three-argument one with a null attribute set and a zero default
 * style.
 */
package com.renveza.common.base.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewParent;

import com.gx.easttv.core.common.infrastructure.expansion._view.BeamBaseRelativeLayout;

public abstract class RelativeLayoutWrapper<T extends LoadHintView> extends BeamBaseRelativeLayout<T> {

  protected LayoutInflater inflater;

  @SuppressWarnings("unused")
  public RelativeLayoutWrapper(Context context) {
    this(context, null);
  }

  @Override protected void init(){
    inflater = LayoutInflater.from(context);
    initAll();
  }

  @Override public ViewParent getParentView() {
    return getParent();
  }

  protected void initAll() {
    initViews();
    initData();
    initListeners();
  }

  protected abstract void initViews();

  protected abstract void initData();

  protected abstract void initListeners();

  @SuppressWarnings("unused")
  public RelativeLayoutWrapper(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RelativeLayoutWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressWarnings("unused")
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public RelativeLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
