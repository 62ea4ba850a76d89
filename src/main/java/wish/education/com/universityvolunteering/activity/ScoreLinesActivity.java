/*
 * Shows a college's score lines by province and subject, and lets the user change both filters
 * from a drop-down popup. initData takes the college from the college_majors extra and requests
 * lines for the user's stored home province. configViews binds the two filter headers and builds
 * their option lists with the stored province and subject preselected. Picking an option updates
 * the header text and selection flags, then calls obtainMajorlines again with the school name and
 * the chosen province and subject; its reply replaces the adapter rows. lastClickItem records
 * which header opened the popup, so it decides both which list a tap belongs to and whether a
 * second tap closes the popup.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.adapter.ScorelinesAdapter;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.bean.MajorlinesBean;
import wish.education.com.universityvolunteering.bean.PopViewBean;
import wish.education.com.universityvolunteering.listener.PopDismallListener;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;
import wish.education.com.universityvolunteering.view.PopupWindowView;

public class ScoreLinesActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PopDismallListener {

    private static final String TAG = "ScoreLinesActivity";
    private CollegeBean collegeBean;
    private TextView mBackBtn;
    private ListView mListView;
    private TextView titleTv;
    private ScorelinesAdapter mScorelinesAdapter;
    private ArrayList<MajorlinesBean> datas = new ArrayList<>();
    private ProgressDialog pd;
    private LinearLayout taglayout;
    /**
     * Name of the college from the intent, reused for every later filter request.
     */
    private String schoolName;

    private TextView mProvince,mSubject;
    private String[] mProvinceArray = { "北京", "天津", "重庆", "河北", "河南", "山西", "山东", "辽宁","吉林", "黑龙江",

            "江苏", "安徽", "福建",   "湖北", "湖南", "江西",   "广东", "广西",

            "贵州", 	"四川", "云南", "海南",   "陕西", "甘肃", "宁夏", "青海", "西藏",

            "新疆", "内蒙古" };
    private List<String> cityList = new ArrayList<>();
    private List<PopViewBean> provinceList = new ArrayList<>();
    private String[] subjectArray = {"理科","文科"};
    private List<PopViewBean> subjectList = new ArrayList<>();
    private PopupWindowView dropView;
    /**
     * Stored province and subject from preferences, used as the initial header text and to mark
     * the preselected popup entries.
     */
    private String defaultHightLightProvince,defaultHightLightSubject;
    private final static int PROVINCE = 0;
    private final static int SUBJECT = 2;
    /**
     * Header that last opened the popup, PROVINCE or SUBJECT; onItemClick uses it to pick the
     * option list that a tapped position refers to.
     */
    private int lastClickItem = PROVINCE;
    @Override
    public int getLayoutId() {
        return R.layout.scorelines_layout;
    }

    @Override
    public void initData() {
        collegeBean = (CollegeBean) getIntent().getSerializableExtra("college_majors");
        // Without the extra, nothing is requested and the list stays empty.
        if(collegeBean == null){
            return;
        }
        schoolName = collegeBean.getSchool_name();
        String province = SharedPreferencesUtil.getInstance().getString("province");
        //默认显示本省

        CollegeBean cb = new CollegeBean();
        // Copies the college into a new bean with loc_province replaced by the home province.
        // school_type is copied as well, but obtainMajorlines sends it only if it is 理科 or 文科;
        // otherwise it sends the stored subject.
        cb.setSchool_name(schoolName);
        cb.setLoc_province(province);
        cb.setCreate_year(collegeBean.getCreate_year());
        cb.setSchool_type(collegeBean.getSchool_type());
        obtainMajorlines(cb);


    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        titleTv.setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);

        mProvince = (TextView) findViewById(R.id.province);
        mSubject = (TextView) findViewById(R.id.subject);

        mProvince.setOnClickListener(this);
        mSubject.setOnClickListener(this);
        mScorelinesAdapter = new ScorelinesAdapter(this);
        mListView.setAdapter(mScorelinesAdapter);
        taglayout = (LinearLayout) findViewById(R.id.taglayout);
        dropView = new PopupWindowView(this);
        dropView.setPopDismallListener(this);

        defaultHightLightProvince = SharedPreferencesUtil.getInstance().getString("province");
        defaultHightLightSubject = SharedPreferencesUtil.getInstance().getString("subject_key");

        mProvince.setText(defaultHightLightProvince);
        mSubject.setText(defaultHightLightSubject);
        rebuildProvinceDatas(cityList,provinceList);
        rebuildSubject();
    }
    /**
     * 获取专业线
     */
    private void obtainMajorlines(CollegeBean collegeBean) {

        // A dialog left from an earlier request is reused rather than stacked. Both callbacks
        // cancel it and null the field, so the next request creates a new one.
        if(pd == null){
            pd = ProgressDialogView.progressLoading(ScoreLinesActivity.this);
        }
        String type;
        // Only the exact strings 理科 or 文科 are sent as the subject. Any other school_type, such as
        // a category copied from the college in initData, falls back to the stored subject_key.
        // Filter requests pass the subject header's text, which is checked the same way.
        if(collegeBean.getSchool_type().equals("理科") || collegeBean.getSchool_type().equals("文科")){
            type = collegeBean.getSchool_type();
        } else {
            type = SharedPreferencesUtil.getInstance().getString("subject_key");
        }
        String url = "http://www.school-data.example/api/schools/scores?school="+collegeBean.getSchool_name()+"&province="+collegeBean.getLoc_province()+"&subject="+type;
        LogUtils.d(TAG,"result="+url);
        OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                // The dialog is closed before anything else on both outcomes, so none of the early
                // returns below leave it showing.
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                if(response == null)
                    return ;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    if(jsonArray == null){
                        return;
                    }

                    LogUtils.d(TAG, "result="+response.toString());
                    Gson gson = new Gson();
                    datas = gson.fromJson(jsonArray.toString(), new TypeToken<List<MajorlinesBean>>() {
                    }.getType());

                    LogUtils.d(TAG , "result="+datas.size());
                    // An empty result shows 暂无数据 and returns before clearDatas, so the lines from
                    // the previous filter stay on screen.
                    if(datas == null || datas.size() == 0){
                        ToastUtils.showSingleToast("暂无数据");
                        return ;
                    }
                    // Clearing first makes each successful request replace the shown lines instead
                    // of appending to them.
                    mScorelinesAdapter.clearDatas();
                    mScorelinesAdapter.addDatas(datas);
                    mScorelinesAdapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.province:
                // The filter type is set before showPopView while lastClickItem still holds the
                // previous header, and showPopView compares the two. Clicking the same header
                // while its popup is open therefore closes it, and clicking the other header swaps
                // the list in place. lastClickItem is updated only afterwards for that reason.
                dropView.setFilterType(PROVINCE);

                createPopViewOrUpdate(provinceList,ScoreLinesActivity.this);
                showPopView(taglayout, PROVINCE);
                lastClickItem = PROVINCE;
                break;
            case R.id.subject:
                dropView.setFilterType(SUBJECT);
                createPopViewOrUpdate(subjectList,ScoreLinesActivity.this);
                showPopView(taglayout, SUBJECT);
                lastClickItem = SUBJECT;
                break;
            default:
                break;
        }
    }



    /**
     * Appends one option per entry of mProvinceArray and marks only the entry equal to the stored
     * province as selected; for example, a stored 河南 marks just that entry. It adds without
     * clearing, so it is meant to run once, from configViews.
     */
    private void rebuildProvinceDatas(List<String> city,List<PopViewBean> dataList) {
        for (String s : mProvinceArray) {
            PopViewBean popViewBean = new PopViewBean();
            popViewBean.setData(s);
            if (s.equals(defaultHightLightProvince)) {
                popViewBean.setSelect(true);
            } else {
                popViewBean.setSelect(false);
            }
            dataList.add(popViewBean);
        }

    }
    /**
     * Works like rebuildProvinceDatas for the two subjects; the loop bound of 2 matches the length
     * of subjectArray.
     */
    private void rebuildSubject(){
        for(int n =0; n < 2; n++){
            PopViewBean popViewBean = new PopViewBean();
            popViewBean.setData(subjectArray[n]);
            if(subjectArray[n].equals(defaultHightLightSubject)){
                popViewBean.setSelect(true);
            } else {
                popViewBean.setSelect(false);
            }
            subjectList.add(popViewBean);
        }
    }
    /**
     * There are three cases. If the popup is closed, it opens under parentView with this header's
     * arrow up. If it is open for the same header, it closes and the arrow turns down. If it is
     * open for the other header, updatePopViewDatas swaps in the new list and the arrows flip.
     */
    private void showPopView(View parentView, int flag) {
        if (dropView.isShowing()) {
            if(lastClickItem == dropView.getFilterType()){
                dropView.dismiss();
                setArrowDirection(flag, false);
                return;
            } else {
                updatePopViewDatas(flag);
                setArrowDirection(flag, true);
            }
        } else {
            dropView.show(ScoreLinesActivity.this, parentView);
            setArrowDirection(flag, true);
        }
        mProvince.requestFocus();
        mSubject.requestFocus();

    }

    private void updatePopViewDatas(int flag) {
        if (flag == PROVINCE) {
            dropView.update(provinceList, "");
        } else if (flag == SUBJECT){
            dropView.update(subjectList , "");
        }
    }
    /**
     * Turning one arrow up also turns the other header's arrow down, since a single popup serves
     * both headers. Turning one down leaves the other unchanged.
     */
    private void setArrowDirection(int index,boolean isUp){
        Drawable upImg = getResources().getDrawable(R.drawable.up_arrow);
        Drawable downImg = getResources().getDrawable(R.drawable.down_arrow);
        if(isUp){
            switch (index){
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null, upImg,null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null, downImg,null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null, upImg,null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null, downImg,null);
                    break;
            }
        } else {
            switch (index){
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null, downImg,null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null, downImg,null);
                    break;
            }
        }
    }

    /**
     * The item click listener is attached only on first creation; later calls just replace the
     * list shown.
     */
    private void createPopViewOrUpdate(List<PopViewBean> dataList,AdapterView.OnItemClickListener onItemClickListener){
        if(dropView.isCreate()){
            dropView.update(dataList,null);
        } else {
            dropView.onCreate(dataList, onItemClickListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both arrows are reset because the popup is dismissed after every pick.
        setArrowDirection(PROVINCE,false);
        setArrowDirection(SUBJECT,false);
        CollegeBean cb = new CollegeBean();
        switch (lastClickItem){
            case PROVINCE:
                // The text is read from the popup's current list, while the selected flag is set
                // in provinceList at the same position, so the two lists must be in the same
                // order.
                String provinceStr = dropView.getList().get(position).getData();
                mProvince.setText(provinceStr);
                // Clearing every flag before setting one leaves a single selected option per list.
                reSetTagListStatus(provinceList);
                provinceList.get(position).setSelect(true);
                dropView.dismiss();
                // The new request uses the chosen province together with whatever subject the
                // other header currently shows.
                rebuildCollegeBeanToObtainMajorlines(cb,schoolName,provinceStr,mSubject.getText().toString());
                break;
            case SUBJECT:
                String subjectStr = dropView.getList().get(position).getData();
                mSubject.setText(subjectStr);
                reSetTagListStatus(subjectList);
                subjectList.get(position).setSelect(true);
                dropView.dismiss();
                rebuildCollegeBeanToObtainMajorlines(cb,schoolName,mProvince.getText().toString(),subjectStr);
                break;
        }
    }
    private void rebuildCollegeBeanToObtainMajorlines(CollegeBean cb,String schoolName,String province,String subject){
        cb.setSchool_name(schoolName);
        cb.setLoc_province(province);
        cb.setSchool_type(subject);
        obtainMajorlines(cb);
    }
    private void reSetTagListStatus(List<PopViewBean> dataList){
        for(PopViewBean pvb : dataList){
            pvb.setSelect(false);
        }
    }

    @Override
    public void onMyDismiss() {
        if(dropView.isShowing()){
            dropView.dismiss();
            setArrowDirection(PROVINCE,false);
            setArrowDirection(SUBJECT,false);
        }
    }

    private void setTagColor(int postion,boolean isHighlight){
    }
}
