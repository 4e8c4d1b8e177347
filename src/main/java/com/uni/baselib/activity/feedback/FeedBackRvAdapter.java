/*
 * Declares a BaseQuickAdapter for FeedBackEnumBean rows whose constructor forwards the caller's
 * row layout id and a possibly null item list to the superclass.
 */
package com.uni.baselib.activity.feedback;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedBackRvAdapter extends BaseQuickAdapter<FeedBackEnumBean, BaseViewHolder> {
    public FeedBackRvAdapter(int layoutResId, @Nullable List<FeedBackEnumBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FeedBackEnumBean item) {

    }
}
