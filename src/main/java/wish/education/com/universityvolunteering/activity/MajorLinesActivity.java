/*
 * Shows per-major admission score lines for one school and lets the user re-filter them by
 * province, year and subject through one shared dropdown popup. initData takes the school from the
 * intent and requests lines using the saved province, the first entry of dateArray and the
 * school's type. configViews wires the three filter tabs and builds their option lists,
 * preselecting the saved province and subject. Tapping a tab records it in lastClickItem and
 * opens, swaps or closes the popup. Picking an option updates that tab's text and selection flag,
 * then refetches using the current text of all three tabs. obtainMajorlines shares the progress
 * dialog field pd and replaces the adapter's rows on each successful response.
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
import wish.education.com.universityvolunteering.adapter.MajorlinesAdapter;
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

/**
 * 专业线
 *
 */
public class MajorLinesActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener,PopDismallListener{


    private TextView mBackBtn;
    private TextView titleTv;
    private static final String TAG = "MajorLinesActivity";
    private ListView mListView;
    private MajorlinesAdapter mMajorlinesAdapter;
    private CollegeBean collegeBean;
    /**
     * Overwritten by each parsed response; the adapter keeps its own copy of the rows it shows.
     */
    private ArrayList<MajorlinesBean> datas = new ArrayList<>();
    /**
     * Created lazily by obtainMajorlines and set back to null after cancel, so the next request
     * creates a fresh dialog.
     */
    private ProgressDialog pd;
    private TextView mProvince;
    private TextView mDate;
    private TextView mSubject;
    //省份
    private String[] mProvinceArray = { "北京", "天津", "重庆", "河北", "河南", "山西", "山东", "辽宁", "吉林", "黑龙江", "江苏", "安徽", "福建", "湖北", "湖南", "江西", "广东", "广西", "贵州", "四川", "云南", "海南","陕西","甘肃","宁夏","青海","西藏","新疆","内蒙古"};
    private List<String> cityList = new ArrayList<String>();
    /**
     * One bean per entry of mProvinceArray; the select flag marks the province currently chosen.
     */
    private List<PopViewBean> provinceList = new ArrayList<>();

    //年份选择
    private String[] dateArray = {"2016","2015","2014"};
    /**
     * One bean per entry of dateArray, with the same select-flag meaning as provinceList.
     */
    private List<PopViewBean> dateList = new ArrayList<>();

    //学科
    private String[] subjectArray = {"理科","文科"};
    /**
     * One bean per entry of subjectArray, with the same select-flag meaning.
     */
    private List<PopViewBean> subjectList = new ArrayList<>();

    //筛选标识
    private static final int PROVINCE = 0;
    private static final int DATE = 1;
    private static final int SUBJECT = 2;
    /**
     * Tab whose popup was opened most recently; onItemClick uses it to know which list a clicked
     * index belongs to, and showPopView uses it to detect a repeat tap on the same tab.
     */
    private int lastClickItem = PROVINCE;

    private LinearLayout taglayout;
    /**
     * One popup serves all three tabs; createPopViewOrUpdate swaps in the list for whichever tab
     * was tapped.
     */
    private PopupWindowView dropView;
    /**
     * Saved preference values used both as initial tab text and to preselect matching options.
     */
    private String defaultHightLightProvince;
    private String defaultHightLightSubject;
    /**
     * Kept so that every refetch from a filter change targets the same school.
     */
    private String schoolName;
    @Override
    public int getLayoutId() {
        return R.layout.majorlines_layout;
    }

    @Override
    public void initData() {
        // Reads the school under the "college_majors" extra; without it no request is made and the
        // list stays empty.
        collegeBean = (CollegeBean) getIntent().getSerializableExtra("college_majors");
        if(collegeBean==null){
            return;
        }
        schoolName = collegeBean.getSchool_name();
        // The first request combines the saved province, dateArray[0] as the year and the incoming
        // school's type.
        String province = SharedPreferencesUtil.getInstance().getString("province");
        CollegeBean tempBean = new CollegeBean();
        tempBean.setSchool_name(schoolName);
        tempBean.setLoc_province(province);
        tempBean.setCreate_year(dateArray[0]);
        tempBean.setSchool_type(collegeBean.getSchool_type());
        obtainMajorlines(tempBean);
    }

    @Override
    public void configViews() {

        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        // The title is hidden because the filter tabs take its place.
        titleTv.setVisibility(View.GONE);

        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);

        mProvince = (TextView) findViewById(R.id.province);
        mDate = (TextView) findViewById(R.id.date);
        mSubject = (TextView) findViewById(R.id.subject);

        mProvince.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mSubject.setOnClickListener(this);

        mMajorlinesAdapter = new MajorlinesAdapter(MajorLinesActivity.this);
        mListView.setAdapter(mMajorlinesAdapter);

