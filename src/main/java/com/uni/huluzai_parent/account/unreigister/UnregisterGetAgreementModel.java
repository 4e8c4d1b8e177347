/*
 * Sends a GET to the URL given as the first parameter value, with no query map and no response
 * class; callers use only its outcome.
 */
package com.uni.huluzai_parent.account.unreigister;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class UnregisterGetAgreementModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        String url = paramValues[0].toString();
        NetClient.getInstance().get(url, null,
                baseObserver, null);
    }
}
