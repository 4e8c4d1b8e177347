/*
 * Screen where a parent picks a new relationship to the current child from a five-column grid
 * filled by the server's relationship dictionary, then submits it from the toolbar's right button.
 * It creates FamilyChangePresenter, asks it for the dictionary, and on success broadcasts a
 * FamilyRefreshEvent and returns the chosen id to its caller.
 */
package com.uni.huluzai_parent.family.change;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyDicAdapter;
import com.uni.huluzai_parent.family.FamilyDirectory;
import com.uni.huluzai_parent.family.FamilyRefreshEvent;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/family/change/FamilyChangeActivity")
public class FamilyUserChangeActivity extends BaseActivity implements IFamilyChangeContract.IFamilyChangeView {

	private ToolBarView tbv;
	private RecyclerView rvFchange;

	public FamilyChangePresenter presenter;

	public FamilyDicAdapter adapter;

	/**
	 * Relationship id from the last grid tap; 0, the field's starting value, means nothing has
	 * been chosen yet.
	 */
	public int selectedId;

	private void initToolBar() {
		tbv.setBackEvent(this::onBackClick);
		tbv.setRightEvent(this::onSubmitClick);
	}

	private void onRelationSelected(Object[] o) {
		// The adapter's listener passes the tapped RelationshipBean as the first array element.
		FamilyDirectory.RelationshipBean bean = (FamilyDirectory.RelationshipBean) o[0];
		selectedId = bean.getId();
		bean.getrName();
	}

	private void onBackClick() {
		finish();
	}

	private void onSubmitClick() {
		// Submitting before any tap shows a toast and sends no request.
		if (selectedId == 0) {
			showToast("请选择关系");
			return;
		}
		presenter.doChangeRelation(selectedId);
	}

	@Override
	public BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public void initBeforeView() {
		// The presenter must exist before initData, which calls doGetDic on it.
		presenter = new FamilyChangePresenter();
	}

	@Override
	public void initData() {
		// Relies on initView having already looked up the toolbar and the RecyclerView.
		initToolBar();
		adapter = new FamilyDicAdapter();
		rvFchange.setLayoutManager(new GridLayoutManager(this, 5));
		rvFchange.setAdapter(adapter);
		adapter.setObjectListener(this::onRelationSelected);
		presenter.doGetDic();
	}

	@Override
	public void initView() {
		rvFchange = findViewById(R.id.rv_fchange);
		tbv = findViewById(R.id.tbv_fchange);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_family_change;
	}

	@Override
	public void onDicGetSuccess(FamilyDirectory familyDirectory) {
		adapter.setRelationships(familyDirectory.getRelationships());
	}

	@Override
	public void onChangeSuccess() {
		//通知刷新家长信息
		EventBus.getDefault().post(new FamilyRefreshEvent());
		showToast("修改成功");
		Intent i = new Intent();
		i.putExtra("id",selectedId);
		// Returns result code 2 with the new relationship id in the "id" extra.
		setResult(2,i);
		finish();
	}
}
