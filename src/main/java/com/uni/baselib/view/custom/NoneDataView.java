/*
 * Empty-state placeholder that shows an image and a notice text inside this RelativeLayout. The
 * XML attributes noticeString and imageResource are read into fields first. Then the layout is
 * inflated and those fields pick the text and image, with built-in defaults when either is unset.
 * The setters replace a value later and update the views at once, so initView must already have
 * run.
 */
package com.uni.baselib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uni.baselib.R;
import com.uni.baselib.utils.sp.SPUtils;

public class NoneDataView extends RelativeLayout {
    public ImageView noticeIv;
    public TextView noticeTv;
    private String mNoticeString;

    private Drawable mImageResource;
    private Context context;

    public NoneDataView(Context context) {
        super(context);
        this.context=context;
        init(null,0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes

        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.NoneDataView, defStyle, 0);


        mNoticeString = array.getString(
                R.styleable.NoneDataView_noticeString);


        if (array.hasValue(R.styleable.NoneDataView_imageResource)) {
            mImageResource = array.getDrawable(
                    R.styleable.NoneDataView_imageResource);
            // The callback ties the drawable to this view so the drawable can ask the view to
            // redraw.
            mImageResource.setCallback(this);
        }




        // The TypedArray must be recycled after reading; the string and drawable already taken
        // from it stay in the fields.
        array.recycle();


    }


    public void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_none_date, this);
        noticeTv = view.findViewById(R.id.tv_none_data);
        noticeIv = view.findViewById(R.id.iv_none_data);
        // When the "system" value in the "SYSTEM" store is "parent", the notice text is restyled
        // with another color at 12sp.
        if (SPUtils.getInstance("SYSTEM").getString("system").equals("parent")) {
            noticeTv.setTextColor(Color.parseColor("#968A82"));
            noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }


        // A null or empty notice falls back to the built-in default text; setNoticeString uses the
        // same rule.
        if(TextUtils.isEmpty(mNoticeString)){
            noticeTv.setText("暂无数据");
        }else {
            noticeTv.setText(mNoticeString);

        }

        // With no configured drawable, the bundled none_data image is shown;
        // setImageResource(null) returns to it as well.
        if(mImageResource==null){
            noticeIv.setImageResource(R.mipmap.none_data);

        }else {
            noticeIv.setImageDrawable(mImageResource);
        }
    }

    public void setImageResource(Drawable pic){
        mImageResource=pic;
        if(mImageResource==null){
            noticeIv.setImageResource(R.mipmap.none_data);

        }else {
            noticeIv.setImageDrawable(mImageResource);
        }
    }

    public void setNoticeString(String noticeStr){
        mNoticeString=noticeStr;
        if(TextUtils.isEmpty(mNoticeString)){
            noticeTv.setText("暂无数据");
        }else {
            noticeTv.setText(mNoticeString);

        }
    }

    /**
     * When inflated from XML, the attributes are read before initView so the views pick up the
     * configured values.
     */
    public NoneDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs,0);
        initView(context);
    }

    public NoneDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(attrs,defStyleAttr);
        initView(context);
    }



}
