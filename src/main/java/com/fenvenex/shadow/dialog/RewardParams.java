/*
 * Mutable set of options passed to the dialog factory: style, close delay, texts, listener, host
 * activity and material spec. DialogLauncher overwrites materialReady before building the dialog.
 */
package com.fenvenex.shadow.dialog;

import android.app.Activity;

import com.fenvenex.shadow.mediation.display.MaterialViewSpec;

public class RewardParams {

    public final static int STYLE_TYPE_1 = 1;
    public final static int STYLE_TYPE_2 = 2;

    public int style;

    public int closeDelay;

    public boolean materialReady;

    public CharSequence title;

    public CharSequence tip;

    public String subTitle;

    public String description;

    public String buttonText;

    public String extraText;

    public RewardDialogListener listener;

    public Activity activity;

    public MaterialViewSpec spec;

}
