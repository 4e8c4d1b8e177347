/*
 * Declares the child-profile presenter calls for avatar upload and head-image update, and the view
 * callback that receives the new image path.
 */
package com.uni.huluzai_parent.info.child;

import com.uni.baselib.base.BaseView;

public interface IChildInfoContract {

    interface IChildPresenter {
        void updateUserHead(String var, String param);

        void uploadPic(String path, int childId);
    }

    interface IChildView extends BaseView {
        void onUpdateSuccess(String absolutePath);
    }
}
