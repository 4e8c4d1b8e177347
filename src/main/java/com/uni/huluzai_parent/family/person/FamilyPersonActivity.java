/*
 * Shows one family member's detail page and offers the single action that fits the viewer: editing
 * one's own relation, quitting as a non-admin, or, as admin, removing someone else or handing over
 * admin rights. initView computes isSelf and binds the views that initData then fills, so initView
 * must run first. Quit and remove go through FamilyPersonPresenter, which calls back
 * onQuitFamilySuccess, onRemoveFamilySuccess or onHandleFailed. Those callbacks post EventBus
 * events so other screens refresh. The page is registered with EventBus in initView and
 * unregistered in onDestroy.
 */
package com.uni.huluzai_parent.family.person;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyMemberBean;
import com.uni.huluzai_parent.family.FamilyQuitEvent;
import com.uni.huluzai_parent.family.FamilyRefreshEvent;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/parent/family/person/FamilyPersonActivity")
public class FamilyPersonActivity extends BaseActivity implements IFamilyPersonContract.IFamilyPersonView {

    private ToolBarView tbv;
    private ImageView ivHeader;
    private ImageView ivToNext;
    private ImageView ivHeaderAdmin;
    private RelativeLayout rlRelation;
    private TextView tvRelation;
    private TextView tvPhone;
    private TextView tvSubmit;

    /**
     * Filled from the "member" extra; initView and initData dereference it without a null check.
     */
    @Autowired(name = "member")
    public FamilyMemberBean.FamilyMembersBean fmb;

    public FamilyPersonPresenter presenter;

    /**
     * True when the shown member's id equals the logged-in uid; set in initView and read by
     * initData.
     */
    public boolean isSelf;

    /**
     * Whether the viewer is the family admin; stays false when the extra is absent.
     */
    @Autowired(name = "isSelfAdmin")
    public boolean isSelfAdmin;

    /**
     * Member count; only a value of exactly 1 blocks the admin transfer in onTransferAdminClick. A
     * missing extra leaves 0, which does not block it.
     */
    @Autowired(name = "familySize")
    public int familySize;

    private void initToolBar() {
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // Creating the presenter here gives quitFamily and removeMember an object to call once the
        // buttons are wired.
        presenter = new FamilyPersonPresenter();
    }

    @Override
    public void initData() {
        tvRelation.setText(fmb.getRelationStr());
        tvPhone.setText(fmb.getPhone());
        GlideUtils.setImg(this, fmb.getHeadImg(), 50, R.mipmap.family_head, ivHeader);

        // Button cases: self and non-admin gets quit; self and admin gets transfer; admin viewing
        // another member gets remove; non-admin viewing another member leaves tvSubmit untouched.
        if (isSelf) {
            rlRelation.setOnClickListener(relationClickListener);
            ivToNext.setVisibility(View.VISIBLE);
            // 本人且不是管理员时 可退出
            if (!isSelfAdmin) {
                tvSubmit.setVisibility(View.VISIBLE);
                tvSubmit.setText("删除并退出亲友藤");
                tvSubmit.setOnClickListener(quitClickListener);
            }
        }
        // 如果是管理员
        if (fmb.isIsMain()) {
            ivHeaderAdmin.setVisibility(View.VISIBLE);
        }
        // For an admin viewing themselves, the self branch above skipped its button, so this block
        // is the only one that sets the text and listener.
        if (isSelfAdmin) {
            tvSubmit.setVisibility(View.VISIBLE);
            if (!isSelf) {
                tvSubmit.setText("移除亲友藤");
                tvSubmit.setOnClickListener(removeClickListener);
            } else {
                tvSubmit.setText("移交管理员权限");
                tvSubmit.setOnClickListener(transferAdminClickListener);
            }
        }
    }

