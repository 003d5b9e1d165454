/*
 * Builds styled text in two ways. One method makes a reward line with an inline coin image, the
 * cpm count and an approximate yuan amount. The other colours and bolds the run of digits inside a
 * message.
 */
package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.fenvenex.shadow.dialog.R;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanFormatter {

    public static CharSequence formatCoinReward(Context context, int cpm, double revenue) {
        // A revenue under 0.01 would print as ≈0.00元, so such values, like a cpm that is not
        // positive, give null instead of text.
        if (cpm <= 0 || revenue < 0.01) {
            return null;
        }
        try {
            Resources res = context.getResources();
            SpannableStringBuilder mBuilder = new SpannableStringBuilder("我的喵币: ");
            Drawable drawable = res.getDrawable(R.drawable.adv_tip_coin);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            //这里用的是img占位符的方式，也可以简单插入drawable资源
            int iStart = mBuilder.length();
            mBuilder.append("img");
            mBuilder.setSpan(new CenteredImageSpan(drawable), iStart, mBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBuilder.append(" ");


            // Example: cpm 12345 and revenue 1.234 give "12,345" in white followed by "≈1.23元" in
            // orange.
            String str1 = new DecimalFormat("#,###").format(cpm);
            int str1Start = mBuilder.length();
            int color = Color.parseColor("#ffffff");
            ForegroundColorSpan span = new ForegroundColorSpan(color);

            mBuilder.append(str1);
            mBuilder.setSpan(span, str1Start, mBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            String str2 = String.format(Locale.CHINA, "≈%.2f元", revenue);
            int str2Start = mBuilder.length();
            int yuanColor = Color.parseColor("#FF591B");
            ForegroundColorSpan spanYuan = new ForegroundColorSpan(yuanColor);
            mBuilder.append(str2);
            mBuilder.setSpan(spanYuan, str2Start, mBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return mBuilder;
        } catch (Exception e) {
            // Any failure, such as a missing drawable, yields null rather than a partly built
            // string.
            return null;
        }
    }

    public static CharSequence highlightDigits(Context context, String text) {
        String digitsStr;
        // Finds digits by deleting every non-digit and then searching the text for the joined
        // result. Text with no non-digit character, including empty text, is returned unchanged.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.find()) {
            return text;
        }
        digitsStr = matcher.replaceAll("").trim();
        // This only works when the digits sit together. "获得50金币" gives "50" at index 2, which is
        // highlighted. "第1次得50" joins to "150", which does not occur in the text, so it is
        // returned plain.
        int iStart = text.indexOf(digitsStr);
        if (iStart < 0) {
            return text;
        }
        int iEnd = iStart + digitsStr.length();
        SpannableString highlightText = new SpannableString(text);
        int color = Color.parseColor("#FF591B");
        highlightText.setSpan(new ForegroundColorSpan(color), iStart, iEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        highlightText.setSpan(new StyleSpan(Typeface.BOLD), iStart, iEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return highlightText;
    }

}
