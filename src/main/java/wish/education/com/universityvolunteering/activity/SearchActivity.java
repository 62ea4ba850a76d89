/*
 * Lets the user type a college name and opens the college details screen for that name.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 院校搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SearchActivity.class.getName();
    private TextView mBackBtn;
    private Button mConfirmBtn;
    private EditText mName;

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_tl_title);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        // The search button is the layout's searchBtn, and onClick handles it by that id.
        mConfirmBtn = (Button) findViewById(R.id.searchBtn);
        mConfirmBtn.setOnClickListener(this);
        mName = (EditText) findViewById(R.id.edit);
        titleTv.setText("院校搜索");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.searchBtn:
                // An empty field shows 学校名不能为空 and keeps the user on this page. Otherwise the
                // typed name is sent to CollegeDetailsActivity under the schoolId extra, the same
                // key RecommendSchoolActivity fills with a college name. The text is sent
                // untrimmed, so a name made only of spaces passes this check.
                if(TextUtils.isEmpty(mName.getText().toString())){
                    ToastUtils.showSingleToast("学校名不能为空");
                    return;
                }
                Intent intent = new Intent(this, CollegeDetailsActivity.class);
                intent.putExtra("schoolId", mName.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
