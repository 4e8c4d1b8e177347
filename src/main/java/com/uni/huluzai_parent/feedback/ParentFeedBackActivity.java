/*
 * Feedback screen: the user picks one feedback type from a server-loaded list, types up to 140
 * characters, and submits from the toolbar's right action. initBeforeView creates the presenter,
 * and initView binds the views and toolbar events. initData then starts the type request and
 * prepares the shared postBean. The presenter calls back into onEnumGetSuccess, doFeedbackSuccess
 * or onHandleFailed. feedbackType is shared between the list's click handler and submitFeedback.
 */
package com.uni.huluzai_parent.feedback;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.listener.BaseEventListener;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.List;

@Route(path = "/parent/feedback/FeedbackActivity")
public class ParentFeedBackActivity extends BaseActivity implements IFeedBackContract.IFeedbackView {

    private ToolBarView tbv;
    private LinearLayout llRoot;
    private RecyclerView rvFeedback;
    private TextView tvFeedbackTitle;
    private EditText etFeedback;
    private TextView tvFeedbackNum;

    private ParentFeedBackPresenter presenter;
    /**
     * Val of the currently chosen type; it keeps the int default of 0 until onEnumGetSuccess picks
     * the first entry.
     */
    private int feedbackType;

    private FeedBackPostBean postBean;

    public BaseEventListener submitListener = () -> {
        submitFeedback();
    };

    public BlueTextWatcher feedbackTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            // The counter turns colored once the limit is passed: 141 characters shows "141" in
            // the highlight color followed by "/140", while 12 characters shows plain "12/140".
            if (s.length() > 140) {
                SpanUtils.create().addForeColorSection(s.length() + "", -2084045).addSection("/140").showIn(tvFeedbackNum);
            } else {
                tvFeedbackNum.setText(s.length() + "/140");
            }
        }
    };

    /**
     * Rejects text over 140 characters or empty text with a toast and leaves postBean untouched.
     * Otherwise it copies the current type and text into postBean and sends it.
     */
    private void submitFeedback() {
        if (etFeedback.getText().toString().length() > 140) {
            showToast("最多输入140个字");
            return;
        }
        if (etFeedback.getText().toString().length() == 0) {
            showToast("请输入您的反馈");
            return;
        }
        // postBean is created in initData, so a submit has to come after initData has run.
        postBean.setFeedbackType(feedbackType);
        postBean.setFeedbackContext(etFeedback.getText().toString());
        presenter.doFeedback(postBean);
    }

    private void closeOnSuccess() {
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the screen closes only when the user confirms.
     */
    @Override
    public void doFeedbackSuccess() {
        DialogSingle dialogSingle = new DialogSingle(this);
        dialogSingle.setCancelable(false);
        dialogSingle.setContent("提交成功！\n仔仔快马加鞭处理").setOnConfirmListener(() -> {
            closeOnSuccess();
        }).show();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initBeforeView() {
        presenter = new ParentFeedBackPresenter();
    }

    /**
     * Relies on the presenter from initBeforeView and the views from initView. The loading
     * indicator is dismissed in the presenter's _onFinish for the type request.
     */
    @Override
    public void initData() {
        SpanUtils.create().addSection("问题/建议描述").addForeColorSection("*", -2084045).showIn(tvFeedbackTitle);
        presenter.getEnum();
        etFeedback.addTextChangedListener(feedbackTextWatcher);
        postBean = new FeedBackPostBean();
        // userId and userType are set once here; each submit only overwrites the type and the
        // text.
        postBean.setUserType("2");
        postBean.setUserId(UserHelper.getInstance().getUid());
        showLoading();
    }

    @Override
    public void initView() {
        tbv = findViewById(R.id.tbv_feedback);
        llRoot = findViewById(R.id.ll_feedback_root);
        rvFeedback = findViewById(R.id.rv_feedback);
        tvFeedbackTitle = findViewById(R.id.tv_feedback_title);
        etFeedback = findViewById(R.id.et_feedback);
        tvFeedbackNum = findViewById(R.id.tv_feedback_num);
        tbv.setBackEvent(() -> {
            goBack();
        });
        tbv.setRightEvent(submitListener);
    }

    private void goBack() {
        finish();
    }

    private void closeOnFailure() {
        finish();
    }

    /**
     * Code 0 comes from a failed type load: the screen cannot work without types, so confirming
     * the dialog closes the activity. Code 1 comes from a failed submit and only shows a toast,
     * keeping the typed text for a retry.
     */
    @Override
    public void onHandleFailed(String failReason, int whatCodeIs) {
        if (whatCodeIs == 0) {
            DialogSingle dialogSingle = new DialogSingle(this);
            dialogSingle.setContent(failReason);
            dialogSingle.setOnConfirmListener(() -> {
                closeOnFailure();
            });
            dialogSingle.show();
        } else {
            showToast("提交失败");
        }
    }

    /**
     * Shows the form, preselects the first type and builds an adapter that marks the chosen row
     * with a right-hand drawable. The presenter only calls this with a non-empty list, so the
     * check below is a second guard.
     */
    @Override
    public void onEnumGetSuccess(List<FeedBackEnumBean> enumBeans) {
        llRoot.setVisibility(View.VISIBLE);
        if (enumBeans != null && enumBeans.size() > 0) {
            enumBeans.get(0).setChoose(true);
            feedbackType=enumBeans.get(0).getVal();
        }
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        // An anonymous adapter is built here so that convert can read enumBeans for its last-row
        // check.
        BaseQuickAdapter adapter = new BaseQuickAdapter<FeedBackEnumBean, BaseViewHolder>(R.layout.item_feedback_rv, enumBeans) {
            @Override
            public void convert(BaseViewHolder helper, FeedBackEnumBean item) {
                helper.setText(R.id.tv_item_feedback,item.getName());
                if (item.isChoose()){
                    // setCompoundDrawables does not size the drawable, so bounds are set to its
                    // intrinsic minimum size first.
                    Drawable right = getResources().getDrawable(R.mipmap.parent_feed_right);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    ((TextView) helper.getView(R.id.tv_item_feedback)).setCompoundDrawables(null,null,right,null);
                }else {
                    ((TextView) helper.getView(R.id.tv_item_feedback)).setCompoundDrawables(null,null,null,null);
                }
                // Hides the divider under the last row only. With 3 types, position 2 hides it
                // while positions 0 and 1 show it.
                if (helper.getAdapterPosition()==enumBeans.size()-1){
                    helper.getView(R.id.view_item_feedback).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.view_item_feedback).setVisibility(View.VISIBLE);
                }
                // Registering the text view as a child click target is what makes the item-child
                // listener below fire.
                helper.addOnClickListener(R.id.tv_item_feedback);
            }
        };
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Clears the first chosen entry found; there is only one, because exactly one entry is
            // marked at a time.
            for (FeedBackEnumBean bean:
                    enumBeans) {
                if (bean.isChoose()){
                    bean.setChoose(false);
                    break;
                }
            }
            // Updating the field here is what submitFeedback later sends. Redrawing every row
            // moves the check mark from the old choice to the new one.
            feedbackType=enumBeans.get(position).getVal();
            enumBeans.get(position).setChoose(true);
            adapter.notifyDataSetChanged();
        });
        rvFeedback.setAdapter(adapter);
    }
}
