/*
 * Pairs the presenter's paged moment request with the view callback that receives the parsed list.
 */
package com.uni.huluzai_parent.moment;

import com.uni.baselib.base.BaseView;

import java.util.List;

public interface IMomentContract
{
    interface IMomentPresenter{
        void getList(MomentPostBean bean);
    }

    interface IMomentView extends BaseView{

        void onImgGetSuccess(List<MomentBean> momentBeans);
    }
}
