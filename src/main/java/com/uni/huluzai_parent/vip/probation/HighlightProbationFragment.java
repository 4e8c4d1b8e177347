/*
 * Trial screen for the highlight right. It only embeds a HighlightInfoSubFragment into its
 * container and has no presenter or data loading of its own.
 */
package com.uni.huluzai_parent.vip.probation;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.highlight.HighlightInfoSubFragment;

/**
 * 高光体验界面
 */
public class HighlightProbationFragment extends BaseFragment {
  @Override
  public void initBeforeView() {

  }

  @Override
  public void initView(View root) {
    // The child fragment manager ties the embedded fragment to this fragment's lifecycle; each
    // initView call adds another instance.
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.add(R.id.vip_sub_fragment_container, new HighlightInfoSubFragment(true, true));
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
    return R.layout.fragment_vip_no_title_child;
  }
}
