package com.uni.huluzai_parent.message;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements IMessageContract.IMessageView {

    private SmartRefreshLayout refreshMessage;
    private RecyclerView rvMessage;
    private GradientDrawable redPointDrawable;

    private MessagePresenter presenter;
    private View vStatusBaby;
    private ImageView ivTbBabyIcon;
    private ShadowLayout slTbBabyHeader;
    private int childId;

    /**
     * 真正执行"刷新"的地方
     */
    public OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            presenter.doGetMessageList(childId);
        }
    };

    private void setStatus(){
        int statusBar = 0;
        int resourceStatus = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceStatus > 0){
            statusBar = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceStatus);
        }
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) vStatusBaby.getLayoutParams();
        statusParams.height = statusBar;
        vStatusBaby.setLayoutParams(statusParams);

        ivTbBabyIcon.setImageResource(R.mipmap.message_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_message;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new MessagePresenter();
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        childId = ChildUtils.getCurChildId();

        refreshMessage = view.findViewById(R.id.refresh_message);
        rvMessage = view.findViewById(R.id.rv_message);
        redPointDrawable = new PackageDrawable()
                .setStroke(true)
                .setConer(10)
                .setStrokeWidth(1)
                .setColor(0xFFFFFFFF)
                .setStrockBackGroundColor(0xFFF64949)
                .lock(getActivity())
                .Package();

        vStatusBaby = view.findViewById(R.id.v_status_baby);
        ivTbBabyIcon = view.findViewById(R.id.iv_tb_baby_icon);
        slTbBabyHeader = view.findViewById(R.id.sl_tb_baby_header);
        slTbBabyHeader.setVisibility(View.GONE);
        setStatus();
    }

    @Override
    public void initData2() {
        refreshMessage.setOnRefreshListener(refreshListener);
        refreshMessage.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(childId != ChildUtils.getCurChildId()){
            childId = ChildUtils.getCurChildId();
            refreshMessage.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessage(MessageRefreshEvent event){
        refreshMessage.autoRefresh();
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        if(code != BaseHttpException.PARENT_NO_RELATION){
            showToast(msg);
        }
        refreshMessage.finishRefresh();
    }

    @Override
    public void onMessageListGetSuccess(List<HashMap<String, String>> list) {
        refreshMessage.finishRefresh();
        rvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMessage.setAdapter(new BaseQuickAdapter<HashMap<String, String>, BaseViewHolder>(R.layout.item_frag_message_rv, list) {
            @Override
            public void convert(BaseViewHolder helper, HashMap<String, String> item) {
                helper.setText(R.id.tv_item_message_title, item.get("title"));
                helper.setText(R.id.tv_item_message_content, item.get("messageTitle"));
                helper.setImageResource(R.id.iv_item_message_header, list.get(helper.getAdapterPosition()).get("sendId").equals("3") ? R.mipmap.message_sys : R.mipmap.message_teng);

                RelativeLayout rlMessageItem = (RelativeLayout) helper.getView(R.id.rl_item_message);
                View item_round = helper.getView(R.id.v_item_message_round);
                item_round.setBackground(redPointDrawable);

                item_round.setVisibility(item.get("count").equals("0") || item.get("count").equals("null") ? View.GONE : View.VISIBLE);

                rlMessageItem.setOnClickListener(v -> {
                    ParentRouterHelper.toMessageDetail(Integer.parseInt(list.get(helper.getAdapterPosition()).get("sendId")));
                });
            }
        });
    }

}
