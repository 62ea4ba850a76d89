/*
 * Shows one school's header (name, type, province, logo) and a single body text picked by an int
 * the caller passes. configViews reads the serialized "collegeBean" and the "detailsType" extras
 * and binds the views. fillDatas then fills the header and hands off to setDatasByType for the
 * body; without a bean the layout stays as inflated.
 */
package wish.education.com.universityvolunteering.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.CollegeBean;

public class CollegeDetailsSubActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CollegeDetailsSubActivity";

    private TextView mBackBtn;

    private TextView titleTv;

    private TextView name;

    private TextView address;

    private ImageView collegeLogo;

    private TextView content;

    private TextView subject;

    /**
     * A caller puts one of the values 1 to 6 in the "detailsType" extra, and each value picks one
     * text field of the bean for the content view.
     */
    public static final int DETAILS = 1;

    public static final int JOB = 2;

    public static final int SHIZI = 3;

    public static final int XUEFEI = 4;

    public static final int LUQUGUIZE = 5;

    public static final int YUANXI = 6;

    @Override
    public int getLayoutId() {
        return R.layout.college_details_sub_layout;
    }

    @Override
    public void configViews() {

        CollegeBean collegeBean = (CollegeBean) getIntent().getSerializableExtra("collegeBean");
        // A missing extra gives 0, which matches no constant and falls to the default branch, so
        // the body ends up empty.
        int detailsType = getIntent().getIntExtra("detailsType", 0);

        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        titleTv.setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        collegeLogo = (ImageView) findViewById(R.id.collegelogo);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        subject = (TextView) findViewById(R.id.subject);
        content = (TextView) findViewById(R.id.content);

        fillDatas(collegeBean, detailsType);
    }

    private void fillDatas(CollegeBean collegeBean, int detailsType) {
        // Without a bean nothing is set, not even the body, so the views keep whatever the layout
        // defines.
        if (collegeBean == null) {
            return;
        }
        name.setText(TextUtils.isEmpty(collegeBean.getSchool_name()) ? "" : collegeBean.getSchool_name());
        subject.setText(TextUtils.isEmpty(collegeBean.getSchool_type()) ? "" : collegeBean.getSchool_type());
        address.setText("省份:" + collegeBean.getLoc_province());
        // The logo is requested only for a non-empty URL. Picasso scales it to 120 by 120 pixels
        // and shows the same drawable while loading and on failure.
        if (!TextUtils.isEmpty(collegeBean.getIcon_url())) {
            Picasso.get().load(collegeBean.getIcon_url())
                    .resize(120, 120)
                    .placeholder(R.drawable.home_schoole_icon)
                    .error(R.drawable.home_schoole_icon)
                    .into(collegeLogo);
        }
        setDatasByType(detailsType, collegeBean);
    }

    private void setDatasByType(int type, CollegeBean collegeBean) {
        // Each branch tests for empty first because trim on a null field would throw. With type 4,
        // for example, content shows getXuefei() with its outer whitespace cut, or "" if that
        // field is null or empty.
        switch (type) {
            case DETAILS:
                content.setText((TextUtils.isEmpty(collegeBean.getJianjie())) ? "" : collegeBean.getJianjie().trim());
                break;
            case JOB:
                content.setText((TextUtils.isEmpty(collegeBean.getJiuye())) ? "" : collegeBean.getJiuye().trim());
                break;
            case SHIZI:
                content.setText((TextUtils.isEmpty(collegeBean.getShizi())) ? "" : collegeBean.getShizi().trim());
                break;
            case XUEFEI:
                content.setText((TextUtils.isEmpty(collegeBean.getXuefei())) ? "" : collegeBean.getXuefei().trim());
                break;
            case LUQUGUIZE:
                content.setText((TextUtils.isEmpty(collegeBean.getLuquguize())) ? "" : collegeBean.getLuquguize().trim());
                break;
            case YUANXI:
                content.setText((TextUtils.isEmpty(collegeBean.getYuanxi())) ? "" : collegeBean.getYuanxi().trim());
                break;
            default:
                // Passing null clears the text, which a TextView shows the same as an empty
                // string.
                content.setText(null);
                break;
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBackBtn.getId())
            finish();
    }

}
