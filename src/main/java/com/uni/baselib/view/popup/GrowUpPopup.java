/*
 * Shows a centered popup that plays a GIF resource once, displays a title containing a
 * caller-given name and offers a close icon. showPopupWindow(name) starts a Glide GIF load, sets
 * the title text and then shows the popup. The load's listener reaches into Glide's internal GIF
 * state by reflection and then sets the loop count to one. The views are bound in onViewCreated,
 * which must have run before showPopupWindow(name) touches tvGrowTitle2.
 */
package com.uni.baselib.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.uni.baselib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class GrowUpPopup extends BasePopupWindow {
    private TextView tvGrowTitle1,tvGrowTitle2;
    private ImageView ivGrowGif,ivGrowClose;
    private Context context;

    public GrowUpPopup(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.CENTER);
        setContentView(R.layout.layout_grow_popup);
    }

    private void initViews(View view) {
        ivGrowGif=view.findViewById(R.id.iv_grow_gif);
        tvGrowTitle1=view.findViewById(R.id.tv_grow_title1);
        tvGrowTitle2=view.findViewById(R.id.tv_grow_title2);
        ivGrowClose=view.findViewById(R.id.iv_grow_close);
        ivGrowClose.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // The popup slides vertically even though its gravity is centered.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        initViews(contentView);
    }

    /**
     * The load starts before the popup is shown, and the listener runs whenever the GIF is ready,
     * which may be after the popup is already visible.
     */
    public void showPopupWindow(String name) {
        Glide.with(context)
                .asGif()
                .load(R.mipmap.grow_up)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry out its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Each lookup names a private member of Glide's GIF internals; a
                            // missing name throws and is caught below.
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);

                            //根据 GifState 获取其中的内联类GifFrameLoader
                            Field frameLoaderFiled = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            frameLoaderFiled.setAccessible(true);

                            //根据 GifFrameLoader 获取其中的内联类GifDecoder
                            Field gifDecoderFiled = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoderFiled.setAccessible(true);
                            Class<?> GifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                            //最终获得GifDecoder
                            Object gifDecoder = gifDecoderFiled.get(frameLoaderFiled.get(stateField.get(resource)));
                            //最终获得帧延迟时间数据结构
                            Method getDelayMethod = GifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            // 设置循环   Glide默认永远循环
                            resource.setLoopCount(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on to place the drawable in ivGrowGif.
                        return false;
                    }
                })
                .into(ivGrowGif);
        // The name goes on a new line beneath the fixed sentence.
        tvGrowTitle2.setText("为了收录孩子在本学期的所有精彩瞬间\n"+name);
        super.showPopupWindow();
    }
}
