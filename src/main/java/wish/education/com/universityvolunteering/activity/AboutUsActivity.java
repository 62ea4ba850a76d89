/*
 * Shows the about screen: a fixed title, a back button that finishes the activity, and a version
 * label made from the distribution channel and the app version name.
 */
package wish.education.com.universityvolunteering.activity;

import android.view.View;
import android.widget.TextView;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.utils.DeviceUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    private TextView mVersion, mBack, mTitle;

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        mTitle = (TextView) findViewById(R.id.tv_tl_title);
        mBack = (TextView) findViewById(R.id.btn_back);
        mBack.setOnClickListener(this);
        mTitle.setText("关于我们");
        mVersion = (TextView) findViewById(R.id.version);
        // For channel "X" and version name "1.2", the label reads "X V1.2".
        mVersion.setText(DeviceUtils.getChannel(this) + " V" + DeviceUtils.getAppVersionName(AboutUsActivity.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aboutus_layout;
    }
}
