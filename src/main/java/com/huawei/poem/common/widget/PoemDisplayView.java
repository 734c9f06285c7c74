/*
 * Poem card that renders a title, dedication, body and signature over a background image, in
 * either a regular poem layout or a two-column couplet layout. Mode "5" shows the couplet layout
 * and any other mode shows the poem layout. Most setters write to the views of both layouts, so
 * the same content appears whichever one is shown; setPoemDetail reads the mode to decide where
 * the body goes. Setters return this for chaining, and setMode must come before setPoemDetail and
 * setDiskCacheEnabled before setBackgroundUrl, because those read the fields at call time.
 */
package com.huawei.poem.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.poem.R;

import unnamed.Logger;
import unnamed.ResourceUtils;
import unnamed.TextSizeConfig;

/**
 * 诗词内容展示widget
 */
public class PoemDisplayView extends LinearLayout {

    private View rootView;
    private ImageView poemBackground;
    private LinearLayout poemLayout;
    private TextView poemTo;
    private TextView poemTitle;
    private TextView poemDetail;
    private TextView poemSign;
    private LinearLayout coupletLayout;
    private TextView poemToCouplet;
    private TextView coupletTitle;
    private TextView coupletDetailLeft;
    private TextView coupletDetailRight;
    private TextView poemSignCouplet;

    /**
     * Read by setPoemDetail, which splits the body only in mode "5".
     */
    private String mode = "0"; // "5"表示对联
    /**
     * Read when a load starts, so changing it later does not affect a request already made.
     */
    private boolean diskCacheEnabled = true;

    public PoemDisplayView(Context context) {
        super(context);
        initView(context);
    }

