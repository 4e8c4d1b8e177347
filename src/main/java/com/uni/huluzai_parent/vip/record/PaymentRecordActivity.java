/*
 * Activity listing the current child's payment records. initBeforeView creates the presenter and
 * initView wires the toolbar and list. initData asks the presenter for the records, and
 * getRecordSuccess toggles between the list and the empty layout.
 */
package com.uni.huluzai_parent.vip.record;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;

import java.util.List;

/**
 * ARouter path used to open this screen.
 */
@Route(path = "/vip/record/PaymentRecordActivity")
public class PaymentRecordActivity extends BaseActivity implements IPaymentRecordContract.IRecordView {
  private PaymentRecordPresenter paymentRecordPresenter;

  private ToolBarView toolBarView;
  private RecyclerView recordList;
  private PaymentRecordAdapter adapter;
  private RelativeLayout emptyLayout;

  @Override
  public BasePresenter getPresenter() {
    return paymentRecordPresenter;
  }

  @Override
  public void initBeforeView() {
    // Created here so that getPresenter returns a non-null presenter once the view is built.
    paymentRecordPresenter = new PaymentRecordPresenter();
  }

  @Override
  public void initData() {
    paymentRecordPresenter.getRecordList();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_payment_record;
  }

  @Override
  public void initView() {
    toolBarView = findViewById(R.id.pay_record_toolbar);
    recordList = findViewById(R.id.record_recycler);
    emptyLayout = findViewById(R.id.empty_layout);
    toolBarView.setBackEvent(this::finish);
    // The list stays hidden until a non-empty result arrives, which prevents an empty list
    // flashing before the response.
    recordList.setVisibility(View.GONE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recordList.setLayoutManager(layoutManager);
    adapter = new PaymentRecordAdapter();
    recordList.setAdapter(adapter);
  }

  @Override
  public void getRecordSuccess(List<RecordBean> recordBeanList) {
    // A null or zero-size result shows the empty layout, and any other result shows the list.
    if(recordBeanList == null||recordBeanList.size() == 0){
      recordList.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
    }else {
      recordList.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      // The adapter keeps this list reference, so the full refresh that follows is required.
      adapter.setmData(recordBeanList);
      adapter.notifyDataSetChanged();
    }
  }
}
