/*
 * Shows a feedback form with three parts: a three-column grid of selectable types loaded from the
 * server, a text box capped at 140 characters, and a submit button. initView binds the views, and
 * initData styles them, builds the post bean and asks FeedBackPresenter for the type list while a
 * loading indicator shows. The presenter answers through onEnumGetSuccess, onHandleFailed and
 * doFeedbackSuccess. The chosen type lives both in feedbackType and in the choose flag of one list
 * item. userType, injected by ARouter, decides which backend both requests use and how the user id
 * is read.
 */
package com.uni.baselib.activity.feedback;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uni.baselib.R;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;

import java.util.List;

@Route(path = "/base/activity/feedback/FeedBackActivity")
public class FeedBackActivity extends BaseActivity implements IFeedBackContract.IFeedbackView {
    private RecyclerView rvFeedback;
    private TextView tvFeedbackTitle;
    private EditText etFeedback;
    private TextView tvFeedbackNum;
    private TextView tvFeedbackSubmit;
    private FeedBackPresenter presenter;
    /**
     * Kept in step with the single item whose choose flag is true.
     */
    private int feedbackType;
    private FeedBackPostBean postBean;
    private LinearLayout llRoot;

    /**
     * Filled in by ARouter injection and must be non-null by initData, which calls equals on it;
     * "1" selects the other endpoints and the numeric user id.
     */
    @Autowired(name = "userType",desc = "1")
    public String userType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new FeedBackPresenter();
    }


    /**
     * Built with the activity, but it touches etFeedback and tvFeedbackNum only after initData
     * registers it, by which time initView has bound both.
     */
    public BlueTextWatcher textWatcher = new BlueTextWatcher() {

        @Override
        public void reAfter(Editable editable) {
            // Over the limit, the border and the typed count turn red: 141 characters shows
            // "141/140" with "141" in red. At 140 or fewer the grey border and plain counter come
            // back, so each branch must set the background.
            if (editable.length() > 140) {
                etFeedback.setBackground(
                        new PackageDrawable().setStrokeWidth(1).setStroke(true).setColor(0xFFE03333).setConer(3)
                                .setStrockBackGroundColor(0xFFFFFFFF).lock(FeedBackActivity.this).Package());
                SpanUtils.create().addForeColorSection(editable.length() + "", 0xFFE03333)
                        .addSection("/140").showIn(tvFeedbackNum);
            } else {
                etFeedback.setBackground(
                        new PackageDrawable().setStrokeWidth(1).setStroke(true).setColor(0xffcccccc).setConer(3)
                                .setStrockBackGroundColor(0xFFFFFFFF).lock(FeedBackActivity.this).Package());
                tvFeedbackNum.setText(editable.length() + "/140");
            }
        }
    };

    public View.OnClickListener submitClickListener = this::onSubmitClick;

    @Override
    public void initView() {
        userCustomToolBar = true;
        llRoot = findViewById(R.id.ll_feedback_root);
        rvFeedback = findViewById(R.id.rv_feedback);
        tvFeedbackTitle = findViewById(R.id.tv_feedback_title);
        etFeedback = findViewById(R.id.et_feedback);
        tvFeedbackNum = findViewById(R.id.tv_feedback_num);
        tvFeedbackSubmit = findViewById(R.id.tv_feedback_submit);
    }

    @Override
    public void initData() {
        tvTitleTb.setText("意见反馈");
        ivLeftTb.setVisibility(View.VISIBLE);
        ivLeftTb.setImageResource(R.mipmap.album_back);
        ivLeftTb.setOnClickListener(this::onBackClick);
        SpanUtils.create().addSection("问题与建议").addForeColorSection("*", 0xFFE03333).showIn(tvFeedbackTitle);
        etFeedback.setBackground(new PackageDrawable().setStrokeWidth(1).setConer(3).setStroke(true).setColor(0xffcccccc)
                .setStrockBackGroundColor(0xFFFFFFFF).lock(this).Package());
        tvFeedbackSubmit.setBackground(new PackageDrawable().setConer(45).setColor(0xFFFF911D).lock(this).Package());
        // Starts the type request; the loading shown at the end of this method is dismissed by the
        // presenter when that request finishes.
        presenter.getEnum(userType);
        etFeedback.addTextChangedListener(textWatcher);
        postBean = new FeedBackPostBean();
        postBean.setUserType(userType);
        tvFeedbackSubmit.setOnClickListener(submitClickListener);
        // For type "1" the numeric "id" from the "Person" preferences is stored as text, so id 42
        // becomes "42"; other types use the stored "userId" string as is.
        postBean.setUserId(userType.equals("1")?SPUtils.getInstance("Person").getInt("id")+"":SPUtils.getInstance("Person").getString("userId"));
        showLoading();
    }


    private void closeActivity() {
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        // Both checks use String.length, the same UTF-16 count the watcher shows, and nothing is
        // sent when either fails.
        if (etFeedback.getText().toString().length() > 140) {
            showToast("最多输入140个字");
            return;
        }
        if (etFeedback.getText().toString().length() == 0) {
            showToast("请输入您的反馈");
            return;
        }
        // Stays 0 until a type list arrives. After that it is the preselected first item's val, or
        // the tapped item's val.
        postBean.setFeedbackType(feedbackType);
        postBean.setFeedbackContext(etFeedback.getText().toString());
        // The same bean is reused, so a retry resends it with the current text and type.
        presenter.doFeedback(postBean,userType);
    }

    @Override
    public void onEnumGetSuccess(List<FeedBackEnumBean> list) {
        // The only call that shows the form, so it appears only once the type request succeeds.
        llRoot.setVisibility(View.VISIBLE);
        // Preselects the first type so that a submit without a tap still sends a real val; with a
        // null or empty list, feedbackType stays 0.
        if (list != null && list.size() > 0) {
            list.get(0).setChoose(true);
            feedbackType = list.get(0).getVal();
        }
        rvFeedback.setLayoutManager(new GridLayoutManager(this, 3));
        int tvItemId = R.id.tv_item_feedback;
        BaseQuickAdapter<FeedBackEnumBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<FeedBackEnumBean, BaseViewHolder>(R.layout.item_feedback_rv, list) {
                    @Override
                    public void convert(BaseViewHolder baseViewHolder, FeedBackEnumBean feedbackEnumBean) {
                        baseViewHolder.setText(tvItemId, feedbackEnumBean.getName());
                        // Rows are recycled, so each branch sets both background and text color;
                        // otherwise a reused row could keep another row's highlight.
                        if (feedbackEnumBean.isChoose()) {
                            TextView tv = baseViewHolder.getView(tvItemId);
                            tv.setBackground(new PackageDrawable().setConer(30).setStroke(true).setStrokeWidth(1)
                                    .setStrockBackGroundColor(0xFFFFF2E3).setColor(0xFFFF911D)
                                    .lock(FeedBackActivity.this).Package());
                            tv.setTextColor(0xFFFF911D);
                        } else {
                            ((TextView) baseViewHolder.getView(tvItemId))
                                    .setBackground(new PackageDrawable().setConer(30).setColor(0xFFF2F2F2)
                                            .lock(FeedBackActivity.this).Package());
                            baseViewHolder.setTextColor(tvItemId, 0xFF333333);
                        }
                        // Registering the child click is what lets the item-child listener below
                        // fire for the label.
                        baseViewHolder.addOnClickListener(tvItemId);
                    }
                };
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            onFeedbackTypeClick(list,adapter,adapter1,view,position);
        });
        rvFeedback.setAdapter(adapter);
    }

    @Override
    public void onHandleFailed(String msg, int type) {
        // Type 0 comes from a failed type load; the form cannot be used without types, so
        // confirming the dialog closes the screen. Any other type, such as the 1 sent on a failed
        // submit, only shows a toast and keeps the typed text.
        if (type == 0) {
            DialogSingle single = new DialogSingle(this);
            single.setContent(msg);
            single.setOnConfirmListener(this::closeOnFailure);
            single.show();
        } else {
            showToast("提交失败");
        }
    }

    private void onFeedbackTypeClick(List<FeedBackEnumBean> list,BaseQuickAdapter<FeedBackEnumBean, BaseViewHolder> adapter,BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        // At most one item is chosen, so clearing the first chosen one and stopping is enough;
        // tapping the current choice clears it and then sets it again.
        for (FeedBackEnumBean feedBackEnumBean : list) {
            if (feedBackEnumBean.isChoose()) {
                feedBackEnumBean.setChoose(false);
                break;
            }
        }
        feedbackType = list.get(position).getVal();
        list.get(position).setChoose(true);
        // A full refresh rebinds both the old and the new choice with their colors.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doFeedbackSuccess() {
        DialogSingle single = new DialogSingle(this);
        // Not cancelable, so the screen closes only through the confirm button.
        single.setCancelable(false);
        single.setContent("提交成功！" + "\n仔仔快马加鞭处理").setOnConfirmListener(this::closeActivity).show();
    }

    private void closeOnFailure() {
        finish();
    }
}
