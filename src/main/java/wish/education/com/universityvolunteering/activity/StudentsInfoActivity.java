/*
 * Collects the student's home province, subject track and total exam score, and saves them through
 * SharedPreferencesUtil before moving on to HomeActivity. configViews fills the form from the
 * saved province, subject_key and score values. The two subject buttons call selectedSubject,
 * which restyles them and records the choice in SELECT_SUBJECT. The city row starts CityActivity
 * for a result, and onActivityResult shows the returned province and keeps its id. confirm
 * validates the city and score, stores every value plus the subject id found by saveSubjectId,
 * then opens HomeActivity and finishes.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.SubjectBean;
import wish.education.com.universityvolunteering.constant.ActivityCode;
import wish.education.com.universityvolunteering.utils.AppUtils;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 考生信息
 */
public class StudentsInfoActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    TextView mBtnBack;
    @BindView(R.id.tv_tl_title)
    TextView mTvTitle;
    @BindView(R.id.li_ke)
    TextView mLiKe;
    @BindView(R.id.wen_ke)
    TextView mWenKe;
    @BindView(R.id.tv_asi_city)
    TextView mAsiCity;
    @BindView(R.id.et_asi_score)
    EditText mAsiScore;
    /**
     * Holds SELECT_LIKE or SELECT_WEN_KE. It starts at SELECT_LIKE, only selectedSubject changes
     * it afterwards, and confirm and saveSubjectId read it.
     */
    public int SELECT_SUBJECT = SELECT_LIKE;

    public static final int SELECT_LIKE = 0;

    public static final int SELECT_WEN_KE = 1;

    /** The id of the province picked in CityActivity, saved with its name on confirm. */
    private String provinceId;

    @Override
    public void configViews() {
        mTvTitle.setText("考生信息");
        mTvTitle.setVisibility(View.VISIBLE);
        String province = SharedPreferencesUtil.getInstance().getString("province");
        String subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        if (!TextUtils.isEmpty(province)) {
            mAsiCity.setText(province);
        }

        // Any saved subject other than 理科 selects SELECT_WEN_KE. With nothing saved, the 理科 button
        // is selected by default.
        if (!TextUtils.isEmpty(subject)) {
            if (subject.equals("理科")) {
                selectedSubject(SELECT_LIKE);
            } else {
                selectedSubject(SELECT_WEN_KE);
            }
        } else {
            selectedSubject(SELECT_LIKE);
        }
        if (!TextUtils.isEmpty(score)) {
            mAsiScore.setText(score);
        }
    }

    /**
     * Highlights the chosen button in light blue with the outlined background and greys the other,
     * then records the type. Any value other than SELECT_LIKE is treated as SELECT_WEN_KE.
     */
    private void selectedSubject(int type) {
        int lightBlue = ContextCompat.getColor(this, R.color.lightblue);
        int gray = ContextCompat.getColor(this, R.color.lightgray2);
        if (type == SELECT_LIKE) {
            mLiKe.setTextColor(lightBlue);
            mWenKe.setTextColor(gray);
            mLiKe.setBackgroundResource(R.drawable.circle_oval_white_blue_bg);
            mWenKe.setBackgroundResource(R.drawable.circle_oval_white_bg);
        } else {
            mWenKe.setTextColor(lightBlue);
            mLiKe.setTextColor(gray);
            mWenKe.setBackgroundResource(R.drawable.circle_oval_white_blue_bg);
            mLiKe.setBackgroundResource(R.drawable.circle_oval_white_bg);
        }
        SELECT_SUBJECT = type;
    }

    @OnClick(R.id.li_ke)
    public void liKe() {
        selectedSubject(SELECT_LIKE);
    }

    @OnClick(R.id.wen_ke)
    public void wenKe() {
        selectedSubject(SELECT_WEN_KE);
    }

    @OnClick(R.id.bt_asi_confirm)
    public void confirm() {
        String city = mAsiCity.getText().toString();
        // Text equal to the asi_select_city string counts as no selection, the same as empty text.
        if (TextUtils.isEmpty(city) || city.equals(AppUtils.getResource().getString(R.string.asi_select_city))) {
            ToastUtils.showSingleToast("请选择生源地");
            return;
        }
        String score = mAsiScore.getText().toString();
        if (TextUtils.isEmpty(score)) {
            ToastUtils.showSingleToast("请输入高考总分");
            return;
        }
        // These keys are the ones configViews reads back, so reopening the form shows the values
        // saved here.
        SharedPreferencesUtil.getInstance().putString("province", city.trim());
        // provinceId is set only by onActivityResult. Without a new pick in this session, the
        // previously stored id is left as it is.
        if (provinceId != null) {
            SharedPreferencesUtil.getInstance().putString("provinceId", provinceId);
        }
        SharedPreferencesUtil.getInstance().putString("subject_key",
                SELECT_SUBJECT == SELECT_LIKE ? "理科" : "文科");
        SharedPreferencesUtil.getInstance().putString("score", mAsiScore.getText().toString().trim
                ());
        // Runs after SELECT_SUBJECT is final for this confirm and uses it to choose which subject
        // label to look up.
        saveSubjectId();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @OnClick(R.id.btn_back)
    public void btnBack() {
        finish();
    }

    @OnClick(R.id.ll_asi_city)
    public void setCity() {

        // The request code must match the check in onActivityResult.
        startActivityForResult(new Intent(this, CityActivity.class), ActivityCode.REQUEST_CODE_SELECT_PROVINCE);
    }

    //回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(Arrays.asList("返回状态码", requestCode, resultCode));
        //来自城市选择页面
        if (requestCode == ActivityCode.REQUEST_CODE_SELECT_PROVINCE && resultCode == ActivityCode.RESULT_CODE_SELECT_PROVINCE) {
            // A matching result that carries no intent leaves the form unchanged.
            if (data == null) {
                return;
            }
            // The picked province's name and id come back as the province and provinceId extras.
            String province = data.getStringExtra("province");
            provinceId = data.getStringExtra("provinceId");
            LogUtils.e(Arrays.asList(province, provinceId));
            // Like the province name, provinceId is saved only on confirm.
            mAsiCity.setText(province);
        }
        // Every result, handled or not, is also passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存文理科对应id
     */
    private void saveSubjectId() {
        // Reads the subject list cached under subject_list_key. If nothing is cached or the list
        // is empty, subjectId_key is not written.
        List<SubjectBean> value = SharedPreferencesUtil.getInstance().getList("subject_list_key",
                SubjectBean[].class);
        if (value == null || value.size() == 0) {
            return;
        }
        // Every bean whose label matches is written in turn. If labels repeat, the last matching
        // bean's id is the one kept.
        if (SELECT_SUBJECT == SELECT_LIKE) {
            for (SubjectBean bean : value) {
                if (bean.getLabel().equals("理科")) {
                    SharedPreferencesUtil.getInstance().putString("subjectId_key", bean.getId());
                }
            }
        } else {
            for (SubjectBean bean : value) {
                if (bean.getLabel().equals("文科")) {
                    SharedPreferencesUtil.getInstance().putString("subjectId_key", bean.getId());
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_info;
    }

    @Override
    public void initData() {

    }
}
