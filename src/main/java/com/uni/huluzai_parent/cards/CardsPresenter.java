/*
 * Loads one page of cards for the current user and passes it to the attached view. The sort order,
 * card type and pager are sent through CardsModel. Duration cards have their amounts converted
 * from seconds to minutes in place before onCardGetSuccess. Errors are split into a message and a
 * code for onHandleFailed.
 */
package com.uni.huluzai_parent.cards;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.gardener.GardenerPostBean;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.disposables.Disposable;

public class CardsPresenter extends BasePresenter<ICardsContract.ICardsView> implements ICardsContract.ICardsPresenter {

    /**
     * Indexed by getFrom minus one in the adapter, so getFrom values 1 to 5 map to these names in
     * order.
     */
    public static final String[] card = {
            "高光套餐",
            "看宝宝套餐",
            "至尊套餐",
            "新人大礼包",
            "每周免费赠送"
    };

    @Override
    public void doGetCards(GardenerPostBean.PagerBean pager, int orderType, int type) {
        NetConnect.request(CardsModel.class)
                .params(UserHelper.getInstance().getUid(), new BlueJsonObject()
                        .putInt("orderType", orderType)//	排序类型	1最新获得，2即将到期
                        .putInt("type", type == 0 ? null : type)//	卡类型	0不传，1.高光时刻生成卡 2.看看宝宝时长卡 3.成长相册兑换卡 4.AI观察师兑换卡
                        .putInt("pageSize", pager.getPageSize())//	分页size
                        .putInt("pageNum", pager.getPageNum())//	当前页
                        .putInt("parentId", Integer.parseInt(UserHelper.getInstance().getUid()))//	家长id
                        .lock())
                .execute(new BaseObserver<CardsBean>() {


                    @Override
                    public void _onStart(Disposable d) {

                    }

                    @Override
                    public void _onNext(CardsBean cardsBean) {
                        // Skips the callback when no view is attached, for example after the
                        // activity has closed.
                        if (!isViewAttached()) return;
                        for (CardsBean.ListBean bean : cardsBean.getList()) {
                            //时长卡 秒转分钟 不足一分钟按一分钟
                            if (bean.getType() == 2) {
                                // Seconds become minutes by integer division, and a nonzero amount
                                // under a minute becomes 1: 30 gives 1, 150 gives 2, and 0 stays
                                // 0.
                                int orgCount = bean.getRemainCount() / 60;

                                int orgTime = bean.getOrgCount() / 60 == 0 && bean.getOrgCount() % 60 > 0 ? 1 : bean.getOrgCount() / 60;
                                orgCount = orgCount == 0 && bean.getRemainCount() % 60 > 0 ? 1 : orgCount;
                                // The bean is changed in place, so the view receives minutes.
                                bean.setRemainCount(orgCount);
                                bean.setOrgCount(orgTime);

                            }
                        }
                        getView().onCardGetSuccess(cardsBean);
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(msg), getJustCode(msg));
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }
}
