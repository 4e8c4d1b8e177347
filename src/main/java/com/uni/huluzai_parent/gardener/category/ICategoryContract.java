/*
 * Links the category screen and its presenter: the view calls doGetVideoList and receives data
 * through onGetVideoListSuccess. Failures arrive through onHandleFailed, which the view type gets
 * from BaseView.
 */
package com.uni.huluzai_parent.gardener.category;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.gardener.GardenerBean;
import com.uni.huluzai_parent.gardener.GardenerPostBean;

public interface ICategoryContract {

    interface ICategoryView extends BaseView {

        void onGetVideoListSuccess(GardenerBean bean);

    }

    interface ICategoryPresenter {
        void doGetVideoList(GardenerPostBean postBean);
    }
}
