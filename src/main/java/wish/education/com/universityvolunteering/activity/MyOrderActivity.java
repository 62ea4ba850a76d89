/*
 * Shows the start and end dates of the user's privilege whose code is "A". configViews wires the
 * back button and title, then calls checkPrivileges. With a saved login token, checkPrivileges
 * sends an async request carrying the token and parses the "data" array into PrivilegesBean items.
 * Each item with code "A" has its dates written into the two labels by updateExpired. Without a
 * token, or on a network error, the labels keep their layout text.
 */
package wish.education.com.universityvolunteering.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.PrivilegesBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    private TextView mBeginExpirydate;
    private TextView mEndExpirydate;
    private TextView mTitle;
    private TextView mBack;

    @Override
    public int getLayoutId() {
        return R.layout.order_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        mTitle = (TextView) findViewById(R.id.tv_tl_title);
        mBack = (TextView) findViewById(R.id.btn_back);
        mBeginExpirydate = (TextView) findViewById(R.id.begin_expirydate);
        mEndExpirydate = (TextView) findViewById(R.id.end_expirydate);
        mBack.setOnClickListener(this);
        mTitle.setText("我的订单");
        checkPrivileges();
    }

    /**
     * 权限检查
     */
    public void checkPrivileges() {
        // With no saved token the request is skipped entirely.
        String loginToken = SharedPreferencesUtil.getInstance().getString("login_token");
        if(TextUtils.isEmpty(loginToken)){
            return;
        }
        OkHttpClientManager.getAsynWithHeader("https://www.campus-data.example/api/privileges", loginToken, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                if(response == null){
                    return;
                }
                LogUtils.d("checkPrivileges>>"+response.toString());
                if(TextUtils.isEmpty(response.toString())){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if(jsonArray == null){
                        return;
                    }
                    List<PrivilegesBean> result = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PrivilegesBean>>(){}.getType());
                    // Each matching item overwrites the labels, so if several have code "A" the
                    // last one in the array is shown.
                    for(int i=0;i<result.size();i++){
                        PrivilegesBean data = result.get(i);
                        if(data.getCode().equals("A")){
                            String beginAt = data.getBeginAt();
                            String expiredAt = data.getExpiredAt();
                            updateExpired(beginAt,expiredAt);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows only the first 8 characters of each value; both strings must have at least 8
     * characters, or substring throws StringIndexOutOfBoundsException.
     */
    private void updateExpired(String beginAt, String expiredAt) {
        mBeginExpirydate.setText("生效日期："+beginAt.substring(0, 8));
        mEndExpirydate.setText("失效日期："+expiredAt.substring(0, 8));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
