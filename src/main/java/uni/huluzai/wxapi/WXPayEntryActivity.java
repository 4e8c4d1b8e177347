/*
 * Receives WeChat SDK callbacks for payment results and hands them to the shared WeChatPayTool. An
 * IWXAPI built on creation takes each intent, the first and any later one, through handleIntent,
 * which calls back onResp. A pay response either starts a check of the transaction or reports the
 * failure and closes the order, then ends the activity.
 */
package uni.huluzai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uni.huluzai_parent.pay.tool.WeChatPayTool;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI iwxapi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calling setIntent first keeps getIntent in step with the newest intent when the activity
        // is reused.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Codes follow the SDK's BaseResp.ErrCode values: 0 for success, -1 for a general
            // error, -2 for a user cancel.
            if (baseResp.errCode == 0) {
                WeChatPayTool.getInstance().doCheck(baseResp.transaction);
                finish();
            } else if (baseResp.errCode == -1) {
                WeChatPayTool.getInstance().onPayFailed(baseResp.errStr, baseResp.errCode, "DO_PAY");
                WeChatPayTool.getInstance().closeOrder(true);
                finish();
            } else if (baseResp.errCode == -2) {
                WeChatPayTool.getInstance().onPayFailed("用户取消", baseResp.errCode, "DO_PAY");
                WeChatPayTool.getInstance().closeOrder(true);
                finish();
            }
        }
    }
}
