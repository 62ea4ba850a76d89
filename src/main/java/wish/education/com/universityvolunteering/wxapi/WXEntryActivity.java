/*
 * Activity the WeChat SDK opens with its responses: onCreate and onNewIntent both hand the intent
 * to the SDK, which calls back onResp. Only a successful authorisation response publishes its
 * code, through ObservableManager under LoginActivity.TAG. Every response that reaches onResp
 * closes the activity.
 */
package wish.education.com.universityvolunteering.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.utils.ObservableManager;

/**
 * 描述： 微信回调页，把授权登录得到的 code 交给 LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_appid), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or failed authorisations and every other response type send nothing; the page
        // only closes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ObservableManager.getInstance().notify(LoginActivity.TAG, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
