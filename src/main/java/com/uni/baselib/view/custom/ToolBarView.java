/*
 * Custom title bar made of a status-bar spacer, sized to the system status bar, and a row holding
 * a title, left and right text, and left and right icons. Each constructor inflates the views
 * first, then reads the XML attributes into a ToolbarConfig and applies it through setDate;
 * setConfig applies any later config the same way. Clicks go through the backListener and
 * rightListener fields, so listeners can be set before or after a config is applied. Empty strings
 * and zero ids or colors in a config count as unset and leave the views as they are.
 */
package com.uni.baselib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.R;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.listener.BaseEventListener;

/**
 *  toolbar组件
 *  并且可以设置状态栏颜色
 *  通过setConfig() 可以配置项
 *  可以设置监听器，通过setBackEvent()
 */
public class ToolBarView extends RelativeLayout {
    public TextView titleTv;
    public TextView leftTv;
    public View viewStatus;
    private RelativeLayout toolbarRl;
    public TextView rightTv;
    public ImageView rightIv;
    public ImageView leftIv;
    public Context context;
    public ImmersionBar immBar;
    /**
     * Called when the left icon is clicked.
     */
    public BaseEventListener backListener;
    /**
     * Shared by the right text and the right icon, so a click on either one calls it.
     */
    public BaseEventListener rightListener;
    /**
     * Holds the config built from XML attributes in init; setConfig applies its argument without
     * storing it here.
     */
    public ToolbarConfig config;



    public ToolBarView(Context context) {
        super(context);
        this.context=context;
        // initView must come before init, because init ends in setDate, which writes into the
        // views that initView looks up.
        initView();
        init(null,0);

    }

    /**
     * With no listener set, a click does nothing.
     */
    private void onRightTextClick(View v){
        if(rightListener != null){
            rightListener.onEvent();
        }
    }

    private void onBackClick(View v){
        if(backListener != null){
            backListener.onEvent();
        }
    }


    private void onRightIconClick(View v){
        if(rightListener!=null){
            rightListener.onEvent();
        }

    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        config = new ToolbarConfig();
        // Each attribute is copied into config only when present, so absent ones stay 0 or null,
        // and setDate later skips them.
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.ToolBarView, defStyle, 0);


        if (array.hasValue(R.styleable.ToolBarView_titleTextColor)) {
            config.setTitleTextColor(array.getColor(
                    R.styleable.ToolBarView_titleTextColor,
                    Color.WHITE));
        }
        if (array.hasValue(R.styleable.ToolBarView_leftTextColor)) {
            config.setLeftTextColor(array.getColor(
                    R.styleable.ToolBarView_leftTextColor,
                    Color.WHITE));
        }
        if (array.hasValue(R.styleable.ToolBarView_rightTextColor)) {
            config.setRightTextColor(array.getColor(
                    R.styleable.ToolBarView_rightTextColor,
                    Color.WHITE));
        }
        if (array.hasValue(R.styleable.ToolBarView_leftString)) {
            config.setLeftStr(array.getString(
                    R.styleable.ToolBarView_leftString));
        }
        if (array.hasValue(R.styleable.ToolBarView_rightString)) {
            config.setRightStr(array.getString(
                    R.styleable.ToolBarView_rightString));
        }
        if (array.hasValue(R.styleable.ToolBarView_titleString)) {
            String title= array.getString(
                    R.styleable.ToolBarView_titleString);
            config.setTitle(title);
        }
        if (array.hasValue(R.styleable.ToolBarView_leftIcon)) {
            config.setLeftImg(array.getResourceId(
                    R.styleable.ToolBarView_leftIcon,R.mipmap.album_back));
        }
        if (array.hasValue(R.styleable.ToolBarView_rightIcon)) {
            config.setRightImg(array.getResourceId(
                    R.styleable.ToolBarView_rightIcon,R.mipmap.ic_launcher));
        }

        if (array.hasValue(R.styleable.ToolBarView_statusColor)) {
            config.setStatusColor(array.getColor(
                    R.styleable.ToolBarView_statusColor,
                    Color.parseColor("#FF911D")));
        }
        if (array.hasValue(R.styleable.ToolBarView_toolbarColor)) {
            config.setToolColor(array.getColor(
                    R.styleable.ToolBarView_toolbarColor,
                    Color.parseColor("#FF911D")));
        }



        // Recycled before setDate, since every value needed later has already been copied into
        // config.
        array.recycle();

