/*
 * Draws a small download call-to-action whose label and icon follow a DownloadStatus code. Callers
 * on any thread pass new states to updateStatus, which drops rapid or duplicate updates and posts
 * the view to a main-looper handler. refreshView then re-measures and redraws the view. onMeasure
 * stores the size in its own measuredWidth and measuredHeight fields, and onDraw picks a label
 * from the status code and hands it, with that size, to the drawing routine for the current style.
 * Icons come from a lazily created StatusIconDrawer that uses the same status codes.
 */
package com.fenvenex.shadow.mediation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.DownloadStatus;

public class DownloadButton extends View {

    public static final int STYLE_TEXT = 1;
    public static final int STYLE_ICON = 2;

    /**
     * Chosen in initView, where it decides the text size and colors, and read by onDraw to pick
     * the drawing routine; STYLE_TEXT adds a filled background and side padding.
     */
    private int style;
    private Paint paint;
    /**
     * Time of the last accepted update in milliseconds; it starts at zero, so the first update
     * always clears the 50 ms gate.
     */
    private long lastUpdateTime;
    private int textColor;
    private int textSize;
    private int accentColor;
    /**
     * Size from the latest onMeasure, which onDraw reads instead of the View getters.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Created on first draw and then reused, so it keeps the text color it was built with.
     */
    private StatusIconDrawer iconDrawer;
    private Bitmap progressBitmap;
    private GradientDrawable borderDrawable;
    private Context context;

    /**
     * 3 dp in pixels, resolved once when the class loads from the context SdkDelegate holds at
     * that moment, so SdkDelegate must already supply one; it also serves as the vertical padding.
     */
    public static final int iconGap = SdkDelegate.getInstance().toPx(SdkDelegate.getInstance().getContext(), 3.0F);

    /**
     * Current state; it starts as code 1 with 0 progress, which shows the download label and the
     * arrow icon.
     */
    DownloadStatus status;

    public DownloadButton(Context context) {
        super(context);
        initView(context, null);
    }

