/*
 * Hosts a WebView that, for the ZHUAN_YE_XIANG_QING type, loads a bundled asset page and shows a
 * loading dialog. When loading reaches 100%, MyWebChromeClient closes the dialog and calls the
 * page's VueCheckListInit with the name from the ZHUANYE_NAME_KEY extra. The web settings allow
 * zooming and file access and skip the cache. The page title is mirrored into the title bar, and
 * onClick handles the confirm and back buttons.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.ProductsBean;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class WebZhuanYeActivity extends BaseActivity implements View.OnClickListener{

    public static final String ZHUANYE_NAME_KEY = "ZHUANYE_NAME_KEY";
    public static final String TYPE = "TYPE";
    public static final String TAG = WebZhuanYeActivity.class.getName();
    public static final String ZHUAN_YE_XIANG_QING = "zhuan_ye_xiang_qing";
    private TextView titleTv;
    private TextView mBackBtn;
    private RelativeLayout viplayout;
    private TextView currentPrice;
    private TextView prePrice;
    private Button mConfirmBtn;
    /**
     * Shared by configViews, which creates it, and the chrome client, which cancels it and sets it
     * to null, so later load events skip the dismissal.
     */
    private ProgressDialog pd;
    @Override
    public void configViews() {
        String type = getIntent().getStringExtra(TYPE);
        String zhuanyeName = getIntent().getStringExtra(ZHUANYE_NAME_KEY);
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        // The dialog is created only if none exists yet.
        if(pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        viplayout = (RelativeLayout) findViewById(R.id.viplayout);
        currentPrice = (TextView) findViewById(R.id.currentprice);
        prePrice = (TextView) findViewById(R.id.price);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
        viplayout.setVisibility(View.GONE);
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        WebView webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Built-in zoom is on while its on-screen buttons are hidden, leaving gesture zoom only.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        webSettings.setSupportZoom(true); //设置可以支持缩放
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());//设置缓存路径
        // LOAD_NO_CACHE makes each load fetch fresh content instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client receives the view, the name and the type because it injects the name after
        // loading finishes.
        webview.setWebChromeClient(new MyWebChromeClient(webview, zhuanyeName, type));
        String url = null;
        //专业解读
        if(type.equals(ZHUAN_YE_XIANG_QING)){
            url = "file:///android_asset/index.html";
        }
        // For any other type, url stays null when passed here.
        webview.loadUrl(url);
        webview.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirmBtn:
                // Same flow as the purchase button in WebActivity: an empty token leads to login,
                // and otherwise to payment with serial "A" and the shown price.
                String token = SharedPreferencesUtil.getInstance().getString("login_token");
                Intent intent = new Intent();
                if (TextUtils.isEmpty(token)) {
                    intent.setClass(this, LoginActivity.class);
                    ToastUtils.showSingleToast("请先登录");
                } else {
                    ProductsBean bean = new ProductsBean();
                    bean.setPrice(currentPrice.getText().toString());
                    bean.setSn("A");
                    intent.setClass(this, PayActivity.class);
                    intent.putExtra("productsbean", bean);
                }
                startActivity(intent);
                break;

            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_layout;
    }

    @Override
    public void initData() {


    }
    class MyWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
    }

    class MyWebChromeClient extends WebChromeClient{
        WebView mWebView;
        String zhuanyeName;
        String type;
        /**
         * Time of the last scheduled injection; it starts at 0, so the first 100% event always
         * passes the check.
         */
        long time;
        public MyWebChromeClient(WebView view, String zhuanyeName, String type){
            this.mWebView = view;
            this.zhuanyeName = zhuanyeName;
            this.type = type;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(type.equals(ZHUAN_YE_XIANG_QING)) {
                if (newProgress == 100) {
                      // 100% events within 400 ms of the last scheduled one are dropped; events at
                      // 1000 and 1300 ms schedule once, and a further one at 1500 ms schedules
                      // again.
                      if(System.currentTimeMillis() - time > 400) {
                          time = System.currentTimeMillis();
                          // The work is posted to the view's thread and runs 100 ms later.
                          mWebView.postDelayed(new Runnable() {
                              @Override
                              public void run() {

                                  // The dialog is closed only on the first run, because it is
                                  // nulled right after.
                                  if (pd != null && pd.isShowing()) {
                                      pd.cancel();
                                      pd = null;
                                  }
                                  // escape the name so it stays inside the single-quoted JS string
                                  String safeName = zhuanyeName == null ? null
                                          : zhuanyeName.replace("\\", "\\\\").replace("'", "\\'");
                                  // The page must define a global VueCheckListInit that takes the
                                  // name as its only argument.
                                  mWebView.loadUrl("javascript:VueCheckListInit('" + safeName + "')");


                              }
                          }, 100);
                      }

                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Copies the page title into the title bar each time one is received.
            titleTv.setText(view.getTitle());
        }
    }

}
