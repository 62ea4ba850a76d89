/*
 * Shows a college's introduction texts and opens a detail page for each section. After the host
 * activity is created, the school id from the arguments is sent in an asynchronous request while a
 * progress dialog shows. A successful reply is parsed into a CollegeBean. That bean fills the host
 * CollegeDetailsActivity's header views and this fragment's six text views, and is handed to
 * ObservableManager under the key that CollegeScoreInfoFragment registers with. Each of the six
 * buttons then opens CollegeDetailsSubActivity with the stored bean and a section type. The host
 * must be a CollegeDetailsActivity, because the header views are reached by casting it.
 */
package wish.education.com.universityvolunteering.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.CollegeDetailsActivity;
import wish.education.com.universityvolunteering.activity.CollegeDetailsSubActivity;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 学院介绍
 */

public class CollegeIntroductionFragment extends Fragment implements View.OnClickListener {


    public static final String TAG = "CollegeIntroductionFragment";

    private Context mContext;
    /**
     * Same object as mContext, cast in onAttach, so the fragment must be attached to an Activity
     * or that cast throws.
     */
    private Activity act;
    private View mContentView;

    public TextView detailsbtn;        //学院详情
    public TextView jobbtn;            //就业前景
    public TextView xuefeibtn;         //学费
    public TextView shizhibtn;         //师资力量
    public TextView luqubtn;           //录取规则
    public TextView shezhibtn;         //设置与院系专业介绍
    public TextView jobIntro;
    public TextView schollIntro;
    public TextView shiziIntro;
    public TextView xuefeiIntro;
    public TextView luquIntro;
    public TextView shezhiIntro;

    /**
     * Set only by a successful response, so until then the click handler puts it into the intent
     * unset.
     */
    private CollegeBean collegeBean;

    /**
     * Loading dialog shared by the request, its two callbacks and onDestroy. It is set to null
     * once closed, so the next request builds a new one.
     */
    private ProgressDialog pd;

