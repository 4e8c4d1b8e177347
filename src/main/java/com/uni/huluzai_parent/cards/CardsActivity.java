/*
 * Shows the parent's redeem cards in a paged list that can be sorted by newest or soonest to
 * expire and filtered by card type. initData sets up the pager, adapter and both pickers, applies
 * the passed-in type, then starts a refresh. Each pull or load-more asks CardsPresenter for a page
 * using typePosition and cardPosition, and the result comes back through onCardGetSuccess or
 * onHandleFailed. Picking a sort or a type updates the label and reloads from page one. Tapping a
 * card's use button routes by that card's type and closes the screen.
 */
package com.uni.huluzai_parent.cards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.view.RefreshHelper;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.popup.SinglePickerPopup;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.BabyListEvent;
import com.uni.huluzai_parent.gardener.GardenerPostBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑换卡列表界面
 **/
@Route(path = "/cards/CardsActivity")
public class CardsActivity extends BaseActivity implements ICardsContract.ICardsView {


    /**
     * Read only in initOutDate, to preselect the type filter; 0 keeps the default label.
     */
    @Autowired(name = "cardType")
    public int cardType;//卡类型 0全部类型 1.高光时刻生成卡 2 看看宝宝时长卡 3 成长相册兑换卡 4 AI观察师兑换卡
    /**
     * Sent to the presenter as the order type; a selection sets it to the picker position plus
     * one, so 1 is newest and 2 is soonest expiry.
     */
    @Autowired(name = "screenType")
    public int typePosition;//筛选类型 1 最新获得 2 即将到期

    //标题栏
    private ToolBarView tbvCard;
    //切换排序类型的文字
    private TextView tvCardScreen;
    //切换卡类型的文字
    private TextView tvCardType;
    //购买按钮
    private TextView tvCardBuy;

    //刷新加载
    private SmartRefreshLayout refreshCard;
    //刷新的recycleView
    private RecyclerView rvCard;
    //无数据展示
    private NoneDataView ndvCard;

    /**
     * Page number and size for each request: refresh resets the number to 1, load-more adds 1, and
     * a failure rolls that increment back.
     */
    private GardenerPostBean.PagerBean pager;

    private RefreshHelper refreshHelper;

    /**
     * Keeps the list shown so far, so that later pages can be appended to it.
     */
    private CardsBean cardsBean;
    private CardsAdapter adapter;
    private CardsPresenter cardsPresenter;

    private SinglePickerPopup typePopup;
    private SinglePickerPopup cardPopup;

    private ArrayList<String> typeList;
    private ArrayList<String> cardList;
    /**
     * Card type value sent to the server. It comes from cardMap rather than a picker index,
     * because the camera entry may be missing from cardList.
     */
    private int cardPosition;

    /**
     * Maps all five labels to type values, including the camera card even when cardList does not
     * offer it.
     */
    private Map<String, Integer> cardMap;


    /**
     * 弹出选择排序
     */
    public View.OnClickListener screenClickListener = view -> showTypePopup(view);

    /**
     * 弹出选择卡类型
     */
    public View.OnClickListener cardClickListener = view -> showCardPopup(view);

    private void showTypePopup(View view) {
        // Preselects the row whose text matches the current label; indexOf gives -1 when the label
        // is not in the list.
        typePopup.showPopupWindow(typeList.indexOf(tvCardScreen.getText().toString()));
    }

    private void showCardPopup(View view) {
        cardPopup.showPopupWindow(cardList.indexOf(tvCardType.getText().toString()));
    }

