/*
 * Shows the account tab: the signed-in user's name and avatar, or a sign-in prompt, above rows
 * that open login, settings, the store rating page, a contact web page and the order list. It
 * registers with ObservableManager under TAG in onCreate and removes itself in onDestroy. In
 * between, other code can push a UserBean through function, which redraws the header with
 * updateUserInfo. The header is first filled in onActivityCreated from the user that the
 * application holds, and the login button's label then serves as the signed-in flag that onClick
 * reads.
 */
package wish.education.com.universityvolunteering.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import wish.education.com.universityvolunteering.EducationApplication;
import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.MyOrderActivity;
import wish.education.com.universityvolunteering.activity.SettingsActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;
import wish.education.com.universityvolunteering.bean.UserBean;
import wish.education.com.universityvolunteering.listener.Function;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;
import wish.education.com.universityvolunteering.view.CircleImageView;

public class MyCountFragment extends Fragment implements View.OnClickListener, Function<Void, Object> {

    /**
     * Key for the ObservableManager registration; register and remove both use it, so they pair
     * up.
     */
    public static final String TAG = "MyCountFragment";

    /**
     * Request code the login button passes to startActivityForResult when it opens LoginActivity.
     */
    public static final int REQUESTCODEFORLOGIN = 10001;

    private Activity act;
    private Context mContext;
    private View mContentView;
    private TextView mTitle;
    private TextView mBackBtn;
    private TextView mLoginBtn;
    private TextView mUserName;
    private CircleImageView mAvatar;
    private RelativeLayout mSettingsLayout;
    private RelativeLayout mHelpLayout;
    private RelativeLayout mFeedbackLayout;
    private RelativeLayout mShareLayout;
    private RelativeLayout mHighOpinioLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout orderLayout;

    /**
     * Takes no arguments; the fragment's data comes from the application object and from observer
     * pushes.
     */
    public static MyCountFragment newInstance() {
        return new MyCountFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the attaching context to be an Activity, or a ClassCastException is
        // thrown.
        act = (Activity) mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeObserver in onDestroy, which uses the same TAG key.
        ObservableManager.getInstance().registerObserver(TAG, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = View.inflate(mContext, R.layout.fragment_count_layout, null);

        mTitle = (TextView)mContentView.findViewById(R.id.tv_tl_title);
        mTitle.setText("我的");
        mBackBtn = (TextView)mContentView.findViewById(R.id.btn_back);
        mBackBtn.setVisibility(View.GONE);
        mUserName = (TextView)mContentView.findViewById(R.id.usernametv);
        mLoginBtn = (TextView)mContentView.findViewById(R.id.loginBtn);
        mAvatar = (CircleImageView)mContentView.findViewById(R.id.avatar);
        mSettingsLayout = (RelativeLayout)mContentView.findViewById(R.id.settingsLayout);
        mHelpLayout = (RelativeLayout)mContentView.findViewById(R.id.helpLayout);
        mFeedbackLayout = (RelativeLayout)mContentView.findViewById(R.id.feedbackLayout);
        mShareLayout = (RelativeLayout)mContentView.findViewById(R.id.shareLayout);
        mHighOpinioLayout = (RelativeLayout)mContentView.findViewById(R.id.highopinionLayout);
        contactLayout = (RelativeLayout)mContentView.findViewById(R.id.contactLayout);
        orderLayout = (RelativeLayout)mContentView.findViewById(R.id.orderLayout);

        // One listener serves all these views, and onClick tells them apart by view id.
        mLoginBtn.setOnClickListener(this);
        mSettingsLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mHighOpinioLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application's stored UserBean fills the header, and a null user gives the signed-out
        // labels.
        updateUserInfo(EducationApplication.getsInstance().getUb());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                // The label only holds this text after updateUserInfo got a non-null user, so this
                // branch signs the user out first: it resets the header, shows the logout toast
                // and clears the stored account info.
                if (mLoginBtn.getText().equals("切换账号")) {
                    mLoginBtn.setText("登录");
                    mUserName.setText("登录可以修改成绩");
                    mAvatar.setImageResource(R.drawable.user_avatar_default);
                    ToastUtils.showSingleToast(mContext.getString(R.string.logout));
                    EducationApplication.getsInstance().clearPreCountInfo();
                }
                // Login opens in both states, so for a signed-in user the button works as sign out
                // and then sign in again.
                startActivityForResult(new Intent(mContext, LoginActivity.class), REQUESTCODEFORLOGIN);
                break;
            case R.id.settingsLayout:
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.highopinionLayout:
                // Opens this app's page in whatever store handles market links, if one is installed.
                String url = "market://details?id=" + mContext.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // With no app to handle the market link, startActivity throws
                // ActivityNotFoundException, which is caught here to show a toast instead of
                // crashing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showSingleToast("未找到应用市场");
                }
                break;
            case R.id.contactLayout:
                Intent contactIntent = new Intent(mContext, WebActivity.class);
                // WebActivity reads the TYPE extra, and contact_type is the value this row sends.
                contactIntent.putExtra("TYPE", "contact_type");
                startActivity(contactIntent);
                break;
            case R.id.orderLayout:
                // Orders are gated twice: with no stored login_token the login screen opens, this
                // time without a request code; with a token, a false PRODUCT_A flag shows a toast,
                // and only a true flag opens MyOrderActivity.
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    boolean isOk = SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false);
                    if (!isOk) {
                        ToastUtils.showSingleToast("您还未开通VIP权限哦~");
                    } else {
                        startActivity(new Intent(mContext, MyOrderActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableManager.getInstance().removeObserver(TAG, this);
    }

    @Override
    public Void function(Object... params) {
        LogUtils.d("MyCountFragment userBean");
        UserBean userBean = (UserBean) params[0];
        updateUserInfo(userBean);
        return null;
    }

    private void updateUserInfo(UserBean userBean) {
        // Starts from the default avatar, so a previous user's one never remains.
        mAvatar.setImageResource(R.drawable.user_avatar_default);
        // A non-null user shows the label that onClick takes as the signed-in state.
        if (userBean != null) {
            mLoginBtn.setText("切换账号");
            mUserName.setText(userBean.getNickname());
            // A null or empty avatar address keeps the default image set above; otherwise Picasso
            // shows the default while loading and falls back to it on error.
            if (!TextUtils.isEmpty(userBean.getAvator())) {
                Picasso.get().load(userBean.getAvator()).error(R.drawable.user_avatar_default)
                        .placeholder(R.drawable.user_avatar_default).into(mAvatar);
            }
        } else {
            mLoginBtn.setText("登录");
            mUserName.setText("登录可以修改成绩");
        }
    }

}
