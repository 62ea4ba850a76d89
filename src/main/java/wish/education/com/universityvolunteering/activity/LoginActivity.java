/*
 * Login screen with two routes: a phone number plus SMS verification code, or WeChat
 * authorization. The code button is guarded by isNotClick, which stays set while a code request or
 * its countdown runs and is cleared on each failure path. Both login routes finish the same way:
 * they store the token, notify the "ExaminationFragment" observer, fetch the user profile with the
 * token, upload any locally saved score, and close. The WeChat route sends an auth request through
 * the WeChat SDK. function() then accepts a code as its first argument and checks it with the
 * server. For that, the activity registers with ObservableManager under TAG and unregisters in
 * onDestroy.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.EducationApplication;
import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.JsonParamsBean;
import wish.education.com.universityvolunteering.bean.UserBean;
import wish.education.com.universityvolunteering.listener.Function;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * Implementing Function lets ObservableManager hand values to this activity. The Void result is
 * always null.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Function<Void, Object> {
    /**
     * Also the key this activity registers and removes itself under in ObservableManager.
     */
    public static final String TAG = LoginActivity.class.getName();
    /**
     * This is one second beyond 60, so the first tick reads about 60s. The button is re-enabled in
     * onTick when the remaining whole seconds reach 1, not in onFinish.
     */
    private static final int FILLCODETIME = 61000;//验证码填写时间，60秒候再次获取
    private TextView mBackBtn;
    private Button mConfirmBtn;
    private EditText mPhoneEdit, mVerifyEdit;
    private Button mGetVerfyCodeBtn;
    private ImageView mWechatBtn;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Shared by doLogin and wechatLogin. Each of their callbacks cancels it and sets it back to
     * null.
     */
    private ProgressDialog pd = null;
    private IWXAPI api;
    /**
     * Set from whichever login response succeeds.
     */
    private String token;
    /**
     * Reread from the phone field on each click. doLogin sends this value, and its success path
     * saves it.
     */
    private String tel;
    private boolean isNotClick = false;//控制获取验证码点击 true=不可操作 false=可操作

    @Override
    public void initData() {
        String appid = getResources().getString(R.string.wechat_appid);
        // The app id comes from resources and must be registered before sendReq can reach the
        // WeChat client.
        api = WXAPIFactory.createWXAPI(this, appid, false);
        api.registerApp(appid);// 将应用的appId注册到微信
        // Paired with removeObserver in onDestroy, so the registry does not keep this activity
        // after it is destroyed.
        ObservableManager.getInstance().registerObserver(TAG, this);
    }

    @Override
    public void configViews() {
        ((TextView) findViewById(R.id.tv_tl_title)).setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mConfirmBtn = (Button) findViewById(R.id.loginBtn);
        mConfirmBtn.setOnClickListener(this);

        mPhoneEdit = (EditText) findViewById(R.id.phonenumberEd);
        mVerifyEdit = (EditText) findViewById(R.id.verifyEd);
        mGetVerfyCodeBtn = (Button) findViewById(R.id.getCodeBtn);
        mGetVerfyCodeBtn.setOnClickListener(this);

        mWechatBtn = (ImageView) findViewById(R.id.wechatlogin);
        mWechatBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.getCodeBtn:
                // Drops repeated taps while a code request or its countdown is still in flight.
                if (isNotClick) return;
                // Set before validation so a quick second tap is also rejected. The empty-phone
                // branch clears it again.
                isNotClick = true;
                tel = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    isNotClick = false;
                    ToastUtils.showSingleToast("手机号不能为空");
                    return;
                }
                getVerifyCode(tel);
                break;

            case R.id.loginBtn:
                String code = mVerifyEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showSingleToast("验证码不能为空");
                    return;
                }
                // The phone is reread because the user may have edited it after requesting a code.
                tel = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showSingleToast("手机号不能为空");
                    return;
                }
                doLogin();
                break;

            case R.id.wechatlogin:
                // Without the WeChat client installed, no auth request is sent.
                if (!api.isWXAppInstalled()) {ToastUtils.showSingleToast("请先安装微信客户端.");return;}
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The timestamp suffix gives each auth request its own state value.
                req.state = "wechat_login_" + System.currentTimeMillis();
                api.sendReq(req);
                break;
        }
    }

    /**
     * 登陆
     */
    private void doLogin() {
        String code = mVerifyEdit.getText().toString().trim();
        JsonParamsBean param = new JsonParamsBean();
        // The request body carries the phone from the last click and the trimmed code.
        param.setTelephone(tel);
        param.setVerifyCode(code);
        // The dialog stays up until one of the two callbacks cancels it.
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.getInstance().postAsyn("https://www.volunteer-api.example/api/auth/api-token-auth", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                // An empty body counts as a failed login.
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("登录失败，请稍后重试");
                    return;
                }
                LogUtils.d("doLogin>> response received");
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String status = json.optString("status");
                    String msg = json.optString("message");
                    // Any non-empty status passes this check. A missing "data" object still stops
                    // here and shows the server message.
                    if (TextUtils.isEmpty(status)) {
                        ToastUtils.showSingleToast(msg);
                        return;
                    }
                    JSONObject jd = json.optJSONObject("data");
                    if (jd == null) {
                        ToastUtils.showSingleToast(msg);
                        return;
                    }
                    token = jd.optString("token");
                    LogUtils.d("LoginActivity>> token received");
                    // The token and phone are saved so later requests, such as postScore, can read
                    // them from preferences.
                    SharedPreferencesUtil.getInstance().putString("login_token", token);
                    SharedPreferencesUtil.getInstance().putString("telephone_key", tel);
                    ObservableManager.getInstance().notify("ExaminationFragment", 2, 2);
                    // getUserInfo and postScore are both asynchronous, so finish() runs before
                    // either completes. postScore reads the token from preferences, which is why
                    // the putString above must come first.
                    getUserInfo(token);
                    postScore();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, param);

    }

    /**
     * 获取验证码
     *
     * @param telephone
     */
    private void getVerifyCode(String telephone) {
        JsonParamsBean param = new JsonParamsBean();
        // The "LOGIN" operation tells the server which flow the code is for.
        param.setOperation("LOGIN");
        param.setTelephone(telephone);
        OkHttpClientManager.getInstance().postAsyn("https://www.volunteer-api.example/api/verifycode/fetch", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Clearing the guard on a network failure lets the user tap again.
                isNotClick = false;
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("接口请求失败" + response);
                    isNotClick = false;
                    return;
                }
                try {
                    JSONObject obl = new JSONObject(response.toString());
                    String status = obl.optString("status");
                    // getString throws when "message" is absent. The catch below then clears the
                    // guard.
                    String msg = obl.getString("message");
                    // Only a status of "1" counts as sent. Anything else shows the server message
                    // and re-enables the button.
                    if (TextUtils.isEmpty(status) || !status.equals("1")) {
                        isNotClick = false;
                        ToastUtils.showSingleToast(msg);
                        return;
                    }
                    ToastUtils.showSingleToast(msg);
                    // The countdown starts only after the server confirms the code was sent.
                    mCountDownTimer = new CountDownTimer(FILLCODETIME, 1000) {//计时器

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: 45500 ms remaining shows "45s".
                            mGetVerfyCodeBtn.setText((millisUntilFinished / 1000) + "s");
                            // When one whole second remains, the label is reset and taps are
                            // allowed again. onFinish does nothing.
                            if (millisUntilFinished / 1000 == 1) {
                                mGetVerfyCodeBtn.setText("获取验证码");
                                isNotClick = false;
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    mCountDownTimer.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    isNotClick = false;
                }
            }
        }, param);
    }

    /**
     * 提交成绩
     */
    public static void postScore() {
        // Returns early if the score was already uploaded or no score is saved locally. Being
        // static, it reads everything it needs from preferences.
        boolean isPost = SharedPreferencesUtil.getInstance().getBoolean("post_success");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        if (isPost || TextUtils.isEmpty(score)) return;
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        // The province and subject ids are read from preferences written elsewhere.
        String province = SharedPreferencesUtil.getInstance().getString("provinceId");
        String subject = SharedPreferencesUtil.getInstance().getString("subjectId_key");
        JsonParamsBean bean = new JsonParamsBean();
        bean.setProvinceId(province);
        bean.setSubjectId(subject);
        bean.setScore(score);
        // A PUT with the login token passed alongside the body. A failure is ignored, so a later
        // call will retry.
        OkHttpClientManager.getInstance().putAsynWithHeader("https://www.volunteer-api.example/api/users/myscore", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                if (TextUtils.isEmpty(response.toString())) return;
                try {
                    JSONObject obs = new JSONObject(response.toString());
                    LogUtils.d("postScore>>" + obs);
                    String status = obs.optString("status");
                    // Only a status of "1" counts as uploaded.
                    if (TextUtils.isEmpty(status) || !status.equals("1")) {
                        return;
                    }
                    // This flag makes later calls return early, so the score is uploaded at most
                    // once after success.
                    SharedPreferencesUtil.getInstance().putBoolean("post_success", true);
                    // Passes the uploaded score to the ExaminationFragment observer with the value
                    // 1.
                    ObservableManager.getInstance().notify("ExaminationFragment", score, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the button after the activity is gone.
        if (mCountDownTimer != null) {//关闭多次获取验证码的计时器
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        ObservableManager.getInstance().removeObserver(TAG, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public Void function(Object... object) {
        // The first argument is cast to String. A null or empty code returns without a request.
        String wechatCode = (String) object[0];
        if (TextUtils.isEmpty(wechatCode)) return null;
        wechatLogin(wechatCode);//校验
        return null;
    }

    /**
     * 微信授权登录
     *
     * @param code
     */
    private void wechatLogin(String code) {
        // The code is sent as a query parameter on a GET.
        String url = "https://www.volunteer-api.example/api/auth/api-wechat-auth?code=" + code;
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("登录失败，请稍后重试");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // Here status is read as an int and must equal 1. The phone route only
                    // requires a non-empty status.
                    int status = json.optInt("status");
                    // A missing "message" throws and is handled by the catch.
                    String msg = json.getString("message");
                    if (status != 1) {
                        ToastUtils.showSingleToast(msg);
                        return;
                    }
                    JSONObject jd = json.optJSONObject("data");
                    token = jd.optString("token");
                    LogUtils.d("LoginActivity>> token received");
                    // Only the token is stored here. No phone number is saved on this route.
                    SharedPreferencesUtil.getInstance().putString("login_token", token);
                    ObservableManager.getInstance().notify("ExaminationFragment", 2, 2);
                    getUserInfo(token);
                    postScore();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param token
     */
    public void getUserInfo(String token) {
        // The token goes with the request instead of in the URL.
        OkHttpClientManager.getInstance().getAsynWithHeader("https://www.volunteer-api.example/api/users/myinfo", token, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                // A null response is dropped before toString is called on it.
                if (response == null) return;
                LogUtils.d("getUserVipCount>>" + response.toString());
                if (TextUtils.isEmpty(response.toString())) return;
                try {
                    JSONObject job = new JSONObject(response.toString());
                    JSONObject jd = job.optJSONObject("data");
                    if (jd == null) return;
                    Gson gson = new Gson();
                    // Gson maps the "data" object onto UserBean.
                    UserBean ub = gson.fromJson(jd.toString(), UserBean.class);
                    if (ub == null) return;
                    // The profile goes to the MyCountFragment observer and true goes to
                    // HomeActivity. The bean is then kept on the application instance.
                    ObservableManager.getInstance().notify("MyCountFragment", ub);
                    ObservableManager.getInstance().notify("HomeActivity", true);
                    EducationApplication.getsInstance().setUb(ub);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
