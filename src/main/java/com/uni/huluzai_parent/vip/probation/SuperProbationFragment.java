/*
 * Trial screen for the super right. It sets the trial title image and embeds a
 * SuperVipInfoSubFragment into the detail container, with no presenter or data loading of its own.
 */
package com.uni.huluzai_parent.vip.probation;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.superVip.SuperVipInfoSubFragment;

/**
 * 至尊体验界面
 */
public class SuperProbationFragment extends BaseFragment {
  /**
   * Title image from the single-detail layout; it is set once in initView.
   */
  private ImageView titleImg;

  @Override
  public void initBeforeView() {

  }

  @Override
  public void initView(View root) {
    // The view must exist in R.layout.fragment_vip_detail_single, or setImageResource throws a
    // NullPointerException.
    titleImg = root.findViewById(R.id.vip_sub_title_img);
    titleImg.setImageResource(R.mipmap.super_vip_probation_title);
    SuperVipInfoSubFragment superVipInfoSubFragment = new SuperVipInfoSubFragment(true);
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // The transaction is committed immediately; every initView call adds a new sub-fragment.
    transaction.add(R.id.vip_detail_content_container,superVipInfoSubFragment);
    transaction.commit();
  }

  @Override
  public void initData2() {

  }

  @Override
  public BasePresenter getPresenter() {
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_vip_detail_single;
  }
}