    /**
     * Stores the id under "schoolId", the key onActivityCreated reads back. The value becomes the
     * name parameter of the detail request.
     */
    public static CollegeIntroductionFragment newInstance(String schoolId) {
        CollegeIntroductionFragment fragment = new CollegeIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.act = (Activity) mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root gets no layout params from the container.
        this.mContentView = View.inflate(mContext, R.layout.fragment_college_introduction_layout, null);

        detailsbtn = (TextView) mContentView.findViewById(R.id.detailsbtn);
        jobbtn = (TextView) mContentView.findViewById(R.id.jobbtn);
        xuefeibtn = (TextView) mContentView.findViewById(R.id.xuefeibtn);
        shizhibtn = (TextView) mContentView.findViewById(R.id.shizibtn);
        luqubtn = (TextView) mContentView.findViewById(R.id.luqubtn);
        shezhibtn = (TextView) mContentView.findViewById(R.id.shezhibtn);

        schollIntro = (TextView) mContentView.findViewById(R.id.schollintro);
        jobIntro = (TextView) mContentView.findViewById(R.id.jobintro);
        shiziIntro = (TextView) mContentView.findViewById(R.id.shiziintro);
        xuefeiIntro = (TextView) mContentView.findViewById(R.id.xuefeiintro);
        luquIntro = (TextView) mContentView.findViewById(R.id.luquintro);
        shezhiIntro = (TextView) mContentView.findViewById(R.id.shezhiintro);

        detailsbtn.setOnClickListener(this);
        jobbtn.setOnClickListener(this);
        xuefeibtn.setOnClickListener(this);
        shizhibtn.setOnClickListener(this);
        luqubtn.setOnClickListener(this);
        shezhibtn.setOnClickListener(this);


        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request starts here, once the activity exists, because the dialog and setDetials
        // both use the host activity. Without arguments nothing is loaded.
        if (getArguments() != null) {
            String schoolId = getArguments().getString("schoolId");
            obtainCollegeDetials(schoolId);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One intent is built per click and only the section type extra differs. A view id outside
        // the six cases falls to default and starts nothing.
        Intent intent = new Intent(act, CollegeDetailsSubActivity.class);
        intent.putExtra("collegeBean", collegeBean);
        switch (id) {
            case R.id.detailsbtn:
                intent.putExtra("detailsType", CollegeDetailsSubActivity.DETAILS);
                startActivity(intent);
                break;

            case R.id.jobbtn:
                intent.putExtra("detailsType", CollegeDetailsSubActivity.JOB);
                startActivity(intent);
                break;

            case R.id.xuefeibtn:
                intent.putExtra("detailsType", CollegeDetailsSubActivity.XUEFEI);
                startActivity(intent);
                break;

            case R.id.shizibtn:
                intent.putExtra("detailsType", CollegeDetailsSubActivity.SHIZI);
                startActivity(intent);
                break;

            case R.id.luqubtn:
                intent.putExtra("detailsType", CollegeDetailsSubActivity.LUQUGUIZE);
                startActivity(intent);
                break;

            case R.id.shezhibtn:
                intent.putExtra("detailsType", CollegeDetailsSubActivity.YUANXI);
                startActivity(intent);
                break;

            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open when the fragment is destroyed before any callback
        // ran.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * 获取学校详情
     *
     * @param schoolId
     */
    private void obtainCollegeDetials(String schoolId) {
        // Reuses a dialog left over from an earlier call instead of stacking a second one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(act);
        }

        // The school id may be a name typed in the search, so it is encoded for the query.
        String url = "http://www.admissions-portal.example/api/schools/detail?name=" + Uri.encode(schoolId);
        LogUtils.d("obtainCollegeDetials>>" + url);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {

                // Both callbacks close the dialog first, so it goes away whether the reply is an
                // error, empty or unparsable.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object obj) {

                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                // A null reply ends here silently: the dialog is closed and no toast is shown.
                if (obj == null) {
                    return;
                }

                try {
                    JSONObject response = new JSONObject(obj.toString());
                    // optString gives an empty string for a missing status, so such a reply takes
                    // the else branch and shows its message, which is also empty if absent.
                    if (response.optString("status").equals("1")) {
                        JSONObject dataJson = response.optJSONObject("data");
                        // optJSONObject returns null when data is missing or not an object. In
                        // that case, and when Gson yields null, the method returns with the views
                        // unchanged.
                        if (dataJson == null) {
                            return;
                        }

                        Gson gson = new Gson();
                        collegeBean = gson.fromJson(dataJson.toString(), CollegeBean.class);
                        if (collegeBean == null) {
                            return;
                        }

                        setDetials(collegeBean);
                        // Sent under the same key CollegeScoreInfoFragment registers with in its
                        // onCreate, where function stores the bean for that fragment's item
                        // clicks.
                        ObservableManager.getInstance().notify("CollegeScoreInfoFragment", collegeBean);

                    } else {
                        ToastUtils.showSingleToast(response.optString("message"));
                    }

                } catch (JSONException e) {
                    // Malformed JSON is logged and reported, and the screen keeps its previous content.
                    e.printStackTrace();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });

    }

    /**
     * Fills the host activity's header first. The founding year and affiliation go into the views
     * named address and phoneNumber with fixed prefixes.
     */
    private void setDetials(CollegeBean collegeBean) {
        ((CollegeDetailsActivity) act).address.setText("创办于：" + collegeBean.getCreate_year());
        ((CollegeDetailsActivity) act).phoneNumber.setText("隶属于：" + collegeBean.getObey());
        ((CollegeDetailsActivity) act).name.setText(collegeBean.getSchool_name());
        ((CollegeDetailsActivity) act).subject.setText(collegeBean.getSchool_type());

        // The logo is requested only for a non-empty URL, so an empty one leaves the logo view as
        // it was. The same drawable covers both loading and failure.
        if (!TextUtils.isEmpty(collegeBean.getIcon_url())) {
            Picasso.get().load(collegeBean.getIcon_url()).resize(120, 120).placeholder(R.drawable.home_schoole_icon).error(R.drawable.home_schoole_icon).into(((CollegeDetailsActivity) act).collegeLogo);
        }

        // Each text is checked for null or empty before trim, so a missing field shows an empty
        // string instead of throwing.
        schollIntro.setText(TextUtils.isEmpty(collegeBean.getJianjie()) ? "" : collegeBean.getJianjie().trim());
        jobIntro.setText(TextUtils.isEmpty(collegeBean.getJiuye()) ? "" : collegeBean.getJiuye().trim());
        shiziIntro.setText(TextUtils.isEmpty(collegeBean.getShizi()) ? "" : collegeBean.getShizi().trim());
        xuefeiIntro.setText(TextUtils.isEmpty(collegeBean.getXuefei()) ? "" : collegeBean.getXuefei().trim());
        luquIntro.setText(TextUtils.isEmpty(collegeBean.getLuquguize()) ? "" : collegeBean.getLuquguize().trim());
        shezhiIntro.setText(TextUtils.isEmpty(collegeBean.getYuanxi()) ? "" : collegeBean.getYuanxi().trim());
    }
}
