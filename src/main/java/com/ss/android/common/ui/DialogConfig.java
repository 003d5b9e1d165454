/*
 * Holds the settings for a generic dialog: title, message, button texts, cancelability, icon,
 * custom view or layout id, and a listener for the user's choice. Values are collected on the
 * Builder and copied into the public fields by build(). The config keeps no reference to the
 * builder.
 */
package com.ss.android.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 通用对话框配置类
 */
public class DialogConfig {

    //上下文
    public Context context;
    //标题
    public String title;
    //消息内容
    public String message;
    //积极按钮
    public String positiveText;
    //消极按钮
    public String negativeText;
    //可取消的
    public boolean cancelable = true;
    //事件监听器
    public DialogActionListener listener;
    //图标
    public Drawable icon;
    //自定义view
    public View customView;
    //自定义layoutId
    public int layoutId;

    /**
     * Every field is overwritten from the builder, so the initializer cancelable = true never
     * survives: a builder whose setCancelable was not called yields cancelable false.
     */
    private DialogConfig(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.cancelable = builder.cancelable;
        this.icon = builder.icon;
        this.listener = builder.listener;
        this.customView = builder.customView;
        this.layoutId = builder.layoutId;
    }

    /**
     * Callbacks for the positive button, the negative button and cancellation, each receiving a
     * DialogInterface.
     */
    public interface DialogActionListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static final class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Defaults to false as a primitive, unlike DialogConfig's own initializer.
         */
        private boolean cancelable;
        private DialogActionListener listener;
        private Drawable icon;
        /**
         * No setter exists for this field; callers assign it directly before build(), otherwise
         * the config gets null.
         */
        public View customView;
        /**
         * Stays 0 when setLayoutId is not called.
         */
        public int layoutId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            this.icon = drawable;
            return this;
        }

        public Builder setListener(DialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setLayoutId(int id) {
            this.layoutId = id;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
