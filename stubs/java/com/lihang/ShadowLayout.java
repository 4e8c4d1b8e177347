// Stand-in for the unserved lihangleo2:ShadowLayout library: a FrameLayout with a soft shadow.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Pads its content by the shadow size and draws a white rounded card with a grey shadow behind it.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private final float shadow;
    private final float corner;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        corner = shadow;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadow, 0, shadow / 3, Color.parseColor("#2A000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int pad = (int) Math.ceil(shadow);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        card.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (card.width() > 0 && card.height() > 0) {
            canvas.drawRoundRect(card, corner, corner, paint);
        }
        super.onDraw(canvas);
    }
}