    public DownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // With style set to STYLE_ICON, the else branch picks 11 sp text in a fixed color;
        // accentColor is only assigned in the STYLE_TEXT branch.
        style = STYLE_ICON;
        if (style == STYLE_TEXT) {
            textSize = SdkDelegate.getInstance().toSp(context, 13.0F);
            textColor = Color.WHITE;
            accentColor = Color.parseColor("#55aaec");
        } else {
            textSize = SdkDelegate.getInstance().toSp(context, 11.0F);
            textColor = Color.parseColor("#43689b");
        }
        status = new DownloadStatus(1, 0);
    }

    /**
     * 8 dp, also resolved at class load; STYLE_TEXT uses it as the left inset and adds it on both
     * sides of the measured width.
     */
    public static final int horizontalPadding = SdkDelegate.getInstance().toPx(SdkDelegate.getInstance().getContext(), 8.0F);

    public static final int verticalPadding = iconGap;

    /**
     * Example: at 0 ms, status 2 at 10% is accepted; at 30 ms, status 2 at 20% is dropped by the
     * time gate; at 60 ms, status 2 at 20% is accepted. A change to status 3 at 10 ms passes at
     * once, because only same-code updates are gated.
     */
    public void updateStatus(DownloadStatus status) {
        long ct = System.currentTimeMillis();
        // 50ms 内状态未变的更新直接丢弃
        if (ct - lastUpdateTime < 50 && status.getStatus() == this.status.getStatus()) {
            return;
        }

        // Outside the 50 ms window, an update that matches in both code and progress is still
        // ignored.
        if (status.getStatus() == this.status.getStatus() && status.getProgress()
                == this.status.getProgress()) {
            return;
        }

        lastUpdateTime = ct;
        this.status = status;
        // 切到主线程刷新
        Message message = handler.obtainMessage();
        message.obj = this;
        handler.sendMessage(message);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread called
     * updateStatus.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadButton view = (DownloadButton) msg.obj;
            view.refreshView();
        }
    };

    /**
     * requestLayout reruns onMeasure to update the size fields, and invalidate then schedules
     * onDraw.
     */
    private void refreshView() {
        this.requestLayout();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fallback label for any code not matched below.
        String text = "查看详情";
        switch (status.getStatus()) {
            case 2:
                // 下载中
                text = status.getProgress() + "%";
                break;
            case 3:
                // 立即安装
                text = "立即安装";
                break;
            case 1:
            case 5:
            case 6:
                // 立即下载
                text = "立即下载";
                break;
            case 4:
                // 打开应用
                text = "打开应用";
                break;
            default:
        }

        switch (style) {
            case STYLE_TEXT:
                drawBackgroundText(canvas, measuredWidth, measuredHeight, text, textColor, textSize);
                break;
            case STYLE_ICON:
                drawIconAndText(canvas, measuredWidth, measuredHeight, status.getStatus(), text,
                        textColor, textSize);
                break;
        }
    }

    /**
     * Centers the icon, the gap and the text as one group. Example: width 100, icon 30, gap 9 and
     * text 41 give x = (100 - 30 - 9 - 41) / 2 = 10, so the text starts at 49. The icon is
     * centered vertically on its own.
     */
    private void drawIconAndText(Canvas canvas, int measuredWidth, int measuredHeight, int status,
            String text, int textColor, int textSize) {
        if (iconDrawer == null) {
            iconDrawer = new StatusIconDrawer(getContext(), textColor);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        float x = (measuredWidth - StatusIconDrawer.iconSize - iconGap - textWidth) / 2.0f;
        float y = (measuredHeight - StatusIconDrawer.iconSize) / 2.0f;
        iconDrawer.draw(canvas, status, x, y);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float leftMargin = (measuredWidth - StatusIconDrawer.iconSize - iconGap - textWidth) / 2f;
        // The baseline (height + textHeight) / 2 - descent centers the font's top-to-bottom box in
        // the view.
        canvas.drawText(text, StatusIconDrawer.iconSize + iconGap + leftMargin,
                (measuredHeight + textHeight) / 2.0f - fontMetrics.descent, paint);
    }

    /**
     * Fills the whole view with a rounded rect in accentColor, then draws the icon at the left
     * padding and the text right after it.
     */
    private void drawBackgroundText(Canvas canvas, int measuredWidth, int measuredHeight,
            String text, int textColor, int textSize) {
        int cornerRadius = SdkDelegate.getInstance().toPx(context, 5.0F);
        paint.setColor(accentColor);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0f, 0, measuredWidth, measuredHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // If the view is smaller than the text size in either direction, only the background is
        // drawn.
        if (measuredWidth < textSize || measuredHeight < textSize) {
            return;
        }

        if (iconDrawer == null) {
            iconDrawer = new StatusIconDrawer(getContext(), textColor);
        }
        float x = horizontalPadding;
        float y = (measuredHeight - StatusIconDrawer.iconSize) / 2.0f;
        iconDrawer.draw(canvas, status.getStatus(), x, y);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        canvas.drawText(text, horizontalPadding + StatusIconDrawer.iconSize + iconGap,
                (measuredHeight + textHeight) / 2 - fontMetrics.descent, paint);
    }

    /**
     * Progress look: a lighter rounded fill covers the left share of the width, the text goes in
     * the middle, and a 1 dp accentColor border is drawn on top.
     */
    private void drawProgress(Canvas canvas, int measuredWidth, int measuredHeight, String text,
            int textColor, int textSize) {
        int cornerRadius = SdkDelegate.getInstance().toPx(context, 5.0F);
        int strokeWidth = SdkDelegate.getInstance().toPx(context, 1.0F);
        // The fill bitmap and the border drawable are each built once, at the size passed on the
        // first call, and then reused.
        if (progressBitmap == null) {
            progressBitmap = Bitmap
                    .createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(progressBitmap);
            paint.setColor(Color.parseColor("#b3deff"));
            paint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(0f, 0, measuredWidth, measuredHeight);
            bitmapCanvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
        // The multiplication runs first in integer math: width 200 at 35% gives 7000 / 100 = 70
        // px.
        int progressWidth = measuredWidth * status.getProgress() / 100;
        // No fill is drawn at 0% or at 100%.
        if (status.getProgress() > 0 && status.getProgress() != 100) {
            Rect rect = new Rect(0, 0, progressWidth, measuredHeight);
            // Using the same rect as source and destination copies just the left part of the
            // bitmap in place.
            canvas.drawBitmap(progressBitmap, rect, rect, paint);
        }

        if (measuredWidth < textSize || measuredHeight < textSize) {
            return;
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // The horizontal position comes from the width of the fixed label 立即下载, not from the width
        // of text.
        float textWidth = paint.measureText("立即下载");
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        canvas.drawText(text, (measuredWidth - textWidth) / 2,
                (measuredHeight + textHeight) / 2 - fontMetrics.descent, paint);

        if (borderDrawable == null) {
            borderDrawable = new GradientDrawable();
            borderDrawable.setBounds(0, 0, measuredWidth, measuredHeight);
            borderDrawable.setStroke(strokeWidth, accentColor);
            borderDrawable.setCornerRadius(cornerRadius);
        }
        borderDrawable.draw(canvas);
    }

    /**
     * A wrap-content or unspecified width becomes icon + gap + the width of 查看详情, plus padding on
     * both sides in STYLE_TEXT; an exact spec is used as given. The height likewise becomes the
     * font height plus verticalPadding above and below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST is treated like UNSPECIFIED, so widthSize does not cap the computed width.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            paint.setTextSize(textSize);
            float textWidth = paint.measureText("查看详情");
            measuredWidth = (int) (StatusIconDrawer.iconSize + iconGap + textWidth);
            if (style == STYLE_TEXT) {
                measuredWidth = measuredWidth + horizontalPadding * 2;
            }
        } else {
            measuredWidth = widthSize;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            paint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            measuredHeight = (int) (fontMetrics.bottom - fontMetrics.top + verticalPadding * 2);
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
