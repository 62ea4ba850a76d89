/*
 * Shows the settings screen. configViews finds the back button and three row layouts and makes the
 * activity their shared click listener. onClick then dispatches on the clicked view's id: back
 * closes the screen, the about row opens AboutUsActivity, and the cache row shows a toast.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mCleanCacheLayout;

    private RelativeLayout mAboutUsLayout;

    private RelativeLayout mLoginOutLayout;

    private TextView mBack;

    private TextView mTitle;

    @Override
    public void initData() {
    }

    @Override
    public void configViews() {

        mBack = (TextView) findViewById(R.id.btn_back);
        mBack.setOnClickListener(this);

        mCleanCacheLayout = (RelativeLayout) findViewById(R.id.cleancachelayout);
        mAboutUsLayout = (RelativeLayout) findViewById(R.id.aboutlayout);
        mLoginOutLayout = (RelativeLayout) findViewById(R.id.loginoutlayout);

        mCleanCacheLayout.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
        mLoginOutLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Each case matches an id that configViews gave this listener. A clicked view whose id has
        // no case falls through the switch, and nothing happens.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.cleancachelayout:
                ToastUtils.showSingleToast("清除成功");
                break;

            case R.id.aboutlayout:
                // The about screen is stacked on top of this one, so pressing back there returns
                // here.
                startActivity(new Intent(this,AboutUsActivity.class));
                break;

            case R.id.loginoutlayout:
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_layout;
    }


}
