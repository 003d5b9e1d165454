/*
 * Mutable set of public settings read by the helper, the factory and the dialog, with no
 * validation.
 */
package com.fenvenex.shadow.dialog;

import android.app.Activity;

import com.xyz.sdk.e.display.MaterialViewSpec;

public class RewardDialogParams {

    public static final int STYLE_TYPE_ONE = 1;//1-一个按钮  2-两个按钮
    public static final int STYLE_TYPE_TWO = 2;

    public int buttonType;
    public Activity activity;
    /**
     * Zero or less makes the close view clickable immediately.
     */
    public int countdownSeconds;
    public CharSequence titleText;
    public CharSequence tipText;

    public String subTitleText;
    public String descText;
    public String buttonText;
    /**
     * Required: the dialog constructor reads its style and context even when no material is shown.
     */
    public MaterialViewSpec materialViewSpec;
    public DialogInteractionListener listener;
    /**
     * Written by RewardDialogHelper before the dialog is created.
     */
    public boolean materialShown;
    public String extraText;
}
