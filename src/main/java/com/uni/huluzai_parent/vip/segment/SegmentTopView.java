/*
 * Builds the tab header above the VIP segment pager and keeps its selection in step with the
 * fragment. When the current child's school monitor flag is 0 it shows one static image and no
 * tabs; otherwise it adds three equal-width tabs, indexes 0 to 2, with the first selected. Each
 * tab click swaps icons, moves the indicator and asks the fragment to change page. The fragment's
 * page callback calls back into setSelect, so tab and page stay matched whichever side starts the
 * change.
 */
package com.uni.huluzai_parent.vip.segment;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.uni.baselib.utils.DisplayUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;

public class SegmentTopView implements View.OnClickListener {
    private Context context;
    private VipSegmentFragment fragment;
    private Activity activity;
    private LinearLayout llSegTop;

    /**
     * Null in the single-image layout, which is how setSelect knows there are no tabs to update.
     */
    private TitleView[] titleViews;

    /**
     * lastTitle is the tab currently drawn as selected; select() uses it to undo that tab's look
     * before marking the new one.
     */
    private TitleView lastTitle, curTitle;

    public SegmentTopView(Context context, VipSegmentFragment fragment, LinearLayout llSegTop) {
        this.context = context;
        this.fragment = fragment;
        this.llSegTop = llSegTop;
        activity = (Activity) context;
        initTop();
    }

    private void initTop() {
        LinearLayout topContainer = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topContainer.setLayoutParams(layoutParams);
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Flag 0 means only the static title image is shown, so no tab objects exist.
        if (ChildUtils.getCurChild().getSchoolMonitorVip() == 0) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            topContainer.addView(imageView);
            topContainer.setGravity(Gravity.CENTER);
            imageView.setImageResource(R.mipmap.seg_highlight_title_single);
        } else {
            TitleView tvSuperTab = new TitleView(topContainer,
                    new int[]{R.mipmap.seg_super_choose, R.mipmap.seg_super}, 0, true);
            TitleView tvHighlightTab = new TitleView(topContainer,
                    new int[]{R.mipmap.seg_highlight_choose, R.mipmap.seg_highlight}, 1, false);
            TitleView tvCameraTab = new TitleView(topContainer,
                    new int[]{R.mipmap.seg_camera_choose, R.mipmap.seg_camera}, 2, false);
            titleViews = new TitleView[]{tvSuperTab, tvHighlightTab, tvCameraTab};
            // Matches tab 0 being built as selected, so the first switch away from it clears its
            // indicator.
            lastTitle = titleViews[0];
        }
        llSegTop.addView(topContainer);
    }

    /**
     * Called from the pager's page callback with the page index, which must be 0 to 2. Clicking
     * the tab reruns select(), which calls onTitleChanged with the same index; ViewPager2 does not
     * report a page that is already current, so this round trip stops after one pass.
     */
    public void setSelect(int i) {
        if (titleViews == null) return;
        titleViews[i].container.performClick();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * One tab: a vertical column with an icon over an indicator image, added to the shared row.
     */
    public class TitleView {
        public LinearLayout container;
        public ImageView icon;
        public ImageView indicator;
        // [0] = selected image, [1] = unselected image
        @DrawableRes
        public int[] iconResIds;
        public boolean selected;

        /**
         * iconResIds and selected are stored before initView because initView reads them to pick
         * the first icon and indicator state; the listener is attached after, once container
         * exists.
         */
        public TitleView(LinearLayout parent, @DrawableRes int[] iconResIds, int pos, boolean selected) {
            this.iconResIds = iconResIds;
            this.selected = selected;
            initView(parent);
            container.setOnClickListener(v -> select(iconResIds, pos, v));
        }

        /**
         * When the clicked tab is already selected, lastTitle is this tab, so it is first reset to
         * its unselected image and then set back to selected. For example, going from tab 0 to tab
         * 2: tab 0 gets its [1] image and a hidden indicator, tab 2 gets its [0] image, and the
         * pager moves to page 2.
         */
        private void select(int[] iconResIds, int pos, View v) {
            if (lastTitle != null) {
                lastTitle.indicator.setVisibility(View.INVISIBLE);
                lastTitle.icon.setImageResource(lastTitle.iconResIds[1]);
                lastTitle.selected = false;
            }
            icon.setImageResource(iconResIds[0]);
            indicator.setVisibility(View.VISIBLE);
            fragment.onTitleChanged(pos);
            selected = true;
            lastTitle = this;
        }

        public void initView(LinearLayout parent) {
            container = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on each of the three tabs splits the row width equally among them.
            layoutParams.weight = 1;
            container.setLayoutParams(layoutParams);
            container.setOrientation(LinearLayout.VERTICAL);
            icon = new ImageView(context);
            indicator = new ImageView(context);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            icon.setLayoutParams(layoutParams1);
            indicator.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams indLayoutParam = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            indLayoutParam.setMargins(0, DisplayUtils.dp2px(context, 7), 0, 0);
            indicator.setLayoutParams(indLayoutParam);
            container.addView(icon);
            container.addView(indicator);
            parent.addView(container);
            indicator.setImageResource(R.mipmap.vip_pager_title);
            // The initial look follows the constructor flag; later changes go only through
            // select().
            icon.setImageResource(selected ? iconResIds[0] : iconResIds[1]);
            indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
