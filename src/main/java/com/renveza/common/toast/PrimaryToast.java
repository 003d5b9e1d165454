/*
 * Toast subclass that shows a message in a custom layout and shields the platform toast from
 * window and handler crashes. A static block reflects into Toast's internal mTN object and its
 * mHandler field. On each show() that handler is swapped for a HandlerWrapper that swallows
 * exceptions, and on API 25 the view's context is also replaced with a ToastContextWrapper.
 * makeText reuses one static instance, makeOvalText builds a new one each time, and cancelCurrent
 * cancels only the shared instance.
 */
package com.renveza.common.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renveza.common.R;

import app.util.CommonUtils;

import java.lang.reflect.Field;

public class PrimaryToast extends Toast {

	/**
	 * Both fields are resolved once in the static block; if reflection fails they stay null and
	 * every hookHandler call fails quietly inside its catch.
	 */
	private static Field sTnField;
	private static Field sHandlerField;

	static {
		try {
			sTnField = Toast.class.getDeclaredField("mTN");
			sTnField.setAccessible(true);
			sHandlerField = sTnField.getType().getDeclaredField("mHandler");
			sHandlerField.setAccessible(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps the toast's current internal handler, so messages still reach the original handler's
	 * handleMessage but exceptions from it go no further.
	 */
	private static void hookHandler(Toast toast) {
		try {
			Object tn = sTnField.get(toast);
			Handler originHandler = (Handler) sHandlerField.get(tn);
			Handler wrapperHandler = new HandlerWrapper(originHandler);
			sHandlerField.set(tn, wrapperHandler);
		} catch (Exception e) {
		}
	}

	private TextView messageView;
	private static PrimaryToast sInstance;

	/**
	 * The first caller's context creates the shared instance; later calls reuse it and reset its
	 * view, text, duration, gravity and background.
	 */
	public static PrimaryToast makeText(Context context, CharSequence message, int duration) {
		if(CommonUtils.isNullObject(sInstance)){
			sInstance = new PrimaryToast(context);
		}

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call, and messageView is pointed at it so that setText
		// edits the current view.
		View view = inflate.inflate(R.layout.layout_toastwithbg, null);
		sInstance.messageView = (TextView) view.findViewById(R.id.msg);
		sInstance.messageView.setText(message);
		sInstance.setView(view);
		sInstance.setDuration(duration);
		sInstance.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        sInstance.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
		return sInstance;
	}
	
	public static PrimaryToast makeOvalText(Context context, CharSequence message, int duration){
		// Always a new instance, so cancelCurrent does not reach toasts made here.
		PrimaryToast instance = new PrimaryToast(context);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.layout_toast_oval, null);
		instance.messageView = (TextView) view.findViewById(R.id.tv_msg);
		instance.messageView.setText(message);
		instance.setView(view);
		instance.setDuration(duration);
		instance.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		instance.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_soild_70000000));
		return instance;
	}

	public PrimaryToast(Context context) {
		super(context);
	}
	
	@Override
	public void setText(CharSequence s) {
		// Needs messageView, which only makeText and makeOvalText set.
		messageView.setText(s);
	}

	/**
	 * Show the view for the specified duration. 若出现Unable to add window -- token
	 * android.os.BinderProxy@243c31dd is not valid; is your activity running?
	 * 这个的bug,那很有可能是因为ApplicationContext与传入的Activity的context不一致引起的
	 */
	@Override
	public void show() {
		View view = getView();
		Context context = view.getContext();
		// The view's context is replaced before super.show(), so the window manager reached
		// through it during display is the wrapped one; on other API levels injectViewContext does
		// nothing and only the handler hook applies.
		injectViewContext(view, new ToastContextWrapper(context));

		hookHandler(this); // 设置为Toast内部的Handler
		super.show();
	}

	/**
	 * Android 7.1 上替换View的mContext，使其获取到包装过的WindowManager
	 * 
	 * @param view
	 * @param context
	 */
	private static void injectViewContext(@NonNull View view, @NonNull Context context) {
		// Only API 25 is affected; a reflection error is printed and the view keeps its original
		// context.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
			try {
				Field contextField = View.class.getDeclaredField("mContext");
				contextField.setAccessible(true);
				contextField.set(view, context);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * calls show(). dispatchMessage logs anything that escapes, while handleMessage forwards to
	 * the wrapped handler and drops its exceptions silently.
	 */
	public static class HandlerWrapper extends Handler {
		private Handler target;

		public HandlerWrapper(Handler target) {
			this.target = target;
		}

		@Override
		public void dispatchMessage(Message msg) {
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
				Log.e("ToastHandler" , "e:"+e.getMessage());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				target.handleMessage(msg);
			} catch (Exception e) {
			}
		}
	}
	
	   /**
	    * Does nothing if no shared instance exists; any error from cancel is ignored.
	    */
	   public static void cancelCurrent(){
           if(!CommonUtils.isNullObject(sInstance)){
               try {
                   sInstance.cancel();
               } catch (Exception e) {
               }
           }
       }

}