    private void initList() {
        cardPosition = 0;
        typeList = new ArrayList<>();
        cardList = new ArrayList<>();
        typeList.add("最新获得");
        typeList.add("即将到期");
        cardList.add("全部类型");
        cardList.add("高光时刻生成卡");
        // The camera duration card is listed only when the child's school allows camera viewing,
        // so every entry after it moves up one place when it is absent.
        if (ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
            cardList.add("看看宝宝时长卡");
        }
        cardList.add("成长相册兑换卡");
        cardList.add("AI观察师兑换卡");

        typePopup = new SinglePickerPopup(this);
        cardPopup = new SinglePickerPopup(this);
        typePopup.setList(typeList);
        cardPopup.setList(cardList);
        tvCardScreen.setOnClickListener(screenClickListener);
        tvCardType.setOnClickListener(cardClickListener);
        typePopup.setConfrimClickListener((position, text) -> onTypeSelected(position, text));
        cardPopup.setConfrimClickListener((position, text) -> onCardSelected(position, text));

        cardMap = new HashMap<>();
        // "All types" maps to 0 when the camera is allowed, which the presenter sends as a null
        // type. Otherwise it maps to 5, which is sent as type 5.
        cardMap.put("全部类型", !ChildUtils.getCurChild().isSchoolCanSeeCamera() ? 5 : 0);
        cardMap.put("高光时刻生成卡", 1);
        cardMap.put("看看宝宝时长卡", 2);
        cardMap.put("成长相册兑换卡", 3);
        cardMap.put("AI观察师兑换卡", 4);

    }

