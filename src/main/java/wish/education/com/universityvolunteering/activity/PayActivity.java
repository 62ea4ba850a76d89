/*
 * Reads the product handed in under the extra "productsbean" and registers a WeChat IWXAPI in
 * initData; configViews then shows the product's sn and price. A tap on the pay button runs wxPay,
 * which posts the sn with the stored login token, turns the JSON reply into a PayReq and sends it
 * through that same api. configViews relies on initData having already read the product. The
 * progress dialog field pd is shared between wxPay and its callbacks, which cancel and clear it
 * before they handle the reply.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.JsonParamsBean;
import wish.education.com.universityvolunteering.bean.ProductsBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 描述： 支付页，显示所购产品及价格；支付时向服务器下单取得微信支付参数，交给微信客户端，
 * 支付结果由 wxapi.WXPayEntryActivity 收到
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned only in initData; null when the extra is missing, and then the page shows only its
     * title and back button.
     */
    private ProductsBean mProduct;
    private IWXAPI api;
    /**
     * Set by wxPay and set back to null once cancelled, so the null check in each callback skips a
     * dialog that is already gone.
     */
    private ProgressDialog pd = null;

    @Override
    public int getLayoutId() {
        return R.layout.pay_layout;
    }

    @Override
    public void initData() {
        mProduct = (ProductsBean) getIntent().getSerializableExtra("productsbean");
        String appid = getResources().getString(R.string.wechat_appid);
        // The same app id goes to createWXAPI and registerApp, and this registered api is the one
        // wxPay later sends the request through.
        api = WXAPIFactory.createWXAPI(this, appid, false);
        api.registerApp(appid);
    }

    @Override
    public void configViews() {
        ((TextView) findViewById(R.id.tv_tl_title)).setText("开通VIP");
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Without a product there is nothing to name, price or order, so the pay button gets no
        // listener and wxPay cannot run with a null product.
        if (mProduct == null) return;
        ((TextView) findViewById(R.id.pay_product_name)).setText("VIP产品 " + mProduct.getSn());
        ((TextView) findViewById(R.id.pay_price)).setText(mProduct.getPrice());
        findViewById(R.id.pay_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.pay_btn) {
            wxPay();
        }
    }

    /**
     * 下单，取得微信支付参数
     */
    private void wxPay() {
        // The token saved at login goes in as a request header; the body carries only the product
        // sn.
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        JsonParamsBean param = new JsonParamsBean();
        param.setSn(mProduct.getSn());
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.getInstance().postAsynWithHeader("https://www.volunteer-api.example/api/pay/wxpay", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                // An empty body counts as a failed order.
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("下单失败，请稍后重试");
                    return;
                }
                LogUtils.d("wxPay>>" + response.toString());
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String msg = json.optString("message");
                    JSONObject jd = json.optJSONObject("data");
                    // Any non-empty status is taken as success; a missing status or missing data
                    // object shows the server's message instead, which may itself be empty.
                    if (TextUtils.isEmpty(json.optString("status")) || jd == null) {
                        ToastUtils.showSingleToast(msg);
                        return;
                    }
                    // Each PayReq field is copied from the data object under its lower-case key,
                    // e.g. prepayid into prepayId; a missing key gives an empty string from
                    // optString.
                    PayReq req = new PayReq();
                    req.appId = jd.optString("appid");
                    req.partnerId = jd.optString("partnerid");
                    req.prepayId = jd.optString("prepayid");
                    req.packageValue = jd.optString("package");
                    req.nonceStr = jd.optString("noncestr");
                    req.timeStamp = jd.optString("timestamp");
                    req.sign = jd.optString("sign");
                    // This check runs only after the order request has returned, so without WeChat
                    // installed the user sees a toast and no request is sent.
                    if (!api.isWXAppInstalled()) {ToastUtils.showSingleToast("请先安装微信客户端.");return;}
                    api.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, param);
    }
}