    @Override
    public void initView() {
        useCustomImm = true;
        // Registered here and unregistered in onDestroy, so onChangeAdminEvent only fires while
        // this page is alive.
        EventBus.getDefault().register(this);
        // Prefixing "" turns the int id into a String for comparison with the uid string; for
        // example, id 42 matches uid "42".
        isSelf = ("" + fmb.getId()).equals(UserHelper.getInstance().getUid());
        tbv = findViewById(R.id.tbv_fperson);
        ivHeader = findViewById(R.id.iv_fperson_header);
        ivToNext = findViewById(R.id.iv_fperson_relation_toNext);
        ivHeaderAdmin = findViewById(R.id.iv_fperson_header_admin);
        rlRelation = findViewById(R.id.rl_fperson_relation);
        tvRelation = findViewById(R.id.tv_fperson_relation);
        tvPhone = findViewById(R.id.tv_fperson_phone);
        tvSubmit = findViewById(R.id.tv_fperson_submit);
        tbv.setBackEvent(this::exitPage);
        // Camera icons appear only for children with online pay. Each
        // setCompoundDrawablesWithIntrinsicBounds call replaces all four drawables, so a member
        // with showCameraIcon ends with only the left icon. The 6dp right padding from the first
        // branch still stays.
        if (ChildUtils.getCurChild().isOnlinePay()) {
            if (ChildUtils.getCurChild().isT() && ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
                tvRelation.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.family_member_video), null);
                tvRelation.setPadding(0, 0, DisplayUtils.dip2px(this, 6), 0);
            }
            if (fmb.isShowCameraIcon()) {
                tvRelation.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.family_member_video), null, null, null);
                tvRelation.setCompoundDrawablePadding(DisplayUtils.dip2px(this, 5));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_person;
    }

    private void exitPage() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关系修改页返回新的关系
        if (resultCode == 2) {
            if (data != null) {
                // Falls back to 1 when the returned intent has no "id". The stored relationship is
                // then turned back into a label by getRelationStr.
                int intExtra = data.getIntExtra("id", 1);
                fmb.setRelationship(intExtra);
                tvRelation.setText(fmb.getRelationStr());
            }
        }
    }

    /**
     * Listeners are fields so initData can attach whichever matches the viewer; each one forwards
     * to a private handler.
     */
    public View.OnClickListener quitClickListener = v -> showQuitDialog(v);
    public View.OnClickListener removeClickListener = v -> showRemoveDialog(v);
    public View.OnClickListener transferAdminClickListener = v -> onTransferAdminClick(v);
    public View.OnClickListener relationClickListener = v -> onRelationClick(v);

    private void showQuitDialog(View v) {
        DialogMulit dialogMulit = new DialogMulit(this);
        dialogMulit.setContent("退出后将无法观看孩子在园内容，确认退出？");
        dialogMulit.setCancelText("取消");
        dialogMulit.setConfirmText("退出");
        dialogMulit.setOnConfirmListener(() -> quitFamily());
        dialogMulit.show();
    }

    private void showRemoveDialog(View v) {
        DialogMulit dialogMulit = new DialogMulit(this);
        dialogMulit.setContent("移除后亲友无法观看孩子在园内容，确认移除？");
        dialogMulit.setCancelText("取消");
        dialogMulit.setConfirmText("移除");
        dialogMulit.setOnConfirmListener(() -> removeMember());
        dialogMulit.show();
    }

    private void onTransferAdminClick(View v) {
        // With one member there is nobody to hand admin to, so a toast is shown instead of opening
        // the manage page without remove options.
        if (familySize == 1) {
            showToast("无可移交亲友");
        } else {
            ParentRouterHelper.toFamilyManageWithNoRemove();
        }
    }

    private void onRelationClick(View v) {
        // Passes this activity, whose onActivityResult applies the new relation when result code 2
        // comes back.
        ParentRouterHelper.toFamilyChange(this);
    }

    /**
     * 退出
     */
    private void quitFamily() {
        // The presenter sends the current child id from ChildUtils, not anything from fmb.
        presenter.doQuitFamily();
    }

    /**
     * 移除
     */
    private void removeMember() {
        // The shown member's id becomes the second path value of the delete request.
        presenter.doRemoveFamily(fmb.getId());
    }

    /**
     * Passed to showToastAsync as its callback, so the page closes through the toast rather than
     * immediately.
     */
    private void finishAfterRemove() {
        finish();
    }

    private void finishAfterQuit() {
        finish();
    }

    @Override
    public void onSetAdminSuccess() {
    }

    //监听转移管理员事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAdminEvent(FamilyChangeAdaminEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        // The message is always shown. Code 20037 additionally posts FamilyRefreshEvent and closes
        // the page. Quit and set-admin failures arrive with code 2, so only remove failures can
        // reach that branch.
        showToast(msg);
        // 成员关系处理 刷新
        if (code == 20037) {
            EventBus.getDefault().post(new FamilyRefreshEvent());
            finish();
        }

    }

    @Override
    public void onRemoveFamilySuccess() {
        // 刷新成员关系
        EventBus.getDefault().post(new FamilyRefreshEvent());
        // The refresh event goes out first; finishAfterRemove then runs as the toast callback.
        ToastFactory.getInstance().showToastAsync("移除成功", this::finishAfterRemove);
    }

    @Override
    public void onQuitFamilySuccess() {
        // Posts FamilyQuitEvent rather than FamilyRefreshEvent, then closes through the toast
        // callback.
        EventBus.getDefault().post(new FamilyQuitEvent());
        ToastFactory.getInstance().showToastAsync("退出成功", this::finishAfterQuit);
    }
}
