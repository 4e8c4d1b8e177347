package com.uni.huluzai_parent.video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric draws no frames, so a TextureView never gets its surface and the Jzvd players never start preparing.
 * This shadow hands an attached TextureView's listener a surface on the next main-loop turn, as the first frame would.
 */
@Implements(TextureView.class)
public class ShadowPlayingTextureView extends ShadowTextureView {

    @RealObject
    private TextureView real;
    private SurfaceTexture surface;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, real).onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(() -> {
            TextureView.SurfaceTextureListener listener = real.getSurfaceTextureListener();
            if (surface == null && listener != null && real.isAttachedToWindow()) {
                surface = new SurfaceTexture(0);
                listener.onSurfaceTextureAvailable(surface, real.getWidth(), real.getHeight());
            }
        });
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
