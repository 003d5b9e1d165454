/*
 * Attaches a presenter to a RelativeLayout and routes lifecycle events to it via a
 * ViewPresenterHolder. Whichever constructor is used, initialize runs: it records the context and
 * an empty Bundle, asks the holder to build the presenter with this view's hash code as id, and
 * then calls setupView from the subclass. Callbacks the framework delivers to views, namely window
 * attach and detach, inflation, visibility and configuration, are passed to the holder after the
 * superclass runs. Methods like onCreate, onPause and onActivityResult are ordinary public calls
 * that a host has to make. Subclasses provide setupView and getParentView and may override three
 * protected hooks.
 */
package com.gx.easttv.core.common.infrastructure.bijection._view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.util.CommonUtils;

import com.gx.easttv.core.common.infrastructure.bijection.base.Presenter;

public abstract class BeamRelativeLayout<PresenterType extends Presenter> extends RelativeLayout
{
     /** 上下文环境对象 */
     protected Context context;
     
     /** 数据缓存 */
     protected Bundle savedState;
     
     /**
      * Java runs this initializer only after the RelativeLayout constructor completes, so the
      * field is null during it. The holder is given this view as its target.
      */
     private ViewPresenterHolder<PresenterType> presenterHolder = new ViewPresenterHolder<>(this);
     
     public BeamRelativeLayout(Context context)
     {
          this(context,null);
     }
     
     public BeamRelativeLayout(Context context, @Nullable AttributeSet attrs)
     {
          this(context,attrs,0);
     }
     
     public BeamRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
     {
          super(context,attrs,defStyleAttr);
          // The one- and two-argument forms arrive here through this(...), and 0 stands for no
          // style resource.
          initialize(context,attrs,defStyleAttr,0);
     }
     
     /**
      * initFields must come first because initPresenter takes savedState, and setupView follows
      * the presenter request. All of this happens inside the base constructor, before subclass
      * initializers or constructor code, so setupView cannot rely on those.
      */
     final private void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
     {
          initFields(context,attrs,defStyleAttr,defStyleRes);
          
          if (!isPresenterNull())
          {
               // The hash code is turned into decimal text, so 4242 becomes "4242". The extra id
               // and the retain flag are taken from the hooks now and not read again.
               presenterHolder.initPresenter(context,savedState,""+this.hashCode(),getExtraId(),shouldRetainPresenter());
          }
          
          setupView();
     }
     
