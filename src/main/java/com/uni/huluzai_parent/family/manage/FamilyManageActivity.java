/*
 * Screen that lists the current child's family members, leaving out the signed-in user, and lets
 * the user pick one to remove or to hand the admin role to. A row tap in the adapter reports the
 * member id and position through setSelection. Both buttons confirm through one shared dialog,
 * disable themselves, and call the presenter. Its callbacks re-enable the buttons, update the list
 * and post FamilyRefreshEvent. initData needs rv from initView and the presenter from
 * initBeforeView.
 */
package com.uni.huluzai_parent.family.manage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyMemberBean;
import com.uni.huluzai_parent.family.FamilyRefreshEvent;
import com.uni.huluzai_parent.family.person.FamilyChangeAdaminEvent;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/family/manage/FamilyManageActivity")
public class FamilyManageActivity extends BaseActivity implements IFamilyManageContract.IFamilyManageView {

    private ToolBarView tbv;
    private RecyclerView rv;
    private TextView tvRemove, tvSet;

    public FamilyManagePresenter presenter;

    public FamilyManageAdapter adapter;
    public FamilyMemberBean memberBean;
    public DialogMulit dialog;
    /**
     * Zero means no member is picked. Both click handlers check it, and it is reset after a
     * removal.
     */
    public int selectedId;
    public int selectedPosition;
    /**
     * When true, the remove button keeps its layout visibility and gets no click listener, so only
     * admin handover is offered.
     */
    @Autowired(name = "onlyAdmin")
    public boolean onlyAdmin;

    public View.OnClickListener removeClickListener = this::onRemoveClick;
    public View.OnClickListener setAdminClickListener = this::onSetAdminClick;

    /**
     * Receives the member id and adapter position that the adapter passes on a row tap, in that
     * order.
     */
    private void setSelection(int[] selectedInfo) {
        selectedId = selectedInfo[0];
        selectedPosition = selectedInfo[1];
    }

    private void onBack() {
        finish();
    }

    private void onRemoveClick(View view) {
        if (selectedId == 0) {
            showToast("请选择亲友");
        } else {
            dialog.setContent("移除后亲友无法观看孩子在园内容，确认移除？");
            dialog.setConfirmText("移除");
            dialog.setCancelText("取消");
            // The dialog is shared by both actions, so each click sets its own confirm listener
            // before showing it.
            dialog.setOnConfirmListener(() -> {
                removeMember();
            });
            dialog.show();
        }
    }

    private void onSetAdminClick(View view) {
        if (selectedId == 0) {
            showToast("请选择亲友");
        } else {
            dialog.setContent("移交后您将失去管理亲友藤的权限，确认移交？");
            dialog.setConfirmText("移交");
            dialog.setCancelText("取消");
            dialog.setOnConfirmListener(() -> {
                setAdmin();
            });
            dialog.show();
        }
    }

    private void removeMember() {
        // Disabling both buttons blocks a second request while one is pending. onRemoveSuccess or
        // onHandleFailed re-enables them.
        tvRemove.setEnabled(false);
        tvSet.setEnabled(false);
        presenter.doRemove(selectedId);
    }

    private void setAdmin() {
        tvRemove.setEnabled(false);
        tvSet.setEnabled(false);
        presenter.doSetAdmin(selectedId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_manage;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new FamilyManagePresenter();
    }

    @Override
    public void initData() {
        adapter = new FamilyManageAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setIntListener(this::setSelection);
        presenter.doGetMember();
    }

    @Override
    public void initView() {
        dialog = new DialogMulit(this);
        useCustomImm = true;
        userCustomToolBar = true;
        tbv = findViewById(R.id.tbv_fmanage);
        rv = findViewById(R.id.rv_fmanage);
        tvRemove = findViewById(R.id.tv_fmanage_remove);
        tvSet = findViewById(R.id.tv_fmanage_set);
        // Both buttons stay disabled until the member list has loaded.
        tvRemove.setEnabled(false);
        tvSet.setEnabled(false);
        tvSet.setOnClickListener(setAdminClickListener);
        if (!onlyAdmin) {
            tvRemove.setVisibility(View.VISIBLE);
            tvRemove.setOnClickListener(removeClickListener);
        }
        tbv.setBackEvent(this::onBack);
    }

    @Override
    public void onHandleFailed(String errorMsg, int code) {
        showToast(errorMsg);
        // Codes 20037 and 20040 are both handled the same way: refresh the family data and leave
        // for the family screen.
        if(code == 20037) {
            EventBus.getDefault().post(new FamilyRefreshEvent());
            ParentRouterHelper.toFamily();
        }
        if(code == 20040) {
            EventBus.getDefault().post(new FamilyRefreshEvent());
            ParentRouterHelper.toFamily();
        }
        // Every failure re-enables the buttons, including a failed member load. The presenter
        // reports that with code 9, so it never matches the codes above.
        tvRemove.setEnabled(true);
        tvSet.setEnabled(true);
    }

    @Override
    public void onMemberGetSuccess(FamilyMemberBean memberBean) {
        // The count still includes the signed-in user here. For example, 2 members means at least
        // one other member will be listed, so the empty view is hidden.
        if (memberBean.getFamilyMembers().size() > 1) {
            findViewById(R.id.ndv_fmanage).setVisibility(View.GONE);
        }
        tvRemove.setEnabled(true);
        tvSet.setEnabled(true);
        // exclude the current user from the list
        int index = -1;
        // Ids are compared as strings against the uid. The match is removed after the loop,
        // because removing while iterating would throw ConcurrentModificationException.
        for(FamilyMemberBean.FamilyMembersBean item: memberBean.getFamilyMembers()){
            if((item.getId() + "").equals(UserHelper.getInstance().getUid())) {
                index = memberBean.getFamilyMembers().indexOf(item);
            }
        }
        if(index != -1) {
            memberBean.getFamilyMembers().remove(index);
        }
        // The activity and adapter hold the same bean, so the adapter's removal in doRemove shows
        // in the size check of onRemoveSuccess.
        this.memberBean = memberBean;
        adapter.setMemberBean(memberBean);
    }

    @Override
    public void onRemoveSuccess() {
        tvRemove.setEnabled(true);
        tvSet.setEnabled(true);
        selectedId = 0;
        // selectedPosition must be read before it is reset, since the adapter removes the row at
        // that index.
        adapter.doRemove(selectedPosition);
        selectedPosition = 0;
        // The list has already shrunk through adapter.doRemove, so zero means no other member
        // remains.
        if (memberBean.getFamilyMembers().size() == 0) {
            findViewById(R.id.ndv_fmanage).setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(new FamilyRefreshEvent());
        showToast("移除成功");
    }

    @Override
    public void onSetAdminSuccess() {
        EventBus.getDefault().post(new FamilyRefreshEvent());
        EventBus.getDefault().post(new FamilyChangeAdaminEvent());
        showToast("移交成功");
        tvRemove.setEnabled(true);
        tvSet.setEnabled(true);
        // Closes the screen after handover, because the user loses the admin rights this screen
        // needs.
        finish();
    }
}
