/*
 * Shows a paged, pull-to-refresh list of colleges fetched over HTTP, narrowed by three drop-down
 * tags: location province, school type and an extra category. onActivityCreated reads the
 * student's subject and province from shared preferences, builds the three option lists and
 * schedules the first refresh; each pull calls obtainCollege with the current page and the shared
 * filter bean fb. Tapping a tag opens, swaps or closes one shared PopupWindowView, and picking an
 * option there stores the value, rebuilds fb, resets page to 1 and reloads. onItemClick serves
 * both list rows and pop-up rows, telling them apart by the clicked view's children, while
 * lastClickItem records which tag the pop-up is serving.
 */
package wish.education.com.universityvolunteering.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.CollegeDetailsActivity;
import wish.education.com.universityvolunteering.activity.SearchActivity;
import wish.education.com.universityvolunteering.adapter.CollegeAdapter;
import wish.education.com.universityvolunteering.bean.CollegeScoreBean;
import wish.education.com.universityvolunteering.bean.FilterParamsBean;
import wish.education.com.universityvolunteering.bean.PopViewBean;
import wish.education.com.universityvolunteering.listener.PopDismallListener;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;
import wish.education.com.universityvolunteering.view.PopupWindowView;

public class CollegeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PopDismallListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;
    private CollegeAdapter mCollegeAdapter;
    private View mContentView;
    private ImageView mSearch;//搜索按钮

    private TextView titleTv;
    private TextView mBackBtn;

    /**
     * Page last requested: pull-down and filter changes reset it to 1, pull-up raises it, and a
     * failed or rejected reply for a page above 1 lowers it again.
     */
    private int page = 1;

    /**
     * Tag indices, used as the position argument of the arrow and colour helpers, as the pop-up's
     * filter type and as the value of lastClickItem.
     */
    private static final int PROVINCE = 0;
    private static final int MAJOR = 1;
    private static final int SUBJECT = 2;
    private TextView mProvince;
    private TextView mMajor;
    private TextView mSubject;
    /**
     * Holds only the rows parsed from the most recent reply before they are handed to the adapter.
     */
    private ArrayList<CollegeScoreBean> datas = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Context mContext;
    private PopupWindowView dropView;
    private LinearLayout taglayout;
    private List<String> cityList = new ArrayList<>();
    private List<PopViewBean> provinceList = new ArrayList<>();
    private List<PopViewBean> collegeTypeList = new ArrayList<PopViewBean>();
    private List<PopViewBean> subjectList = new ArrayList<>();
    private Activity act;
    /**
     * Location options in display order; the first, 全国, is preselected and is never sent as a
     * loc_province filter.
     */
    private String[] mProvinceArray = new String[]{"全国", "北京", "天津", "重庆", "河北", "河南", "山西",
            "山东", "辽宁", "吉林", "黑龙江", "江苏", "安徽", "福建", "湖北", "湖南", "江西", "广东", "广西",
            "贵州", "四川", "云南", "海南", "陕西", "甘肃", "宁夏", "青海", "西藏", "新疆", "内蒙古"};
    /**
     * Student's province and subject from shared preferences; both are sent with every request,
     * whatever the tag filters are.
     */
    private String province;
    private String subject;
    private String[] majorsArray = {"综合", "工科", "语言", "医药", "体育", "财经", "艺术", "民族", "师范", "林业", "农业", "政法",};
    private String[] subjectArray = {"拓展", "211", "985", "双一流",};
    /**
     * Tag the pop-up was last opened for; showPopView compares it with the new filter type to
     * detect a second tap on the same tag, and onItemClick uses it to decide which filter a pop-up
     * pick sets.
     */
    private int lastClickItem = 0;
    /**
     * Current tag picks, null until the user chooses one; rebuildFilterParamBean copies all three
     * into fb.
     */
    private String locProvince;
    private String schoolType;
    private String tuozhan;
    /**
     * One bean reused by every pull, so paging and refreshing keep the filters chosen last.
     */
    private FilterParamsBean fb = new FilterParamsBean();

    public static CollegeFragment newInstance() {
        return new CollegeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be an Activity, otherwise this cast throws; act is the anchor context
        // passed to dropView.show.
        this.act = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = View.inflate(mContext, R.layout.college_layout, null);
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.listview);
        // BOTH enables pull-down (reload page 1) and pull-up (load the next page); the two
        // callbacks below handle them.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mCollegeAdapter = new CollegeAdapter(mContext);
        mListView.setAdapter(mCollegeAdapter);
        mListView.setOnItemClickListener(this);
        mSearch = (ImageView) mContentView.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        mSearch.setVisibility(View.VISIBLE);
        titleTv = (TextView) mContentView.findViewById(R.id.tv_tl_title);
        mContentView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        mProvince = (TextView) mContentView.findViewById(R.id.province);
        mMajor = (TextView) mContentView.findViewById(R.id.major);
        // The three tag labels double as click targets; their ids route to the tag cases in
        // onClick.
        mSubject = (TextView) mContentView.findViewById(R.id.subject);
        mProvince.setOnClickListener(this);
        mMajor.setOnClickListener(this);
        mSubject.setOnClickListener(this);
        titleTv.setText("院校大全");
        taglayout = (LinearLayout) mContentView.findViewById(R.id.taglayout);
        // A single pop-up serves all three tags; its list is built on the first tag tap by
        // createPopViewOrUpdate.
        dropView = new PopupWindowView(mContext);
        dropView.setPopDismallListener(this);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //configration
        subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        province = SharedPreferencesUtil.getInstance().getString("province");
        // After 500 ms the list is put into refreshing state, and the library's refresh callback
        // then loads page 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);
        //处理省份数据
        rebuildProvinceDatas(cityList, provinceList);
        rebuildMajorDatas();
        rebuildSubject();
    }

    /**
     * Builds the query from page, the stored province and subject, and any non-empty filters, then
     * fetches asynchronously; the final page parameter lets the callbacks know which page they
     * answer and roll the field back. Example: page 2 with loc_province 北京 and no other picks
     * gives ...?page=2&province=...&subject=...&loc_province=北京.
     */
    private void obtainCollege(final int page, FilterParamsBean filterParams) {
        StringBuilder sb =new StringBuilder();
        sb.append("http://www.collegeinfo.example/api/schools");
        sb.append("?").append("page=").append(page);
        sb.append("&").append("province=").append(province);
        sb.append("&").append("subject=").append(subject);
        // Location 全国 means no location filter, so it is left out just like an empty value.
        if (filterParams!=null && !TextUtils.isEmpty(filterParams.getLoc_province()) && !filterParams.getLoc_province().equals("全国")){
            sb.append("&").append("loc_province=").append(filterParams.getLoc_province());
        }
        if (filterParams!=null && !TextUtils.isEmpty(filterParams.getSchool_type())){
            sb.append("&").append("school_type=").append(filterParams.getSchool_type());
        }
        if (filterParams!=null && !TextUtils.isEmpty(filterParams.getTuozhan())){
            sb.append("&").append("tuozhan=").append(filterParams.getTuozhan());
        }
        String url = sb.toString();
        LogUtils.d("college url>>" + url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed page-3 pull sets page back to 2, so the next pull-up asks for page 3
                // again; page 1 stays 1.
                if (page > 1) CollegeFragment.this.page = page - 1;
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object result) {
                // A null result only stops the spinner, with no message and no change to the list.
                if (result == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                String response = result.toString();
                try {
                    // For page 1 the adapter is cleared before the reply is checked, so a page-1
                    // reply with a bad status or no data array leaves the list empty.
                    if (page== 1)
                        mCollegeAdapter.clearDatas();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 1 counts as success; otherwise the server's message is shown and
                    // the page is rolled back as in onError.
                    if (jsonObject.optInt("status") != 1) {
                        if (page > 1) CollegeFragment.this.page = page - 1;
                        mListView.onRefreshComplete();
                        ToastUtils.showSingleToast(jsonObject.optString("message"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        mListView.onRefreshComplete();
                        return;
                    }
                    LogUtils.d("result=" + response);
                    Gson gson = new Gson();
                    // Gson maps the data array onto CollegeScoreBean objects; for a List type it
                    // builds an ArrayList, which is what makes this cast hold.
                    datas = (ArrayList<CollegeScoreBean>) gson.fromJson(jsonArray.toString(), new TypeToken<List<CollegeScoreBean>>() {
                    }.getType());
                    LogUtils.d("result=" + datas.size());
                    mCollegeAdapter.addDatas(datas);
                    mCollegeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });
    }


    /**
     * Appends one PopViewBean per location label to provinceList, selecting only 全国; calling it
     * twice would append the labels twice.
     */
    private void rebuildProvinceDatas(List<String> list,List<PopViewBean> provinceList) {
        for (int i = 0; i < mProvinceArray.length; i++) {
            PopViewBean pvb = new PopViewBean();
            pvb.setData(mProvinceArray[i]);
            if (mProvinceArray[i].equals("全国")) {
                pvb.setSelect(true);
            } else {
                pvb.setSelect(false);
            }
            provinceList.add(pvb);
        }
    }

    /**
     * Appends one PopViewBean per school-type label to collegeTypeList, with 综合 as the only
     * preselected entry.
     */
    private void rebuildMajorDatas(){
        PopViewBean pvb ;
        for (int i = 0; i < majorsArray.length; i++) {
            pvb = new PopViewBean();
            pvb.setData(majorsArray[i]);
            if (majorsArray[i].equals("综合")) {
                pvb.setSelect(true);
            } else {
                pvb.setSelect(false);
            }
            collegeTypeList.add(pvb);
        }
    }

    /**
     * Appends one PopViewBean per extra-category label to subjectList, with 拓展 as the only
     * preselected entry.
     */
    private void rebuildSubject() {
        PopViewBean pvb ;
        for (int i = 0; i < subjectArray.length; i++) {
            pvb = new PopViewBean();
            pvb.setData(subjectArray[i]);
            if (subjectArray[i].equals("拓展")) {
                pvb.setSelect(true);
            } else {
                pvb.setSelect(false);
            }
            subjectList.add(pvb);
        }
    }

    /**
     * Toggles the pop-up for a tag. onClick sets the new filter type before calling this but
     * updates lastClickItem after, so equality means the same tag was tapped again. Example:
     * location open (lastClickItem 0), tap location again: type 0 equals 0, so it closes; tap
     * school type instead: type 1 differs, so only the data is swapped.
     */
    private void showPopView(View view, int position){
        if (dropView.isShowing()){
            //再次点击同一个标签就隐藏
            if (lastClickItem == dropView.getFilterType()){
                dropView.dismiss();
                setArrowDirection(position, false);
                setTagColor(position, false);
            }else {
                //切换到其他标签，只更新数据
                updatePopViewDatas(position);
                //把下拉按钮所在的位置设置为黄色
                setTagColor(position, true);
                //下拉箭头向上转
                setArrowDirection(position, true);
            }
        }else {
            dropView.show(act, view);
            //显示泡泡，把下拉箭头向上转
            setArrowDirection(position, true);
            //设置标签按钮文字颜色 为黄色
            setTagColor(position,true);
        }
        //抢夺所有的焦点,用不用都抢夺
        mProvince.requestFocus();
        mMajor.requestFocus();
        mSubject.requestFocus();

    }

    /**
     * Swaps the open pop-up's list to match the tag; any other position leaves it unchanged.
     */
    private void updatePopViewDatas(int position){
        if (position == PROVINCE) {
            dropView.update(provinceList, "");
        } else if (position == MAJOR) {
            dropView.update(collegeTypeList, "");
        } else if (position == SUBJECT){
            dropView.update(subjectList, "");
        }
    }

    /**
     * With up true the given tag's arrow points up and the other two are forced down, so only one
     * arrow is ever up; with up false only the given tag's arrow is touched.
     */
    private void setArrowDirection(int position,boolean up){
        Drawable downArrow = getResources().getDrawable(R.drawable.down_arrow);
        Drawable upArrow = getResources().getDrawable(R.drawable.up_arrow);
        if (up){
            switch (position) {
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
                    //其余箭头要向下转
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case MAJOR:
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;

            }
        } else {
            switch (position){
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case MAJOR:
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
            }
        }
    }
    /**
     * Same scheme as the arrows: selecting makes this tag yellow and the other two black, while
     * deselecting blackens only this one.
     */
    private void setTagColor(int position, boolean isSelect){
        if (isSelect){
            switch (position){
                case PROVINCE:
                    mProvince.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
                    mMajor.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    mSubject.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    break;
                case MAJOR:
                    mProvince.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    mMajor.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
                    mSubject.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    break;
                case SUBJECT:
                    mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
                    mProvince.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    mMajor.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
            }
        }else {
            switch (position){
                case PROVINCE:
                    mProvince.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    break;
                case MAJOR:
                    mMajor.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    break;
                case SUBJECT:
                    mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
            }
        }
    }

    /**
     * The first tag tap builds the pop-up with its item listener; later taps only replace its
     * list.
     */
    private void createPopViewOrUpdate(List<PopViewBean> list,AdapterView.OnItemClickListener listener){
        if (dropView.isCreate()){
            //只要创建就更新数据
            dropView.update(list,null);
        } else {
            //创建
            dropView.onCreate(list, listener);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts at page 1 with the current filters; page 1 also clears the
        // adapter when the reply arrives.
        page = 1;
        obtainCollege(page,fb);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request is sent, so pulls go 2, 3, and so on; a failed
        // pull gives its page back.
        page += 1;
        obtainCollege(page, fb);
    }

    @Override
    public void onClick(View v) {
        // In each tag case the order matters: filter type, then list, then showPopView, and only
        // then lastClickItem, because showPopView needs the previous lastClickItem.
        switch (v.getId()){
            case R.id.major://院校类型
                dropView.setFilterType(MAJOR);
                createPopViewOrUpdate(collegeTypeList, this);
                showPopView(taglayout,MAJOR);
                lastClickItem = MAJOR;
                break;
            case R.id.province://省份
                dropView.setFilterType(PROVINCE);
                createPopViewOrUpdate(provinceList, this);
                showPopView(taglayout, PROVINCE);
                lastClickItem = PROVINCE;
                break;
            case R.id.subject://拓展筛选
                dropView.setFilterType(SUBJECT);
                createPopViewOrUpdate(subjectList, this);
                showPopView(taglayout, SUBJECT);
                lastClickItem = SUBJECT;
                break;
            case R.id.search:
                // The search icon only opens SearchActivity; it does not affect the list or its
                // filters here.
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows contain a college_img view and pop-up rows do not, which is how one listener
        // serves both.
        View collegeImg = view.findViewById(R.id.college_img);
        if (collegeImg != null){ //如果是点击的item(ListView中的item)
            // The pull-to-refresh list puts its header at position 0, so adapter row n is at
            // position n + 1; hence the check and the minus one.
            if (position < 1){ //第0个那不是item
                return;
            }
            CollegeScoreBean collegeScoreBean = (CollegeScoreBean)mCollegeAdapter.getItem(position - 1);
            Intent intent = new Intent(mContext, CollegeDetailsActivity.class);
            // The college's name, not a numeric id, is sent as the schoolId extra.
            intent.putExtra("schoolId",collegeScoreBean.getName());
            startActivity(intent);
        }else { //如果点击的是泡泡中的item
            // A pick closes the pop-up, so every arrow is turned down; the tag text colours are
            // left as they were.
            setArrowDirection(PROVINCE, false);
            setArrowDirection(MAJOR, false);
            setArrowDirection(SUBJECT, false);
            switch (lastClickItem){
                case PROVINCE:
                    // The label is read from the pop-up's list but the selection flag is set on
                    // provinceList at the same index, which relies on both holding the same
                    // entries in the same order.
                    String province = dropView.getList().get(position).getData();
                    mProvince.setText(province);
                    reSetTagListStatus(provinceList);
                    provinceList.get(position).setSelect(true);//把点击的item设为选中状态
                    dropView.dismiss();
                    locProvince = province;
                    // Every pick reloads from page 1 with all three current picks, not just the
                    // one changed.
                    rebuildFilterParamBean();
                    break;
                case MAJOR:
                    String major = dropView.getList().get(position).getData();
                    mMajor.setText(major);
                    reSetTagListStatus(collegeTypeList);
                    collegeTypeList.get(position).setSelect(true);//把点击的item设为选中状态
                    dropView.dismiss();
                    //把院校类型保存起来
                    schoolType = major;
                    rebuildFilterParamBean();
                    break;
                case SUBJECT:
                    String subject = dropView.getList().get(position).getData();
                    mSubject.setText(subject);
                    reSetTagListStatus(subjectList);
                    subjectList.get(position).setSelect(true);//把点击的item设为选中状态
                    dropView.dismiss();
                    // The chosen label is stored and later sent as tuozhan.
                    tuozhan = subject;
                    rebuildFilterParamBean();
                    break;
            }
        }
    }

    /**
     * Copies the three stored picks into fb and restarts from page 1, so later pulls keep these
     * filters.
     */
    private void rebuildFilterParamBean(){
        fb.setLoc_province(locProvince);
        fb.setSchool_type(schoolType);
        fb.setTuozhan(tuozhan);
        page = 1;
        obtainCollege(page, fb);
    }
    /**
     * 把所有的item的状态都设为非选中状态
     * @param currentList 当前的泡泡的item
     */
    private void reSetTagListStatus(List<PopViewBean> currentList){
        // Clears every flag first, so after the caller marks the tapped item exactly one entry in
        // the list is selected.
        for (PopViewBean p : currentList){
            p.setSelect(false);
        }
    }

    /**
     * Runs when the pop-up reports a dismissal; if it is still showing it is closed and every
     * arrow and tag colour returns to its resting state.
     */
    @Override
    public void onMyDismiss() {
        if (dropView.isShowing()){
            dropView.dismiss();
            setArrowDirection(PROVINCE, false);
            setArrowDirection(MAJOR, false);
            setArrowDirection(SUBJECT, false);

            setTagColor(PROVINCE, false);
            setTagColor(MAJOR, false);
            setTagColor(SUBJECT, false);
        }
    }
}