    public PoemDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PoemDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PoemDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.poem_display_view_layout, null);
        poemBackground = rootView.findViewById(R.id.iv_bg);
        poemLayout = rootView.findViewById(R.id.ll_poem);
        poemTo = rootView.findViewById(R.id.tv_poem_to);
        poemTitle = rootView.findViewById(R.id.tv_poem_title);
        poemDetail = rootView.findViewById(R.id.tv_poem_detail);
        poemSign = rootView.findViewById(R.id.tv_poem_sign);
        coupletLayout = rootView.findViewById(R.id.ll_couplet);
        poemToCouplet = rootView.findViewById(R.id.tv_poem_to_couplet);
        coupletTitle = rootView.findViewById(R.id.tv_couplet_title_portrait);
        coupletDetailLeft = rootView.findViewById(R.id.tv_couplet_detail_portrait_left);
        coupletDetailRight = rootView.findViewById(R.id.tv_couplet_detail_portrait_right);
        poemSignCouplet = rootView.findViewById(R.id.tv_poem_sign_couplet);

        // Inflated without a parent, so the width follows this view and the height wraps the
        // content.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Sets every body-sized text in both layouts but not the titles, which setTitleTextSize
     * handles.
     */
    public PoemDisplayView setContentTextSize(float detailTextSize) {
        poemTo.setTextSize(detailTextSize);
        poemDetail.setTextSize(detailTextSize);
        poemSign.setTextSize(detailTextSize);
        poemToCouplet.setTextSize(detailTextSize);
        coupletDetailLeft.setTextSize(detailTextSize);
        coupletDetailRight.setTextSize(detailTextSize);
        poemSignCouplet.setTextSize(detailTextSize);
        return this;
    }

    /**
     * Unlike the size setter, the color also reaches both titles.
     */
    public PoemDisplayView setContentTextColor(int textColor) {
        poemTo.setTextColor(textColor);
        poemTitle.setTextColor(textColor);
        poemDetail.setTextColor(textColor);
        poemSign.setTextColor(textColor);
        poemToCouplet.setTextColor(textColor);
        coupletTitle.setTextColor(textColor);
        coupletDetailLeft.setTextColor(textColor);
        coupletDetailRight.setTextColor(textColor);
        poemSignCouplet.setTextColor(textColor);
        return this;
    }

    /**
     * Loads the model as a bitmap into iv_bg, skipping the memory cache and animation, with a
     * transparent placeholder and error drawable.
     */
    public PoemDisplayView loadImage(Object model) {
        Glide.with(this).asBitmap().load(model)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide show the transparent error drawable.
                        return false;
                    }

                    /**
                     * 只有当背景高度小于控件高度时，才采用FIT_XY方式
                     */
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                      DataSource dataSource, boolean isFirstResource) {
                        // Re-measures first so that the height compared below is this view's
                        // current measured height.
                        PoemDisplayView.this.measure(PoemDisplayView.this.getMeasuredWidth(), PoemDisplayView.this.getMeasuredHeight());
                        // A bitmap shorter than the view, e.g. 800 px high in a 1200 px view, is
                        // stretched with FIT_XY and set here, and returning true keeps Glide from
                        // setting it again; a taller one returns false, so Glide sets it with the
                        // ImageView's own scale type.
                        if (resource.getHeight() < PoemDisplayView.this.getMeasuredHeight()) {
                            poemBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                            poemBackground.setImageBitmap(resource);
                            return true;
                        }
                        return false;
                    }
                })
                .diskCacheStrategy(diskCacheEnabled ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .apply(new RequestOptions().placeholder(R.color.transparent).error(R.color.transparent)).into(poemBackground);
        return this;
    }

    public PoemDisplayView setBackgroundUrl(String bgUrl) {
        // A null URL keeps whatever background is already loaded.
        if (null == bgUrl) {
            return this;
        }

        loadImage(bgUrl);
        return this;
    }

    public PoemDisplayView setDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public PoemDisplayView setTitleTextSize(float titleTextSize) {
        poemTitle.setTextSize(titleTextSize);
        coupletTitle.setTextSize(titleTextSize);
        return this;
    }

    /**
     * Falls back to the content size from TextSizeConfig when the string is not a number, e.g.
     * "abc" logs a warning and uses the default while "18" gives 18; a null string throws
     * NullPointerException from Float.parseFloat instead of falling back.
     */
    public PoemDisplayView setTextSizeFromString(String detailTextSizeStr) {
        // 默认字号
        float detailTextSize = TextSizeConfig.getInstance().getContentTextSize();
        try {
            detailTextSize = Float.parseFloat(detailTextSizeStr);
        } catch (NumberFormatException e) {
            Logger.getInstance().warn("PoemDisplayView", e.getMessage());
        }

        setContentTextSize(detailTextSize);
        return this;
    }

    public PoemDisplayView setCoupletLeftText(String leftText) {
        coupletDetailLeft.setText(leftText);
        return this;
    }

    public PoemDisplayView setCoupletRightText(String rightText) {
        coupletDetailRight.setText(rightText);
        return this;
    }

    public PoemDisplayView setPoemTo(String name) {
        // Both dedication views are first hidden with INVISIBLE, which keeps their space, so a
        // null, empty or blank name leaves them hidden.
        poemTo.setVisibility(View.INVISIBLE);
        poemToCouplet.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(name)) {
            return this;
        }

        if (TextUtils.isEmpty(name.trim())) {
            // 去除空格后判断是否为空
            return this;
        }

        // The poem_to string, then the name, then a full-width colon.
        String to = ResourceUtils.getString(R.string.poem_to) + name + "：";
        poemTo.setText(to);
        poemToCouplet.setText(to);
        poemTo.setVisibility(View.VISIBLE);
        poemToCouplet.setVisibility(View.VISIBLE);
        return this;
    }

    public PoemDisplayView setPoemDetail(String poemDetailText) {
        if (mode.equals("5")) {
            // In couplet mode the text must be non-null; the first line goes to the left column
            // and the second to the right, e.g. "A\nB" splits into A and B on Android, whose line
            // separator is "\n". Further lines are dropped, and a single line leaves the earlier
            // text of the right column in place.
            String[] array = poemDetailText.split(System.lineSeparator());
            if (array.length >= 1) {
                setCoupletLeftText(array[0]);
            }

            if (array.length >= 2) {
                setCoupletRightText(array[1]);
            }
        } else {
            poemDetail.setText(poemDetailText);
        }

        return this;
    }

    public PoemDisplayView setMode(String mode) {
        // A null mode keeps the current one, but the layout visibility is still applied again.
        if (mode != null) {
            this.mode = mode;
        }

        if (this.mode.equals("5")) { // 对联
            poemLayout.setVisibility(View.GONE);
            coupletLayout.setVisibility(View.VISIBLE);
        } else { // 其它类型
            poemLayout.setVisibility(View.VISIBLE);
            coupletLayout.setVisibility(View.GONE);
        }

        return this;
    }

    public PoemDisplayView setPoemSign(String nick) {
        // Same hide-then-show rule as setPoemTo: a null, empty or blank nickname leaves both
        // signatures invisible.
        poemSign.setVisibility(View.INVISIBLE);
        poemSignCouplet.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(nick)) {
            return this;
        }

        if (TextUtils.isEmpty(nick.trim())) {
            return this;
        }

        String sign = "一一  " + nick;
        poemSign.setText(sign);
        poemSignCouplet.setText(sign);
        poemSign.setVisibility(View.VISIBLE);
        poemSignCouplet.setVisibility(View.VISIBLE);
        return this;
    }

    public PoemDisplayView setTextColorFromString(String detailTextColor) {
        if (TextUtils.isEmpty(detailTextColor)) {
            // Null or empty falls back to opaque black; a malformed string throws
            // IllegalArgumentException from Color.parseColor.
            detailTextColor = "#FF000000";
        }

        setContentTextColor(Color.parseColor(detailTextColor));
        return this;
    }

    public PoemDisplayView setTitle(String poemTitle) {
        // The title goes to both layouts.
        this.poemTitle.setText(poemTitle);
        this.coupletTitle.setText(poemTitle);
        return this;
    }

    /**
     * Same fallback as setTextSizeFromString, with the title size from TextSizeConfig as the
     * default.
     */
    public PoemDisplayView setTitleTextSizeFromString(String titleTextSizeStr) {
        // 默认字号
        float titleTextSize = TextSizeConfig.getInstance().getTitleTextSize();
        try {
            titleTextSize = Float.parseFloat(titleTextSizeStr);
        } catch (NumberFormatException e) {
            Logger.getInstance().warn("PoemDisplayView", e.getMessage());
        }

        setTitleTextSize(titleTextSize);
        return this;
    }

}
