/*
 * Links the card screen's view, which receives a loaded page in onCardGetSuccess, to the
 * presenter's paged doGetCards request by order and card type.
 */
package com.uni.huluzai_parent.cards;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.gardener.GardenerPostBean;

public interface ICardsContract {

    interface ICardsView extends BaseView {


        //获取卡
        void onCardGetSuccess(CardsBean cardsBean);
    }

    interface ICardsPresenter {
        //获取卡
        void doGetCards(GardenerPostBean.PagerBean pager, int orderType, int type);
    }
}
