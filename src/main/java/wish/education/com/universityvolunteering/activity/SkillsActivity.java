/*
 * Shows the title and body of one skills article, fetched by id. configViews reads the id from the
 * launching intent and passes it to getDetail. getDetail shows a progress dialog and requests the
 * article asynchronously. In the callback, the dialog is dismissed before the JSON's data object
 * is parsed into a NewsBean, whose title and content fill the two text views. The dialog field pd
 * is shared between the request start and both callback branches.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.NewsBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class SkillsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;

    private TextView mContent;

    private TextView mBack;

    private ProgressDialog pd;

    /**
     * Extra key under which the launching intent carries the article id that configViews reads.
     */
    public static final String LIST_ITEM_ID = "list_item_id";

    private String mId;

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        mTitle = (TextView) findViewById(R.id.title);
        // Hides the toolbar title view, because the article's own title is shown in mTitle
        // instead.
        findViewById(R.id.tv_tl_title).setVisibility(View.GONE);
        mContent = (TextView) findViewById(R.id.content);

        mBack = (TextView) findViewById(R.id.btn_back);
        mBack.setOnClickListener(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra(LIST_ITEM_ID);
        getDetail(mId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 获取文章详情
     *
     * @param id 文章id
     */
    private void getDetail(String id) {
        // Reuses a dialog that is still referenced. Both callbacks cancel it and reset pd to null,
        // so the next call creates a new one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        String url = "http://api.exam-portal.example/api/skills/" + id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
            }

            @Override
            public void onResponse(Object response) {
                // The dialog is dismissed before any parsing. It therefore closes even when the
                // body is empty or the method returns early below.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }

                try {
                    JSONObject jo = new JSONObject(response.toString());
                    // optJSONObject returns null when data is missing or is not an object, so such
                    // a response leaves the views unchanged.
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    NewsBean bean = gson.fromJson(data.toString(), NewsBean.class);
                    if (bean == null) {
                        return;
                    }
                    // An empty or null field is shown as an empty string rather than being passed
                    // to setText as null.
                    mTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
                    mContent.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.skills_layout;
    }
}
