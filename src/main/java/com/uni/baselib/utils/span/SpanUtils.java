/*
 * Builds a SpannableStringBuilder by appending text and attaching spans. Every span goes through
 * setSpan with exclusive bounds and is dropped when its range is empty. The styling methods either
 * wrap the text they append, or search the whole text built so far for the last occurrence of a
 * string. Click spans set a flag that showIn reads, so showIn must come after all sections and
 * spans are added.
 */
package com.uni.baselib.utils.span;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Builds styled text section by section:
 * SpanUtils.create().addSection("a").addForeColorSection("*", red).showIn(textView).
 * setForeColor/setAbsSize style the last occurrence of a text already added and do nothing when it
 * is absent.
 */
public class SpanUtils {

    /**
     * The same builder is returned by getSpanStrBuilder, so later changes made through that
     * reference change this text as well.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Set only when a non-empty click range was attached; once true it stays true.
     */
    private boolean hasClickSpan;

    public static SpanUtils create() {
        return new SpanUtils();
    }

    public SpanUtils addSection(String text) {
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils addForeColorSection(String text, @ColorInt int color) {
        // start is taken before appending, so the color covers only the new section; for example,
        // after "ab", adding "*" colors the range [2,3).
        int start = builder.length();
        addSection(text);
        setSpan(new ForegroundColorSpan(color), start, builder.length());
        return this;
    }

    /**
     * size in dp.
     */
    public SpanUtils addAbsSizeSection(String text, int size) {
        int start = builder.length();
        addSection(text);
        // The true flag makes size a dp value rather than px.
        setSpan(new AbsoluteSizeSpan(size, true), start, builder.length());
        return this;
    }

    public SpanUtils setForeColor(String text, @ColorInt int color) {
        // Uses the last occurrence: with "a1a" and text "a", index 2 is styled, not index 0.
        int start = lastIndexOf(text);
        if (start >= 0) {
            setSpan(new ForegroundColorSpan(color), start, start + text.length());
        }
        return this;
    }

    /**
     * size in dp.
     */
    public SpanUtils setAbsSize(String text, int size) {
        int start = lastIndexOf(text);
        if (start >= 0) {
            setSpan(new AbsoluteSizeSpan(size, true), start, start + text.length());
        }
        return this;
    }

    /**
     * Character range [start, end) of the text built so far, clipped to its length.
     */
    public SpanUtils setClickSpan(int start, int end, ClickableSpan clickableSpan) {
        // With 5 characters, start -2 and end 9 become [0,5); an end before the start, such as 3
        // and 1, collapses to [3,3), and nothing is set.
        int s = Math.max(0, Math.min(start, builder.length()));
        int e = Math.max(s, Math.min(end, builder.length()));
        if (s < e) {
            setSpan(clickableSpan, s, e);
            hasClickSpan = true;
        }
        return this;
    }

    /**
     * Appends the drawable as an inline image.
     */
    public SpanUtils addImage(Context context, @DrawableRes int res) {
        int start = builder.length();
        // A single space is the character that the ImageSpan covers on screen.
        builder.append(" ");
        setSpan(new ImageSpan(context, res), start, builder.length());
        return this;
    }

    /**
     * Sets the text; with click spans the view also gets LinkMovementMethod so they react.
     */
    public SpanUtils showIn(TextView textView) {
        textView.setText(builder);
        if (hasClickSpan) {
            // Without LinkMovementMethod, clickable spans get no touch events; the transparent
            // highlight hides the selection color after a tap.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        return this;
    }

    public SpannableStringBuilder getSpanStrBuilder() {
        return builder;
    }

    private int lastIndexOf(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        // Searches the whole text, including sections added before this call.
        return builder.toString().lastIndexOf(text);
    }

    private void setSpan(Object span, int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from joining the span.
        if (start < end) {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