       setDate(config);


    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_tool_bar, this);
        viewStatus = view.findViewById(R.id.v_status);
        toolbarRl=view.findViewById(R.id.rl_vt);
        titleTv = view.findViewById(R.id.tv_vt_title);
        leftTv = view.findViewById(R.id.tv_vt_left);
        leftIv = view.findViewById(R.id.iv_about_back);
        rightIv = view.findViewById(R.id.iv_vt_right);
        rightTv = view.findViewById(R.id.tv_vt_right);

        int statusHeight = 0;

        // The height comes from the platform's status_bar_height dimen, looked up by name. An id
        // of 0 means the dimen was not found, and the spacer keeps its layout height.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusHeight = getResources().getDimensionPixelSize(identifier);
        }

        // A zero height also leaves the layout params alone rather than collapsing the spacer.
        if (statusHeight != 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewStatus.getLayoutParams();
            layoutParams.height = statusHeight;
            viewStatus.setLayoutParams(layoutParams);
        }

    }

    /**
     * Applies only the set parts of a config and never clears anything, so a later config with an
     * empty title keeps the earlier title.
     */
    private void setDate(ToolbarConfig config){

        if(!TextUtils.isEmpty(config.leftStr)){
            leftTv.setText(config.leftStr);
            // A text color of 0 falls back to white: leftTextColor 0 gives white, and any other
            // value is used as given.
            leftTv.setTextColor(config.leftTextColor==0?Color.WHITE:config.leftTextColor);
        }
        if(!TextUtils.isEmpty( config.rightStr)){
            rightTv.setText(config.rightStr);
            rightTv.setTextColor(config.rightTextColor==0?Color.WHITE:config.rightTextColor);
            // The lambda reads the rightListener field at click time, so a listener set after this
            // still takes effect.
            rightTv.setOnClickListener(v->{
               onRightTextClick(v);
            });
        }
        if(!TextUtils.isEmpty(config.title)){
            titleTv.setText(config.title);
            titleTv.setTextColor(config.titleTextColor==0?Color.WHITE:config.titleTextColor);
        }
        // Only a non-zero image id installs the icon and its click handler; the left icon acts as
        // the back button through backListener.
        if(config.leftImg!=0){
            leftIv.setImageResource(config.leftImg);
            leftIv.setOnClickListener(v -> {
                onBackClick(v);
            });
        }
        if(config.rightImg!=0){
            rightIv.setImageResource(config.rightImg);
            rightIv.setOnClickListener(v -> {
                onRightIconClick(v);
            });

        }
        // Backgrounds follow the same rule, where 0 keeps the background from the layout.
        if(config.statusColor!=0){
            viewStatus.setBackgroundColor(config.statusColor);
        }
        if(config.toolColor!=0){
            toolbarRl.setBackgroundColor(config.toolColor);
        }

    }

    public void setBackEvent(BaseEventListener listener){
        this.backListener=listener;
    }

    public void setConfig(ToolbarConfig config){
        setDate(config);
    }

    public void setRightEvent(BaseEventListener listener){
        this.rightListener=listener;
    }

    /**
     * The view's context is cast straight to BaseActivity, so it must be one. ImmersionBar is
     * reset, then given a white navigation bar with light icons and light status-bar text.
     */
    public void setWhiteStatusIcon(){
        ImmersionBar.with((BaseActivity)context)
                .reset()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(false)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Same order as the other constructors: views first, then the XML attributes.
     */
    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
        init(attrs,0);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
        init(attrs,defStyleAttr);
    }

    /**
     * 数据实体的内省类
     */

    public static class ToolbarConfig {
        public String leftStr;

        public String rightStr;

        public String title;

        /**
         * leftImg and rightImg are drawable ids, and 0 means no icon.
         */
        public int leftImg;

        public int rightImg;

        /**
         * statusColor colors the spacer and toolColor colors the bar row; 0 in either keeps the
         * layout's background.
         */
        public int statusColor;

        @ColorInt
        public int toolColor;

        @ColorInt
        public int titleTextColor;


        @ColorInt
        public int leftTextColor;

        @ColorInt
        public int rightTextColor;



        /**
         * Each setter returns this so calls can be chained on one config before it is passed to
         * setConfig.
         */
        public ToolbarConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public ToolbarConfig setTitleTextColor( @ColorInt int titleTextColor ) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public ToolbarConfig setToolColor( @ColorInt int toolColor) {
            this.toolColor = toolColor;
            return this;
        }


        /**
         * Sets the text and its color together; a color of 0 still makes setDate use white.
         */
        public ToolbarConfig setTitle(String title, @ColorInt @Nullable int titleColor) {
            this.title = title;
            this.titleTextColor = titleColor;
            return this;
        }

        public ToolbarConfig setLeftStr(String leftStr ) {
            this.leftStr = leftStr;
            return this;
        }

        public ToolbarConfig setLeftTextColor( @ColorInt int leftColor ) {
            this.leftTextColor = leftColor;
            return this;
        }

        public ToolbarConfig setLeftStr(String leftStr, @ColorInt @Nullable int leftColor) {
            this.leftStr = leftStr;
            this.leftTextColor = leftColor;
            return this;
        }

        public ToolbarConfig setStatusColor(@ColorInt  int statusColor){
            this.statusColor=statusColor;
            return this;
        }

        public ToolbarConfig setRightStr(String rightStr) {
            this.rightStr = rightStr;
            return this;
        }

        public ToolbarConfig setRightTextColor( @ColorInt int rightColor ) {
            this.rightTextColor = rightColor;
            return this;
        }

        public ToolbarConfig setRightStr(String rightStr, @ColorInt @Nullable int rightColor) {
            this.rightTextColor = rightColor;
            this.rightStr = rightStr;
            return this;
        }


        public ToolbarConfig setLeftImg( @DrawableRes int leftImg) {
            this.leftImg = leftImg;
            return this;
        }

        public ToolbarConfig setRightImg(@DrawableRes int rightImg) {
            this.rightImg = rightImg;
            return this;
        }

        public ToolbarConfig setImmBar(ImmersionBar immBar) {
            return this;
        }



        public ToolbarConfig() {

        }

        }
}