    /**
     * Turns the incoming cardType into cardPosition and a label. For 0, the layout's label is kept
     * and the same 0-or-5 rule as cardMap applies. Any other value is found by scanning cardMap
     * for the matching number; for example, 3 gives "成长相册兑换卡" and cardPosition 3.
     */
    private void initOutDate() {
        if (cardType == 0)
            cardPosition = ChildUtils.getCurChild().isSchoolCanSeeCamera() ? 0 : 5;
        else {
            //查找与传入卡类型对应的名称
            String typeName = "";
            Iterator<String> iterator = cardMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The map value is unboxed to compare with the int, so this compares numbers, not
                // Integer references.
                if (cardMap.get(key) == cardType) {
                    typeName = key;
                    break;
                }
            }
            cardPosition = cardMap.get(typeName);
            tvCardType.setText(typeName);
        }
    }


    @Override
    public BasePresenter getPresenter() {
        return cardsPresenter;
    }

    @Override
    public void initBeforeView() {
        // Created here because getPresenter returns this field.
        cardsPresenter = new CardsPresenter();
    }

    @Override
    public void initData() {
        // The page size of 5 is also what RefreshHelper receives in onCardGetSuccess.
        pager = new GardenerPostBean.PagerBean();
        pager.setPageNum(1);
        pager.setPageSize(5);
        rvCard.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardsAdapter();
        rvCard.setAdapter(adapter);
        adapter.setBaseEventListener(this::navigateByResult);
        refreshHelper = new RefreshHelper();

        // Must run before initOutDate, which reads cardMap and writes tvCardType.
        initList();
        // Any typePosition other than 1, including the default 0, shows the soonest-expiry label;
        // the field itself is left unchanged.
        tvCardScreen.setText(typePosition == 1 ? "最新获得" : "即将到期");

        initOutDate();
        // Fires refreshListener.onRefresh, which loads page one with the filters set above.
        refreshCard.autoRefresh();
    }

    @Override
    public void initView() {
        tbvCard = findViewById(R.id.tbv_card);
        tvCardScreen = findViewById(R.id.tv_card_screen);
        tvCardType = findViewById(R.id.tv_card_type);
        tvCardBuy = findViewById(R.id.tv_card_buy);
        refreshCard = findViewById(R.id.refresh_card);
        rvCard = findViewById(R.id.rv_card);
        ndvCard = findViewById(R.id.ndv_card);
        tbvCard.setBackEvent(() -> exitPage());
        tbvCard.setWhiteStatusIcon();
        // Pull-to-refresh and load-more both go through refreshListener. That listener is a field
        // initializer, so it already exists when this runs.
        refreshCard.setOnRefreshLoadMoreListener(refreshListener);
        //购买兑换卡
        tvCardBuy.setOnClickListener(view -> ParentRouterHelper.toVipDetail("segment"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cards;
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        finish();
    }

    @Override
    public void onCardGetSuccess(CardsBean cardsBean) {
        // RefreshHelper is given the page size, the page number and the new list, and uses them to
        // choose which callback below runs.
        refreshHelper.setSize(pager.getPageSize());
        refreshHelper.setPage(pager.getPageNum());
        refreshHelper.setList(cardsBean.getList());
        refreshHelper.setSwitchListener(new RefreshHelper.SwitchListener() {
            @Override
            public void onFirstPageWithDate() {
                rvCard.setVisibility(View.VISIBLE);
                ndvCard.setVisibility(View.GONE);
                // Stores this first page so that later pages can be appended to its list.
                CardsActivity.this.cardsBean = cardsBean;
                adapter.setCardsBean(CardsActivity.this.cardsBean.getList());
            }

            @Override
            public void onFirstPageWithNoDate() {
                rvCard.setVisibility(View.GONE);
                ndvCard.setVisibility(View.VISIBLE);
                // Clears the rows so an earlier result does not remain behind the empty view.
                adapter.setCardsBean(null);
            }

            @Override
            public void onMorePageWithDate() {
                // Appends the new page to the stored list and hands the whole list back to the
                // adapter.
                CardsActivity.this.cardsBean.getList().addAll(cardsBean.getList());
                adapter.setCardsBean(CardsActivity.this.cardsBean.getList());
            }

            @Override
            public void onMorePageWithNoDate() {
            }
        });
        refreshHelper.finishLoading(refreshCard);
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        // Undoes the load-more increment so the next load-more asks for the same page again; page
        // 1 is left as it is.
        if (pager.getPageNum() > 1) {
            pager.setPageNum(pager.getPageNum() - 1);
        }
        // Both are stopped because the failed request may have come from either a refresh or a
        // load-more.
        refreshCard.finishRefresh();
        refreshCard.finishLoadMore();
        showToast(msg);
    }

    /**
     * 上下拉刷新
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            pager.setPageNum(pager.getPageNum() + 1);
            cardsPresenter.doGetCards(pager, typePosition, cardPosition);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            pager.setPageNum(1);
            cardsPresenter.doGetCards(pager, typePosition, cardPosition);
        }
    };

    /**
     * 页面跳转
     */
    private void navigateByResult(int[] status) {
        // status[0] is the card type from the adapter's use button. Cases 1 to 4 each post a
        // MainNavigationEvent for page 0 and then finish. Type 1 also posts a BabyListEvent with
        // category 1 and lock status 1, while types 2 to 4 open their own screen through
        // ParentRouterHelper. Any other value does nothing.
        switch (status[0]) {
            case 1:
                EventBus.getDefault().post(new MainNavigationEvent().setPage(0));
                EventBus.getDefault().post(new BabyListEvent().setCategory(1).setLockStatus(1));
                finish();
                break;
            case 2:
                EventBus.getDefault().post(new MainNavigationEvent().setPage(0));
                ParentRouterHelper.toCamera();
                finish();

                break;
            case 3:
                EventBus.getDefault().post(new MainNavigationEvent().setPage(0));
                ParentRouterHelper.toGrowthSingle();
                finish();
                break;
            case 4:
                EventBus.getDefault().post(new MainNavigationEvent().setPage(0));
                ParentRouterHelper.toAnalysisReportList();
                finish();
                break;
        }
    }

    /**
     * 选择排序
     */
    private void onTypeSelected(final int position, final String text) {
        // Choosing the label already shown does nothing, so no reload is sent.
        if (text.equals(tvCardScreen.getText().toString())) return;
        // Picker positions start at 0 and the order type starts at 1: position 0 gives 1 and
        // position 1 gives 2.
        typePosition = position + 1;
        tvCardScreen.setText(text);
        refreshCard.autoRefresh();
    }

    /**
     * 选择卡类型
     */
    private void onCardSelected(final int position, final String text) {
        if (text.equals(tvCardType.getText().toString())) return;
        // Looks the value up by label, not by position. Without the camera entry, "成长相册兑换卡" sits
        // at position 2 but maps to 3.
        cardPosition = cardMap.get(text);
        tvCardType.setText(text);
        refreshCard.autoRefresh();
    }


}