     /**
      * Nothing but context is read. A new empty Bundle replaces savedState, so the presenter is
      * created without prior data.
      */
     final private void initFields(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
     {
          this.context = context;
          savedState = new Bundle();
     }
     
     /**
      * Relies on CommonUtils.isNullObject for the test. The field is null only until its
      * initializer runs after the superclass constructor.
      */
     private boolean isPresenterNull(){return CommonUtils.isNullObject(presenterHolder);}
     
     /**
      * Views do not receive onCreate, onStart, onResume and the like from Android; these methods
      * act only when the host forwards them.
      */
     public void onCreate(@NonNull Bundle savedInstanceState)
     {
          if(!isPresenterNull())
          presenterHolder.onCreate(savedInstanceState);
     }
     
     public void onStart()
     {
          if(!isPresenterNull())
          presenterHolder.onStart();
     }
     
     public void onResume()
     {
          if(!isPresenterNull())
          presenterHolder.onResume();
     }
     
     public void onPause()
     {
          presenterHolder.onPause();
     }
     
     public Context getCtx(){return context;}
     
     public PresenterType getPresenter() {return presenterHolder.getPresenter();}
     
     /**
      * Left for subclasses to implement; this class never invokes it.
      */
     public abstract ViewParent getParentView();
     
     public void onDetach()
     {
          if(!isPresenterNull())
          presenterHolder.onDetach();
     }
     
     public void onLayoutInflated()
     {
          if(!isPresenterNull())
          presenterHolder.onLayoutInflated();
     }
     
     public void onStop()
     {
          if(!isPresenterNull())
          presenterHolder.onStop();
     }
     
     public void onDestroy()
     {
          if(!isPresenterNull())
          presenterHolder.onDestroy();
     }
     
     public void onLowMemory()
     {
          if(!isPresenterNull())
          presenterHolder.onLowMemory();
     }
     
     public void onSaveState()
     {
          if(!isPresenterNull())
          presenterHolder.onSaveState();
     }
     
     public void onRestart()
     {
          if(!isPresenterNull())
          presenterHolder.onRestart();
     }
     
     public void onUserLeave()
     {
          if(!isPresenterNull())
          presenterHolder.onUserLeave();
     }
     
     @Override
     protected void onAttachedToWindow()
     {
          // The superclass attach logic runs before the holder is notified.
          super.onAttachedToWindow();
          if(!isPresenterNull())
          presenterHolder.onAttachedToWindow();
     }
     
     @Override
     public void onConfigurationChanged(Configuration newConfig)
     {
          if(!isPresenterNull())
          presenterHolder.onConfigurationChanged(newConfig);
     }
     
     @Override
     protected void onDetachedFromWindow()
     {
          // The superclass detach runs first, then the holder's callback, then onResume when
          // isResumeOnDetach is true.
          super.onDetachedFromWindow();
          if(!isPresenterNull())
          presenterHolder.onDetachedFromWindow();
          
          // By default, detaching from the window does not call onResume; override isResumeOnDetach
          // to return true to call it after the holder's detach callback.
          if(isResumeOnDetach()){onResume();}
     }
     
     @Override
     protected void onFinishInflate()
     {
          // This fires once the children are inflated, which is after construction, so the
          // presenter setup has already happened.
          super.onFinishInflate();
          if(!isPresenterNull())
          presenterHolder.onFinishInflate();
     }
     
     /**
      * The savedState parameter shadows the field. The holder receives the caller's bundle, and
      * the field stays as it was.
      */
     public void onRestoreState(Bundle savedState)
     {
          if(!isPresenterNull())
          presenterHolder.onRestoreState(savedState);
     }
     
     @Override
     protected void onVisibilityChanged(@NonNull View changedView, int visibility)
     {
          // changedView is this view or one of its ancestors; visibility is View.VISIBLE,
          // INVISIBLE or GONE.
          super.onVisibilityChanged(changedView,visibility);
          if(!isPresenterNull())
          presenterHolder.onVisibilityChanged(changedView,visibility);
     }
     
     public void onWindowAttached()
     {
          if(!isPresenterNull())
          presenterHolder.onWindowAttached();
          
     }
     
     public void onViewStateRestored(Bundle savedInstanceState)
     {
          presenterHolder.onViewStateRestored();
     }
     
     @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
     public BeamRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
     {
          // This super overload exists from API 21 onward, hence the annotation. The constructor
          // continues through the common initialize.
          super(context,attrs,defStyleAttr,defStyleRes);
          initialize(context,attrs,defStyleAttr,defStyleRes);
     }
     
     public void onActivityResult(int requestCode, int resultCode, Intent data)
     {
          if(!isPresenterNull())
          presenterHolder.onActivityResult(requestCode,resultCode,data);
     }
     
     public void onNewIntent(Intent intent)
     {
          if(!isPresenterNull())
          presenterHolder.onNewIntent(intent);
     }
     
     public void onTrimMemory(int level)
     {
          if(!isPresenterNull())
          presenterHolder.onTrimMemory(level);
     }
     
     public void onAttachFragment(Fragment fragment)
     {
          if(!isPresenterNull())
          presenterHolder.onAttachFragment(fragment);
     }
     
     /**
      * Override this to give the presenter an extra identifier; it is read only during
      * construction.
      */
     protected String getExtraId() { return ""; }
     
     /**
      * This is read once, from the constructor, and passed to initPresenter. Subclass fields are
      * unset at that moment, so it should not use them.
      */
     protected boolean shouldRetainPresenter()
     {
          return false;
     }
     
     /**
      * Queried on each window detach.
      */
     protected boolean isResumeOnDetach()
     {
          return false;
     }
     
     /**
      * 实现具体UI逻辑.
      */
     protected abstract void setupView();
}
