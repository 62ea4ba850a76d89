/*
 * Activity the WeChat SDK opens with payment results: the intent from onCreate or onNewIntent goes
 * to the SDK, which calls back onResp. For a pay response it shows one of three toasts, for
 * success, user cancel or any other error code. Only success notifies the two observers through
 * ObservableManager, passing true. Other response types show nothing, and the activity closes
 * after each response.
 */
package wish.education.com.universityvolunteering.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.RecommendSchoolActivity;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 描述： 微信支付回调页，支付成功时通知 HomeActivity 重查权限、RecommendSchoolActivity 显示全部院校
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // setIntent first, so getIntent() reflects the latest result when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.showSingleToast("支付成功");
                ObservableManager.getInstance().notify(HomeActivity.TAG, true);
                ObservableManager.getInstance().notify(RecommendSchoolActivity.TAG, true);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showSingleToast("支付已取消");
            } else {
                ToastUtils.showSingleToast("支付失败");
            }
        }
        finish();
    }
}
