/*
 * Shows one block of text fetched by name: either a major's introduction or a school's admissions
 * brochure, depending on which serializable extra the intent carries. A "major_details" MajorBean
 * takes priority and leaves the title hidden. Otherwise a "college_majors" CollegeBean shows the
 * title "招生简章" and loads the brochure behind a progress dialog. With neither extra, the screen
 * stays empty. Each request is an asynchronous GET whose "data" object is written into the content
 * view. The major text is parsed as HTML, while the brochure text is set as plain text.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.bean.MajorBean;
import wish.education.com.universityvolunteering.bean.MajorDetailsBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class MajorDetailsSubActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CollegeDetailsSubActivity";

    private TextView mBackBtn;
    private TextView content;
    private CollegeBean cb;
    private MajorBean mb;
    private TextView titleTv;
    /**
     * Only the brochure path uses this dialog.
     */
    private ProgressDialog pd;

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        titleTv.setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        content = (TextView) findViewById(R.id.content);
        // The major extra is checked first, so the college extra is read only when it is absent.
        mb = (MajorBean) getIntent().getSerializableExtra("major_details");
        if (mb != null) {
            obtainMajorDetails(mb);
        } else {
            titleTv.setText("招生简章");
            titleTv.setVisibility(View.VISIBLE);
            cb = (CollegeBean) getIntent().getSerializableExtra("college_majors");
            // With no college extra either, nothing is requested and the content stays blank.
            if (cb == null) return;
            obtainJianzhang(cb);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and only the back button is handled.
        if (v.getId() == mBackBtn.getId()) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.major_sub_layout;
    }

    private void obtainMajorDetails(MajorBean mb) {
        // The major name is appended as is to the query string.
        String url = "http://www.volunteer-api.example/api/zhuanye?name=" + mb.getMajor_name();
        OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                // A null response is ignored, and the content keeps its current text.
                if (response == null) return;
                try {
                    JSONObject job = new JSONObject(response.toString());
                    JSONObject jd = job.optJSONObject("data");
                    if (jd == null) return;
                    LogUtils.d(TAG, "result=" + response.toString());
                    Gson gson = new Gson();
                    // The later replace removes the two-character sequence backslash-n, not real
                    // newlines, before the introduction is parsed as HTML.
                    MajorDetailsBean mdb = gson.fromJson(jd.toString(), MajorDetailsBean.class);
                    //解析html格式
                    content.setText(Html.fromHtml(mdb.getMajor_introduce().replace("\\n", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON shows a toast here, unlike the brochure path, which only
                    // prints it.
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });
    }

    private void obtainJianzhang(CollegeBean cb) {
        // An existing dialog is reused instead of stacking a second one.
        if (null == pd) {
            pd = ProgressDialogView.progressLoading(this);
        }
        String url = "http://www.volunteer-api.example/api/schools/jianzhang?school=" + cb.getSchool_name();
        OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The dialog is cancelled only if still showing, then dropped so a later call
                // creates a new one.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                if (response == null) return;
                try {
                    JSONObject job = new JSONObject(response.toString());
                    JSONObject jd = job.optJSONObject("data");
                    if (jd == null) return;
                    LogUtils.d(TAG, "result=" + response.toString());
                    // optString gives an empty string when "content" is missing, which blanks the
                    // view.
                    content.setText(jd.optString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
