/*
 * Draws a compact download-status control: a small state icon followed by a text label, either
 * bare (icon-text style, the default) or on a filled rounded background (button style). setStatus
 * takes a DownloadStatus, drops updates that arrive too fast or change nothing, and posts a
 * message to a main-looper Handler whose callback re-measures and redraws. onDraw maps the status
 * state to a label and passes it to the style's draw method, which asks an IconDrawer for the icon
 * using the same state code. When not given an exact size, onMeasure sizes the view from one fixed
 * label and the icon size.
 */
package com.xyz.sdk.e.mediation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.engine.utils.IDensityUtils;

public class DownloadButton extends View {

    /**
     * onDraw picks its drawing path from these values; a style holding any other value draws
     * nothing.
     */
    public static final int STYLE_BUTTON = 1, STYLE_ICON_TEXT = 2;

    /**
     * Must stay above the static fields below, because static initializers run in textual order
     * and those fields call it at class load.
     */
    private static IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    /**
     * Converted once at class load with the SDK-wide context rather than this view's context, so
     * every button shares the same pixel values.
     */
    public static final int iconSpacing = densityUtils.dp2px(CoreShadow.getInstance().getContext(), 3);
    public static final int horizontalPadding = densityUtils.dp2px(CoreShadow.getInstance().getContext(), 8);
    public static final int verticalPadding = iconSpacing;

    private int textSize, textColor;
    private Paint paint;
    private IconDrawer icon;
    private Bitmap progressBitmap;
    private GradientDrawable border;

    private int style;
    private Context context;

    private int borderColor;
    /**
     * Last measured size, stored by onMeasure and read by onDraw; both are zero until the first
     * measure pass.
     */
    private int width, height;

    /**
     * init sets a starting status (state 1, progress 0), so onDraw never meets a null status
     * before setStatus is called.
     */
    DownloadStatus status;

