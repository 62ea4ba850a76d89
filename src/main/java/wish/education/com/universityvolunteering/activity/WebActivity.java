/*
 * Shows a web page in a WebView, with the page picked by the TYPE intent extra. The two pay-intro
 * types load a bundled asset page and reveal a purchase bar whose confirm button leads either to
 * login or to payment. When PRODUCT_TYPE is non-empty, a product list is fetched asynchronously
 * and the matching price is written into currentPrice. The confirm handler later copies that text
 * into the ProductsBean it passes on. The page title is mirrored into the title bar, and link taps
 * are loaded inside the same WebView.
 */
package wish.education.com.universityvolunteering.activity;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.ProductsBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PRODUCT_TYPE and TYPE are intent extra keys; the constants from MAJOR_TYPE through
     * QUERY_METHOD are the values compared against TYPE.
     */
    public static final String PRODUCT_TYPE = "product_type";
    public static final String TYPE = "TYPE";
    public static final String MAJOR_TYPE = "major";
    public static final String BATCHQUERY_TYPE = "batchquery";
    public static final String TEST_TYPE = "testprofessional";
    public static final String RANK_TYPE = "rank";
    public static final String YIFENYIDUAN_TYPE = "yifenyiduan";
    public static final String HTML_MAJOR_TYPE = "html_major";
    public static final String HTML_RECOMMEND_TYPE = "html";
    public static final String CONTACT_TYPE = "contact_type";
    public static final String CHECK_POINT_TYPE = "check_point";
    public static final String GAOKAO_NEWS_TYPE = "gaokao_news";
    public static final String QUERY_METHOD = "query_method";
    private TextView              titleTv;
    private TextView              mBackBtn;
    private RelativeLayout        viplayout;
    private TextView              currentPrice;
    private TextView              prePrice;
    private Button                mConfirmBtn;
    public static final String TAG = WebActivity.class.getName();
    @Override
    public void configViews() {
        String type = getIntent().getStringExtra(TYPE);
        String product_type = getIntent().getStringExtra(PRODUCT_TYPE);
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        viplayout = (RelativeLayout) findViewById(R.id.viplayout);
        currentPrice = (TextView) findViewById(R.id.currentprice);
        prePrice = (TextView) findViewById(R.id.price);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
        // The purchase bar is hidden by default, and only the two pay-intro branches below make it
        // visible.
        viplayout.setVisibility(View.GONE);
        // setFlags replaces every paint flag with these two, so the previous price is drawn struck
        // through and anti-aliased.
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        WebView webview = (WebView) findViewById(R.id.webview);
        // DOM storage and JavaScript are enabled here, and the wide-viewport and overview settings
        // fit wide pages to the screen width.
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        String url = null;
        if(type.equals(MAJOR_TYPE)){
            url = "http://www.volunteer-guide.example/h5/major.html";
        } else if(type.equals(BATCHQUERY_TYPE)){
            url = "http://www.volunteer-guide.example/h5/batchQuery.html";
        } else if(type.equals(TEST_TYPE)){
            url = "http://www.volunteer-guide.example/mbti";
        } else if(type.equals(RANK_TYPE)){
            url = "http://www.volunteer-guide.example/rank/rank.html";
        } else if(type.equals(YIFENYIDUAN_TYPE)){
            url = "http://www.volunteer-guide.example/yfyd/yifenyiduan.html";
        } else if(type.equals(HTML_MAJOR_TYPE)){
            url = "file:///android_asset/MajorPayIntro.html";
            viplayout.setVisibility(View.VISIBLE);
            // When the "PRODUCT_A" preference is true, the button is greyed and never gets a
            // listener, so tapping it does nothing.
            if(SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)){
                mConfirmBtn.setBackgroundResource(R.drawable.circle_oval_gray_bg);
            } else {
                mConfirmBtn.setOnClickListener(this);
            }
        } else if(type.equals(HTML_RECOMMEND_TYPE)){
            // Unlike the branch above, this one wires the button without checking any purchase
            // flag.
            mConfirmBtn.setOnClickListener(this);
            url = "file:///android_asset/MajorPayIntro.html";
            viplayout.setVisibility(View.VISIBLE);
        } else if(type.equals(CONTACT_TYPE)){
            url = "http://www.volunteer-guide.example/aboutus";
        } else if(type.equals(CHECK_POINT_TYPE)){
            url = "http://www.volunteer-guide.example/chafen/CheckPoint.html";
        } else if(type.equals(GAOKAO_NEWS_TYPE)){
            // The stored province is appended as the query value, so the news page follows the
            // region saved elsewhere.
            url = "http://www.volunteer-guide.example/api/xinwen?" +
                    "province=" + SharedPreferencesUtil.getInstance().getString("province", null);
        } else if(type.equals(QUERY_METHOD)){
            url = "http://query.score-check.example/chafen/CheckPoint.html";
        }
        // The price fetch does not depend on TYPE and runs alongside the page load.
        if (!TextUtils.isEmpty(product_type)) {
            obtainProducts(product_type);
        }
        webview.loadUrl(url);
        webview.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirmBtn:
                // An empty login token sends the user to LoginActivity with a prompt, and any
                // non-empty token goes to PayActivity.
                String token = SharedPreferencesUtil.getInstance().getString("login_token");
                Intent intent = new Intent();
                if (TextUtils.isEmpty(token)) {
                    intent.setClass(WebActivity.this, LoginActivity.class);
                    ToastUtils.showSingleToast("请先登录");
                } else {
                    ProductsBean bean = new ProductsBean();
                    // The price is whatever currentPrice shows at tap time, so if the fetch has
                    // not finished it is the layout's initial text.
                    bean.setPrice(currentPrice.getText().toString());
                    // The serial is always "A" here, regardless of the PRODUCT_TYPE that chose the
                    // displayed price.
                    bean.setSn("A");
                    intent.setClass(WebActivity.this, PayActivity.class);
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

    /**
     * Copies the loaded page's title into the title bar each time WebView reports one.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleTv.setText(view.getTitle());
        }
    }
    class MyWebViewClient extends WebViewClient {
        /**
         * Returning true stops WebView's own handling, and the explicit loadUrl keeps the
         * navigation inside this view.
         */
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
    }

    private void obtainProducts(final String productType) {
        // Asynchronous GET; the callbacks below update the price view when the response arrives.
        OkHttpClientManager.getAsyn("http://www.volunteer-guide.example/api/products", new OkHttpClientManager.ResultCallback() {


            @Override
            public void onError(Request request, Exception e) {
                // On failure only a toast is shown, and currentPrice keeps its current text.
                ToastUtils.showSingleToast(R.string.network_error);

            }

            @Override
            public void onResponse(Object response) {
                // A null response or a missing "data" array ends the callback without changing the
                // price.
                if(response == null){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonarray = jsonObject.optJSONArray("data");
                    if(jsonarray == null){
                        return;
                    }
                    LogUtils.d(TAG, "obtainProducts=" + response.toString());
                    Gson gson = new Gson();
                    List<ProductsBean> result = gson.fromJson(jsonarray.toString(), new TypeToken<List<ProductsBean>>() {
                    }.getType());
                    LogUtils.d(TAG,"result="+result.size());
                    // Each product whose serial matches productType writes its price, and if
                    // several match the last one wins; with productType "B" and products A priced
                    // "98" and B priced "198", currentPrice becomes "198".
                    for(int i=0;i<result.size(); i++){
                        if(result.get(i).getSn().equals("A")){
                            if(productType.equals("A")){
                                currentPrice.setText(result.get(i).getPrice());
                            }
                        } else if(result.get(i).getSn().equals("B")){
                            if(productType.equals("B")){
                                currentPrice.setText(result.get(i).getPrice());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON object is only logged.
                    e.printStackTrace();
                }
            }
        });

    }
}
