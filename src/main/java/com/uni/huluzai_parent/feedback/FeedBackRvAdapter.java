/*
 * A BaseQuickAdapter over FeedBackEnumBean rows; the constructor passes the row layout id and the
 * item list, which may be null, straight to the base class.
 */
package com.uni.huluzai_parent.feedback;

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
