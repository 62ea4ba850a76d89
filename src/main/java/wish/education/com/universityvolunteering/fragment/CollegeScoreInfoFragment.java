/*
 * Shows a three-column grid of five score and admission entries for a college and opens the
 * matching screen for each. The entry labels are added in onCreate in the same order as the
 * position constants, so a tapped position selects its case directly. The CollegeBean it forwards
 * is not loaded here. The fragment registers with ObservableManager under its own key in onCreate
 * and keeps the bean when function is called; the introduction fragment notifies that key after
 * its detail request succeeds. onDestroy removes the registration, and every entry first requires
 * a stored login token.
 */
package wish.education.com.universityvolunteering.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.activity.MajorDetailsSubActivity;
import wish.education.com.universityvolunteering.activity.MajorLinesActivity;
import wish.education.com.universityvolunteering.activity.MajorsActivity;
import wish.education.com.universityvolunteering.activity.ScoreLinesActivity;
import wish.education.com.universityvolunteering.activity.TouDangActivity;
import wish.education.com.universityvolunteering.activity.WebActivity;
import wish.education.com.universityvolunteering.adapter.CollegeScoreAdapter;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.listener.Function;
import wish.education.com.universityvolunteering.utils.GridSpacingItemDecoration;
import wish.education.com.universityvolunteering.utils.ObservableManager;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

/**
 * 学院分数信息
 */

public class CollegeScoreInfoFragment extends Fragment  implements CollegeScoreAdapter.OnItemClickListener,Function<Void, Object> {

    public static final String TAG = "CollegeScoreInfoFragment";
    /**
     * Intent extra key under which the bean goes to every destination that receives it.
     */
    public static final String MAJORS_KEY = "college_majors";
    private Context mContext;
    private Activity act;
    private View mContentView;
    private RecyclerView mRecyclerView;
    private CollegeScoreAdapter mCollegeScoreAdapter;
    /**
     * Null until function has been called, so items tapped earlier pass it as it is.
     */
    private CollegeBean collegeBean;

    private List<String> datas = new ArrayList<>();

    /**
     * These values equal adapter positions and follow the insertion order of datas in onCreate, so
     * reordering either one breaks the mapping.
     */
    private static final int LINIANFENSHU = 0; //历年分数线
    private static final int KAISHEZHUANYE = 1; //开设专业
    private static final int TOUDANGXIAN = 2; //投档线
    private static final int ZHUANYEFENSHU = 3; //专业分数线
    private static final int ZHAOSHENGJIANZHANG = 4; //招生简章

    public static CollegeScoreInfoFragment newInstance(String schoolId) {
        CollegeScoreInfoFragment fragment = new CollegeScoreInfoFragment();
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

        // Registered in onCreate and removed in onDestroy with the same key and instance, so the
        // registration spans the whole fragment lifetime, including times when no view exists.
        ObservableManager.getInstance().registerObserver("CollegeScoreInfoFragment",this);
        datas.add("历年分数线");
        datas.add("开设专业");
        datas.add("投档线");
        datas.add("专业分数线");
        datas.add("招生简章");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.mContentView = View.inflate(mContext, R.layout.fragment_college_score_layout, null);

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        // Three columns, so the five entries fill one row of three and one row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,0, true));
        mCollegeScoreAdapter = new CollegeScoreAdapter(mContext);
        mRecyclerView.setAdapter(mCollegeScoreAdapter);
        // datas was already filled in onCreate, which runs before onCreateView.
        mCollegeScoreAdapter.addDatas(datas);
        mCollegeScoreAdapter.setmOnItemClickListener(this);

        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null){
            String schoolId = getArguments().getString("schoolId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ObservableManager.getInstance().removeObserver("CollegeScoreInfoFragment",this);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position){
            case LINIANFENSHU://历年分数线
                // An empty or missing token opens LoginActivity and returns without opening the
                // entry. The same check repeats in every case.
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))){
                    startActivity(new Intent(mContext,LoginActivity.class));
                   return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(mContext, ScoreLinesActivity.class);
                intent1.putExtra(MAJORS_KEY, collegeBean);
                startActivity(intent1);

                break;

            case KAISHEZHUANYE://开设专业
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))){
                    startActivity(new Intent(mContext,LoginActivity.class));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, MajorsActivity.class);
                intent.putExtra(MAJORS_KEY, collegeBean);
                startActivity(intent);

                break;

            case TOUDANGXIAN: //投档线

                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))){
                    startActivity(new Intent(mContext,LoginActivity.class));
                    return;
                }

                Intent webIntent = new Intent(mContext,WebActivity.class);
                // The flag defaults to false, which opens a WebActivity page with fixed TYPE and
                // product_type extras and no bean. When it is true, setClass replaces WebActivity
                // with TouDangActivity, which receives the bean.
                if(!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A",false)){
                    webIntent.putExtra("TYPE", "html_major");
                    webIntent.putExtra("product_type", "A");
                }else {
                    webIntent.setClass(mContext, TouDangActivity.class);
                    webIntent.putExtra(MAJORS_KEY, collegeBean);
                }
                startActivity(webIntent);

                break;

            case ZHUANYEFENSHU://专业分数线
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))){
                    startActivity(new Intent(mContext,LoginActivity.class));
                    return;
                }
                Intent webIntent1 = new Intent(mContext,WebActivity.class);
                // Same switch as the previous case, with MajorLinesActivity as the destination
                // when the flag is true.
                if(!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A",false)){
                    webIntent1.putExtra("TYPE", "html_major");
                    webIntent1.putExtra("product_type", "A");
                }else {
                    webIntent1.setClass(mContext, MajorLinesActivity.class);
                    webIntent1.putExtra(MAJORS_KEY, collegeBean);
                }
                startActivity(webIntent1);
                break;

            case ZHAOSHENGJIANZHANG: //招生简章
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))){
                    startActivity(new Intent(mContext,LoginActivity.class));
                    return;
                }
                Intent intent2 = new Intent();
                intent2.setClass(mContext, MajorDetailsSubActivity.class);
                intent2.putExtra(MAJORS_KEY, collegeBean);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the first argument as the bean and always returns null. A first argument that is not
     * a CollegeBean throws ClassCastException, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Void function(Object... params) {
       collegeBean = (CollegeBean)params[0];
        return null;
    }
}