        taglayout = (LinearLayout) findViewById(R.id.taglayout);
        dropView = new PopupWindowView(MajorLinesActivity.this);
        dropView.setPopDismallListener(this);
        defaultHightLightProvince   = SharedPreferencesUtil.getInstance().getString("province");
        defaultHightLightSubject = SharedPreferencesUtil.getInstance().getString("subject_key");
        // The tab texts double as filter state: onItemClick reads them back to fill the values it
        // does not change.
        mProvince.setText(defaultHightLightProvince);
        mSubject.setText(defaultHightLightSubject);
        // Must run after the two defaultHightLight fields are read, since the rebuild methods
        // compare entries against them to set the select flags.
        rebuildProvinceDatas(cityList,provinceList);
        rebuildDateDatas();
        rebuildSubject();
    }

    /**
     * Sends one async GET for the bean's year, school, province and subject and shows the result
     * in the list.
     */
    private void obtainMajorlines(CollegeBean collegeBean){
        // If a dialog from an earlier request is still held, it is reused rather than stacked.
        if(pd == null){
            pd = ProgressDialogView.progressLoading(this);
        }
        // School type doubles as the subject; any value other than the two entries of subjectArray
        // is replaced by the saved subject_key. From onItemClick it already holds the subject tab
        // text, so it passes through unchanged.
        String subjectType = collegeBean.getSchool_type();
        if(!(subjectType.equals("理科") || subjectType.equals("文科"))){
            subjectType = SharedPreferencesUtil.getInstance().getString("subject_key");
        }
        String url = "http://www.campus-data.example/api/schools/majorlines?year="+collegeBean.getCreate_year()+"&school="+collegeBean.getSchool_name()+ "&province="+collegeBean.getLoc_province()+"&subject="+subjectType;
        LogUtils.d(TAG,"result="+url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Cancels and clears pd so the next call creates a new dialog.
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object repsonse) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // A null response returns without touching the list, so the previous rows stay
                // visible.
                if(repsonse == null){
                    return;
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(repsonse.toString());
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // With no "data" array the method returns before clearing, so the rows
                        // from the previous filter remain.
                        if(jsonArray == null){
                            return;
                        }
                        LogUtils.d(TAG,"result="+repsonse.toString());
                        Gson mGson = new Gson();
                        datas = (ArrayList<MajorlinesBean>) mGson.fromJson(jsonArray.toString(), new TypeToken<List<MajorlinesBean>>() {}.getType());
                        LogUtils.d(TAG,"result="+datas.size());
                        // An empty result clears the list and shows a "no data" toast. Otherwise
                        // the list is cleared before adding, so rows from the last filter never
                        // mix with the new ones.
                        if(datas==null || datas.size() == 0){
                            mMajorlinesAdapter.clearDatas();
                            ToastUtils.showSingleToast("暂无数据");
                        }else{
                            mMajorlinesAdapter.clearDatas();
                            mMajorlinesAdapter.addDatas(datas);
                            mMajorlinesAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showSingleToast("数据返回出现异常");
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // For each tab, the filter type is set on the popup before showPopView, and lastClickItem
        // is updated after it. This order lets showPopView compare the previous tab with the new
        // one. Example: province popup open, tap date; DATE differs from PROVINCE, so the list is
        // swapped. Tap province again while its popup is open; both are PROVINCE, so the popup
        // closes.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.subject:
                //学科
                dropView.setFilterType(SUBJECT);
                createPopViewOrUpdate(subjectList,this);
                showPopView(taglayout, SUBJECT);
                lastClickItem = SUBJECT;
                break;
            case R.id.date:
                //时间
                dropView.setFilterType(DATE);
                createPopViewOrUpdate(dateList, this);
                showPopView(taglayout, DATE);
                lastClickItem = DATE;
                break;
            case R.id.province:
                //省份
                dropView.setFilterType(PROVINCE);
                createPopViewOrUpdate(provinceList, this);
                showPopView(taglayout,PROVINCE);
                lastClickItem = PROVINCE;
                break;
        }
    }
    //省份构造数据源
    private void rebuildProvinceDatas(List<String> cityLists, List<PopViewBean> provinceLists){
        for(String province:mProvinceArray){
            PopViewBean bean = new PopViewBean();
            bean.setData(province);
            if(province.equals(defaultHightLightProvince)){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
            provinceLists.add(bean);
        }
    }
    //招生年份数据构造
    private void rebuildDateDatas(){
        // The bound 3 matches dateArray's length. The entry equal to the literal, which is
        // dateArray[0] and the year initData requests, starts selected.
        for(int i=0;i<3;i++){
            PopViewBean bean = new PopViewBean();
            bean.setData(dateArray[i]);
            if(dateArray[i].equals("2016")){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
            dateList.add(bean);
        }
    }

    //学科
    private void rebuildSubject(){
        // The bound 2 matches subjectArray's length; the entry equal to the saved subject starts
        // selected.
        for(int i=0;i<2;i++){
            PopViewBean bean = new PopViewBean();
            bean.setData(subjectArray[i]);
            if(subjectArray[i].equals(defaultHightLightSubject)){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
            subjectList.add(bean);
        }
    }
    private void setTagColor(int index,boolean isTagClick) {
    }

    /**
     * If the popup is open and the same tab is tapped again, it closes and that tab's arrow points
     * down. If open and a different tab is tapped, its content is swapped and that tab's arrow
     * points up. If closed, it opens under the anchor.
     */
    private void showPopView(View anchor,int type){
        if(dropView.isShowing()){
            if(lastClickItem==dropView.getFilterType()){
                dropView.dismiss();
                setArrowDirection(type, false);
                return;
            }
            //更新数据
            updatePopViewDatas(type);
            setArrowDirection(type, true);
        }else{
            dropView.show(this,anchor);
            setArrowDirection(type, true);
        }
        mProvince.requestFocus();
        mDate.requestFocus();
        mSubject.requestFocus();
    }

    /**
     * Maps a filter type to its option list; any other value leaves the popup unchanged.
     */
    private void updatePopViewDatas(int type) {
        if(type == PROVINCE){
            //省份
            dropView.update(provinceList, "");
        }else if(type == DATE){
            //日期
            dropView.update(dateList, "");
        }else if(type == SUBJECT){
            //学科
            dropView.update(subjectList, "");
        }
    }

    //up: true 向上箭头
    private void setArrowDirection(int type, boolean up) {
        Drawable drawableUpArrows = getResources().getDrawable(R.drawable.up_arrow);
        Drawable drawableDownArrows = getResources().getDrawable(R.drawable.down_arrow);
        if(up){
            switch (type){
                case PROVINCE:
                    //省份
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableUpArrows,null);
                    mDate.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    break;
                case DATE:
                    //招生年份
                    mDate.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableUpArrows,null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    break;
                case SUBJECT:
                    //科目
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableUpArrows,null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    mDate.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    break;
                default:
                    break;
            }
        }else{
            switch (type){
                case PROVINCE:
                    //省份
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    break;
                case DATE:
                    //招生年份
                    mDate.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    break;
                case SUBJECT:
                    //科目
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableDownArrows,null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first call builds the popup with this list and listener. Later calls only swap the list,
     * so the listener given at creation stays in effect.
     */
    private void createPopViewOrUpdate(List<PopViewBean> datas,AdapterView.OnItemClickListener listener){
        //首次 未创建
        if(!dropView.isCreate()){
            dropView.onCreate(datas,listener);
        }else{
            dropView.update(datas, null);
        }
    }

    /**
     * Index i is applied both to the popup's list and to the matching field list, which relies on
     * the popup currently holding that same list. Example: pick index 2 on the date tab; mDate
     * shows dateArray[2], dateList flags are cleared and entry 2 is selected, then the request
     * uses the current province and subject texts.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //箭头恢复
        setArrowDirection(PROVINCE, false);
        setArrowDirection(DATE, false);
        setArrowDirection(SUBJECT, false);
        // A new bean per selection, so the request carries only the school name and the three
        // filter values.
        CollegeBean collegeBeanTemp = new CollegeBean();
        switch (lastClickItem){
            case PROVINCE:
                PopViewBean bean = dropView.getList().get(i);
                String province = bean.getData();
                mProvince.setText(province);
                reSetTagListStatus(provinceList);
                provinceList.get(i).setSelect(true);
                dropView.dismiss();
                rebuildCollegeBeanToObtainMajorlines(collegeBeanTemp, schoolName, province, mDate.getText().toString(), mSubject.getText().toString());
                break;
            case DATE:
                PopViewBean bean1 = dropView.getList().get(i);
                String date = bean1.getData();
                mDate.setText(date);
                reSetTagListStatus(dateList);
                dateList.get(i).setSelect(true);
                dropView.dismiss();
                rebuildCollegeBeanToObtainMajorlines(collegeBeanTemp, schoolName, mProvince.getText().toString(), date, mSubject.getText().toString());
                break;
            case SUBJECT:
                PopViewBean bean2 = dropView.getList().get(i);
                String subject = bean2.getData();
                mSubject.setText(subject);
                reSetTagListStatus(subjectList);
                subjectList.get(i).setSelect(true);
                dropView.dismiss();
                rebuildCollegeBeanToObtainMajorlines(collegeBeanTemp, schoolName, mProvince.getText().toString(), mDate.getText().toString(), subject);
                break;
        }
    }
    /**
     * The subject is stored as school_type, which is the field obtainMajorlines reads as the
     * subject.
     */
    private void rebuildCollegeBeanToObtainMajorlines(CollegeBean collegeBeanTemp,String schoolName,String province,String date,String subject) {
        collegeBeanTemp.setSchool_name(schoolName);
        collegeBeanTemp.setLoc_province(province);
        collegeBeanTemp.setCreate_year(date);
        collegeBeanTemp.setSchool_type(subject);
        obtainMajorlines(collegeBeanTemp);
    }

    /**
     * Clears every flag so that, after the caller sets one, exactly one entry is selected.
     */
    private void reSetTagListStatus(List<PopViewBean> list) {
        for(PopViewBean bean:list){
            bean.setSelect(false);
        }
    }

    /**
     * Called back by the popup; it acts only while the popup is still showing and resets all three
     * arrows to down.
     */
    @Override
    public void onMyDismiss() {
        if(dropView.isShowing()){
            dropView.dismiss();
            setArrowDirection(PROVINCE, false);
            setArrowDirection(DATE, false);
            setArrowDirection(SUBJECT, false);
        }
    }
}
