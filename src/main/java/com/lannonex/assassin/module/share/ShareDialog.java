/*
 * Dialog that lists share targets in one horizontal row, each cell taking an equal share of the
 * screen width. The constructors that take flags build the content at once: createContentView
 * inflates the layout, then bindContent builds the target list, attaches PlatformAdapter, and
 * wires the cancel button and item clicks. A tapped target is passed to OnShareSelectedListener,
 * and then the dialog closes.
 */
package com.lannonex.assassin.module.share;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.module.share.bean.Type;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends TheDialog {

    /**
     * Type code for the save-image entry. It is stored on the item as the string "1001", and
     * ShareHelper parses it back to an int to compare.
     */
    public static final int SAVE_IMAGE_TYPE = 1001;

    private RecyclerView platformList;
    private TextView cancelView;
    private PlatformAdapter adapter;
    private List<Type> shareTypes;
    private OnShareSelectedListener listener;

    private boolean showSaveImage = false;

    private boolean showTitle = false;

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * Order matters because clicks look items up by adapter position. The optional save-image
     * entry comes first, followed by the two fixed platform entries with type codes 3 and 4.
     */
    private ArrayList<Type> buildShareTypes() {
        ArrayList<Type> platforms = new ArrayList<>();
        Context context = getContext();
        if (showSaveImage) {
            Type type = new Type();
            type.setType(String.valueOf(SAVE_IMAGE_TYPE));
            type.setTitle(showTitle ? "" : "");
            type.setResId(R.drawable.ic_share_save_img);
            platforms.add(type);
        }

        Type type = new Type();
        type.setType("3"); // 微信3
        type.setTitle(context.getString(R.string.share_wx));
        type.setResId(R.drawable.ic_share_weixin);
        platforms.add(type);

        Type type4 = new Type();
        type4.setType("4"); //朋友圈
        type4.setTitle(context.getString(R.string.share_wx_time));
        type4.setResId(R.drawable.ic_share_circle);
        platforms.add(type4);

        return platforms;
    }

    /**
     * initDialog runs after the flags are set because buildShareTypes reads showSaveImage and
     * showTitle.
     */
    public ShareDialog(Context context, boolean showSaveImage) {
        super(context);
        this.showSaveImage = showSaveImage;
        initDialog();
    }

    public ShareDialog(Context context, boolean showSaveImage, boolean showTitle) {
        super(context);
        this.showSaveImage = showSaveImage;
        this.showTitle = showTitle;
        initDialog();
    }

    private void initDialog() {
        setContentView(createContentView());
        bindContent();
    }

    public View createContentView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_share, null);
        platformList = (RecyclerView) contentView.findViewById(R.id.rlv_share);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        return contentView;
    }

    /**
     * shareTypes is the same list the adapter displays, so an adapter position indexes it
     * directly.
     */
    public void bindContent() {
        shareTypes = buildShareTypes();
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        platformList.setLayoutManager(linerLayoutManager);
        adapter = new PlatformAdapter(shareTypes);
        platformList.setAdapter(adapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.a(new BaseQuickAdapter.j() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside the list are ignored and the dialog stays open.
                if (position < 0 || position >= shareTypes.size()) {
                    return;
                }

                Type item = shareTypes.get(position);
                // An item with no usable type closes the dialog without notifying the listener.
                if (CommonUtils.isNullObject(item) || CommonUtils.isBlankAfterTrim(item.getType())) {
                    dismiss();
                    return;
                }

                // The listener is read at click time, so setOnShareListener can be called after
                // construction, as ShareHelper's chained call does.
                if (listener != null) {
                    listener.onShareSelected(item);
                }
                dismiss();
            }
        });
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public ShareDialog setOnShareListener(OnShareSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    class PlatformAdapter extends BaseQuickAdapter<Type, BaseViewHolder> {

        public PlatformAdapter(@Nullable List<Type> data) {
            super(R.layout.item_share_plafrom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Type item) {
            LinearLayout root = (LinearLayout) helper.getView(R.id.ll_root);
            int itemCount = this.getData().size();
            // Integer division spreads the screen width across all items: 1080 px with three items
            // gives 360 px each, and with two items 540 px. The list always holds at least the two
            // platform entries, so the divisor is never zero.
            int itemWidth = ScreenUtils.getScreenWidth(mContext) / itemCount;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
            params.width = itemWidth;
            ImageView icon = (ImageView) helper.getView(R.id.iv_plafrom);
            TextView title = (TextView) helper.getView(R.id.tv_plafrom);
            icon.setImageResource(item.getResId());
            title.setText(item.getTitle());
        }
    }

    public interface OnShareSelectedListener {
        void onShareSelected(Type platform);
    }
}
