/*
 * Sends the card-list GET request. The first param, the user id from the presenter, is placed into
 * the path template through restFulParam, and the second param is the request map. The response is
 * parsed into CardsBean for the observer.
 */
package com.uni.huluzai_parent.cards;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import java.util.Map;

public class CardsModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        String url = "https://center.parentapp.example/hlzjz/api/card/v1/parent/?/cards";
        Map<String, Object> requestParam = (Map<String, Object>) paramValues[1];
        url = super.restFulParam(url, paramValues[0].toString());
        NetClient.getInstance().get(url, requestParam, observer, CardsBean.class);
    }
}
