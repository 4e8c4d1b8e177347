/*
 * Adapts the list of image URLs to square grid cells and loads each with Glide under a
 * rounded-corner request option. The cell side is fixed once at construction, as a quarter of the
 * screen width after a 40 dp allowance.
 */
package com.uni.huluzai_parent.allpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.glide.GlideRoundTransform;
import com.uni.huluzai_parent.R;

import java.util.ArrayList;

public class AllPicGvAdapter extends BaseAdapter {
    public ArrayList<String> netPaths;
    public Context context;
    public int itemSize;

    public AllPicGvAdapter(ArrayList<String> netPaths, Context context) {
        this.netPaths = netPaths;
        this.context = context;
        this.itemSize = getWidth();
    }

    /**
     * For example, a 1080 pixel screen with 40 dp coming to 120 pixels gives (1080 - 120) / 4 =
     * 240 pixels per side; integer division drops any remainder.
     */
    private int getWidth() {
        int screenWidth = ScreenInfoUtils.getScreenWidth(context);//获取屏幕的宽度
        return (screenWidth - DisplayUtils.dp2px(context, 40)) / 4;
    }

    @Override
    public int getCount() {
        return netPaths.size();
    }

    @Override
    public Object getItem(int i) {
        return netPaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_all_gv, null);
        ImageView iv = v.findViewById(R.id.iv_item_all_gv);
        // The cast needs the image view's parent in item_all_gv to be a LinearLayout. Each call
        // inflates a new item instead of reusing the passed view.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        iv.setLayoutParams(layoutParams);
        Glide.with(context).load(netPaths.get(position)).apply(new GlideRoundTransform.RequestOptionsStrategy()).into(iv);
        return v;
    }
}