    public DownloadButton(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Paints a light-blue rounded fill once into a cached bitmap at the size of the first call,
     * then copies only its left part to show progress, and draws the text and a stroked border on
     * top. The cached bitmap and border keep that first size afterwards.
     */
    private void drawProgress(Canvas canvas, int w, int h, String text, int textColor, int textSize) {
        int cornerRadius = densityUtils.dp2px(context, 5);
        int borderWidth = densityUtils.dp2px(context, 1);

        if (progressBitmap == null) {
            progressBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas progressBitmapCanvas = new Canvas(progressBitmap);

            paint.setColor(Color.parseColor("#b3deff"));
            paint.setStyle(Paint.Style.FILL);
            progressBitmapCanvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
        }

        // Multiplies before dividing so integer math keeps precision, e.g. w=200 and progress 35
        // give 7000/100 = 70 pixels.
        int right = w * status.getProgress() / 100;
        // At 0 there is nothing to show, and at 100 no partial fill is drawn.
        if (status.getProgress() > 0 && status.getProgress() != 100) {
            Rect rect = new Rect(0, 0, right, h);
            canvas.drawBitmap(progressBitmap, rect, rect, paint);
        }

        float textWidth;
        // Text and border are drawn only when both sides are at least the text size in pixels.
        if (w >= textSize && h >= textSize) {
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            textWidth = paint.measureText("立即下载");

            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline centres the font box vertically: with h=40, top=-12, bottom=4,
            // descent=3 it is (40+16)/2-3 = 25.
            canvas.drawText(text, (w - textWidth) / 2, (h + fm.bottom - fm.top) / 2 - fm.descent, paint);

            if (border == null) {
                border = new GradientDrawable();
                border.setBounds(0, 0, w, h);
                border.setStroke(borderWidth, borderColor);
                border.setCornerRadius(cornerRadius);
            }
            border.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The starting label is the one used for state 1 and kept for states 5 and 6; state 2
        // shows progress as a percentage, e.g. 42 becomes "42%"; -1 and any unlisted state share
        // one label.
        String text = "立即下载";
        switch (status.getState()) {
            case -1:
                text = "查看详情";
                break;
            case 1:
                break;
            case 2:
                text = "" + status.getProgress() + "%";
                break;
            case 3:
                text = "立即安装";
                break;
            case 4:
                text = "打开应用";
                break;
            case 5:
            case 6:
                break;
            default:
                text = "查看详情";
                break;
        }

        switch (style){
            case STYLE_ICON_TEXT:
                drawIconAndText(canvas, width, height, status.getState(), text, textColor, textSize);
                break;
            case STYLE_BUTTON:
                drawButton(canvas, width, height, text, textColor, textSize);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);


        // An exact width is used as given; otherwise the width is icon plus gap plus the measured
        // width of one fixed label, with horizontal padding added on both sides in button style.
        if (mode == View.MeasureSpec.EXACTLY) {
            width = size;
        } else {
            // The text size is set before measuring because the same Paint is shared with the
            // drawing code.
            paint.setTextSize(textSize);
            float textWidth = paint.measureText("查看详情");
            width = (int) (IconDrawer.iconSize + iconSpacing + textWidth);

            if (style == STYLE_BUTTON) {
                width += 2 * horizontalPadding;
            }
        }

        mode = View.MeasureSpec.getMode(heightMeasureSpec);
        size = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            height = size;
        } else {
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Height is one font line (bottom minus top) plus vertical padding above and below.
            height = (int) ((fm.bottom - fm.top) + 2 * verticalPadding);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Shared by every constructor; the attribute set is passed in but not read.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        //默认图标文字风格
        style = STYLE_ICON_TEXT;

        textSize = densityUtils.sp2px(context, 11);
        textColor = Color.parseColor("#43689b");

        status = new DownloadStatus(1, 0);
    }

    public DownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Time of the last accepted status, used to throttle updates in setStatus.
     */
    private long lastUpdateTime;

    /**
     * A new status is dropped if it has the same state and arrives within 50 ms of the last
     * accepted one, or if both state and progress are unchanged. For example, after an update at
     * t=1000 in state 2, a progress change at t=1030 is dropped, one at t=1060 is accepted, and a
     * state change passes at once. Accepted updates post a message, so callers may be on any
     * thread while the redraw happens on the main thread.
     */
    public void setStatus(DownloadStatus status) {
        long time = System.currentTimeMillis();
        if (time - lastUpdateTime < 50 && status.getState() == this.status.getState()) {
            return;
        }
        if (status.getState() == this.status.getState() && status.getProgress() == this.status.getProgress()) {
            return;
        }
        lastUpdateTime = time;
        this.status = status;
        Message message = handler.obtainMessage();
        message.obj = this;
        handler.sendMessage(message);
    }

    /**
     * Bound to the main looper so refresh runs on the UI thread; the message carries the button to
     * refresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadButton button = (DownloadButton) msg.obj;
            button.refresh();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Re-measures before redrawing so onMeasure updates the stored width and height that onDraw
     * uses.
     */
    private void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Centres the icon, gap and text as one block: with w=100, iconSize=30, spacing=9 and text 40
     * wide, left = (100-30-9-40)/2 = 10.5. The icon is centred vertically and the text baseline
     * uses the same centring formula as elsewhere.
     */
    private void drawIconAndText(Canvas canvas, int w, int h, int what, String text, int textColor, int textSize) {

        // Created lazily on first draw with that call's text colour, which the icon keeps for
        // later draws.
        if (icon == null)
            icon = new IconDrawer(getContext(), textColor);

        paint.setColor(textColor);
        paint.setTextSize(textSize);

        float textWidth = paint.measureText(text);

        float left = (w - IconDrawer.iconSize - iconSpacing - textWidth) / 2;
        float top = (h - IconDrawer.iconSize) / 2;
        icon.drawIcon(canvas, what, left, top);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, left + IconDrawer.iconSize + iconSpacing, (h + fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.descent, paint);
    }

    /**
     * Fills the whole view as the background, then pins the icon at the left padding (not centred)
     * and places the text after it with the same gap.
     */
    private void drawButton(Canvas canvas, int w, int h, String text, int textColor, int textSize) {
        int cornerRadius = densityUtils.dp2px(context, 5);

        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);

        if (w >= textSize && h >= textSize) {
            if (icon == null)
                icon = new IconDrawer(getContext(), textColor);

            icon.drawIcon(canvas, status.getState(), horizontalPadding, (h - IconDrawer.iconSize) / 2);

            paint.setTextSize(textSize);
            paint.setColor(textColor);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;

            canvas.drawText(text, horizontalPadding + IconDrawer.iconSize + iconSpacing, (h + textHeight) / 2 - fontMetrics.descent, paint);
        }
    }
}
