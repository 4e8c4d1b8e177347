/*
 * Invite screen where a parent enters a relative's phone number, picks that relative's role from a
 * five-column relationship grid, and submits through FamilyInvitePresenter. The submit button
 * stays disabled until the dictionary loads, is disabled again while an invite is in flight, and
 * is re-enabled on any failure. A successful invite broadcasts a FamilyRefreshEvent and shows a
 * dialog whose confirm button closes the screen.
 */
package com.uni.huluzai_parent.family.invite;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyDicAdapter;
import com.uni.huluzai_parent.family.FamilyDirectory;
import com.uni.huluzai_parent.family.FamilyRefreshEvent;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/family/invite/FamilyInviteActivity")
public class FamilyInviteActivity extends BaseActivity implements IFamilyInviteContract.IFamilyInviteView {

	private ToolBarView tbv;
	private TextView tvPhoneTitle;
	private EditText etPhone;
	private TextView tvListTitle;
	private RecyclerView rv;
	private TextView tvSubmit;

	public FamilyInvitePresenter presenter;

	public FamilyDicAdapter adapter;

	/**
	 * Relationship id from the last grid tap; 0 means no role has been chosen.
	 */
	public int selectedId;

	//只允许用户输入11位

	public BlueTextWatcher phoneWatcher = new BlueTextWatcher() {

		@Override
		public void reAfter(Editable s) {
			// Caps input at 11 characters: pasting 13 digits keeps the first 11 and puts the
			// cursor at the end. The setText call fires this watcher again, but at length 11
			// nothing more is cut.
			int length = s.length();
			if (length > 11) {
				etPhone.setText(s.subSequence(0, 11));
				etPhone.setSelection(11);
			}
		}
	};

	public View.OnClickListener submitListener = this::onSubmitClick;

	private void onRelationSelected(Object[] objects) {
		FamilyDirectory.RelationshipBean bean = (FamilyDirectory.RelationshipBean) objects[0];
		selectedId = bean.getId();
	}

	private void onBackClick() {
		finish();
	}

	private void onSubmitClick(View v) {
		// Checks run in order: empty phone, then phone format, then role, and each shows its own
		// toast and stops.
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			showToast("请填写手机号！");
			return;
		}
		if (!PhoneCheckUtils.check(etPhone.getText().toString())) {
			showToast("请输入正确手机号！");
			return;
		}
		if (selectedId == 0) {
			showToast("请选择家长身份！");
			return;
		}
		presenter.doInvite(etPhone.getText().toString(), selectedId);
		// Disabled right after sending to block duplicate invites; onHandleFailed turns it back
		// on.
		tvSubmit.setEnabled(false);
	}

	private void onDialogConfirm() {
		finish();
	}

	@Override
	public BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public void initBeforeView() {
		presenter = new FamilyInvitePresenter();
	}

	@Override
	public void initData() {
		// Resets the selection so a fresh screen always starts with no role chosen.
		selectedId = 0;
		adapter = new FamilyDicAdapter();
		adapter.setObjectListener(this::onRelationSelected);
		rv.setLayoutManager(new GridLayoutManager(this, 5));
		rv.setAdapter(adapter);
		presenter.doGetDic();
	}

	@Override
	public void initView() {
		tbv = findViewById(R.id.tbv_finvite);
		tvPhoneTitle = findViewById(R.id.tv_finvite_phone_title);
		etPhone = findViewById(R.id.et_finvite_phone);
		tvListTitle = findViewById(R.id.tv_finvite_list_title);
		rv = findViewById(R.id.rv_finvite);
		tvSubmit = findViewById(R.id.tv_finvite_submit);

		// Each title is drawn as its label followed by an asterisk in a second colour.
		SpanUtils.create().addForeColorSection("手机号", Color.parseColor("#000000"))
				.addForeColorSection("*", Color.parseColor("#FFE03333"))
				.showIn(tvPhoneTitle);
		SpanUtils.create().addForeColorSection("家长身份", Color.parseColor("#000000"))
				.addForeColorSection("*", Color.parseColor("#FFE03333"))
				.showIn(tvListTitle);
		etPhone.addTextChangedListener(phoneWatcher);

		tvSubmit.setOnClickListener(submitListener);
		// Stays disabled until onDicGetSuccess, so an invite cannot be sent before the role list
		// exists.
		tvSubmit.setEnabled(false);

		tbv.setBackEvent(this::onBackClick);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_family_invite;
	}

	@Override
	public void onDicGetSuccess(FamilyDirectory familyDirectory) {
		tvSubmit.setEnabled(true);
		// Also caches the relationship list in UserHelper before filling the grid.
		UserHelper.getInstance().setFamilyDic(familyDirectory.getRelationships());
		adapter.setRelationships(familyDirectory.getRelationships());
	}

	@Override
	public void onHandleFailed(String errMsg, int what) {
		showToast(errMsg);
		// Runs for both dictionary and invite failures, so the button becomes usable again either
		// way.
		tvSubmit.setEnabled(true);
	}

	@Override
	public void onInviteSuccess() {
		//发送通知更新家长信息
		EventBus.getDefault().post(new FamilyRefreshEvent());
		DialogSingle dialog = new DialogSingle(this);
		dialog.setContent("记得提醒亲友下载葫芦仔APP哦～");
		dialog.setBtnText("我知道了");
		// Not cancelable, so the screen closes only through the confirm button.
		dialog.setCancelable(false);
		dialog.setOnConfirmListener(this::onDialogConfirm);
		dialog.show();
	}
}
