/*
 * Lets the user pick a province and returns it to the caller. The province list comes from a
 * cached preference string or, if that is empty, from the server, and its "data" array is parsed
 * into CityBean items. Each name gets a first letter from its pinyin, and the items are sorted by
 * that letter. A deduplicated, sorted letter index feeds the SideBar. Touching a letter scrolls
 * the list, and tapping a row returns the name and id through setResult. The cache is written only
 * after a reply parses into a non-empty list.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.adapter.SideBarAdapter;
import wish.education.com.universityvolunteering.bean.CityBean;
import wish.education.com.universityvolunteering.constant.ActivityCode;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;
import wish.education.com.universityvolunteering.view.SideBar;

public class CityActivity extends BaseActivity {


    @BindView(R.id.tv_tl_title)
    TextView mTvTitle;
    @BindView(R.id.btn_back)
    TextView mBtnBack;
    @BindView(R.id.lv_ac_city)
    ListView mLvCity;
    @BindView(R.id.txt_show_current_letter)
    TextView mShowCurrentLetter;
    @BindView(R.id.sb_ac_side_bar)
    SideBar mSideBar;

    private SideBarAdapter sideBarAdapter;
    /**
     * Every bean passed to chineseToPinyin is appended here and the list is never cleared, so it
     * holds all beans from every fillData call.
     */
    private List<CityBean> mList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        mTvTitle.setText("选择省份");
        mTvTitle.setVisibility(View.VISIBLE);
        mBtnBack.setText("考生信息");
        mBtnBack.setVisibility(View.VISIBLE);

        mSideBar.setOnCurrentLetterListener(new SideBar.OnCurrentLetterListener() {
            @Override
            public void showCurrentLetter(String letter) {
                mShowCurrentLetter.setVisibility(View.VISIBLE);
                mShowCurrentLetter.setText(letter);
                // -1 means no item starts with that letter, and the list is left where it is.
                int position = sideBarAdapter.getCurrentLetterPosition(letter);
                if (position != -1) {
                    mLvCity.setSelection(position);
                }
            }

            @Override
            public void hideCurrentLetter() {
                mShowCurrentLetter.setVisibility(View.GONE);
            }
        });
        sideBarAdapter = new SideBarAdapter(this, R.layout.adapter_side_bar);
        mLvCity.setAdapter(sideBarAdapter);
        getDatas();

    }


    private void getDatas() {
        // Holds the full raw reply text that parseData cached earlier.
        String data = SharedPreferencesUtil.getInstance().getString("province_data");
        if (!TextUtils.isEmpty(data)) {
            parseData(data);
        } else {
            // The network is used only when the cache is missing or empty.
            obtainProvinceDatas();
        }
    }


    private void parseData(final String data) {
        LogUtils.e("city data:"+data);
        JSONArray array;
        try {
            JSONObject jObj = new JSONObject(data);
            // A reply without a data array (e.g. a server error) is neither cached nor shown.
            array = jObj.optJSONArray("data");
            if (array == null) {
                return;
            }
            Gson gson = new Gson();
            List<CityBean> list = gson.fromJson(array.toString(), new TypeToken<List<CityBean>>() {
            }.getType());
            // An empty parsed list is neither cached nor shown.
            if (list == null || list.size() == 0) {
                return;
            }
            //省份信息缓存
            SharedPreferencesUtil.getInstance().putString("province_data",data);
            LogUtils.d("obtainProvinceDatas=" + list.size());
            fillData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void obtainProvinceDatas() {
        // A successful body goes straight to parseData, which both caches and displays it.
        OkHttpClientManager.getAsyn("http://www.volunteer-app.example/api/provinces", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the screen only logs and shows a toast, so the list stays empty.
                LogUtils.e(request.toString() + " " + e.getMessage());
                ToastUtils.showSingleToast(CityActivity.this.getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                parseData(response.toString());
            }
        });
    }

    private void fillData(List<CityBean> list) {
        chineseToPinyin(list);//将汉字转为拼音和首字母，便于排序
        //按首字母排序
        Collections.sort(mList, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean o1, CityBean o2) {
                // "#" sorts before "A" because '#' has a lower char value than 'A'.
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        });
        //抽离首字母
        List<String> letter = new ArrayList<>();
        // Collects one letter per item, duplicates included, for example [#, A, A, B].
        for (int i = 0; i < mList.size(); i++) {
            letter.add(mList.get(i).getFirstLetter());
        }
        //去除重复
         List<String> finalLetters = removeDuplicate(letter);
        // The HashSet in removeDuplicate loses order, so the letters are sorted again; [#, A, A,
        // B] becomes [#, A, B].
        Collections.sort(finalLetters, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // The side bar gets the letters and the adapter gets the sorted beans, so each letter maps
        // to its first row.
        mSideBar.setLetter(finalLetters);
        sideBarAdapter.setDatas(mList);
    }

    /**
     * 将传递进来的数据模型填充name和firstLetter属性
     */
    public void chineseToPinyin(List<CityBean> list) {
        for (int j = 0; j < list.size(); j++) {
            CityBean bean = list.get(j);
            // Uses the first character of the name's short pinyin, uppercased; a short pinyin
            // starting with "b" gives "B".
            char first = PinyinHelper.getShortPinyin(list.get(j).getName()).substring(0, 1).toUpperCase().charAt(0);
            if (first >= 'A' && first <= 'Z') {
                bean.setFirstLetter(String.valueOf(first));
            } else {
                // Any character outside A–Z is grouped under "#".
                bean.setFirstLetter("#");//首字母无法识别
            }
            mList.add(bean);//把这个经过汉字转拼音的模型放入集合
        }
    }


    /**
     * 去除参数list中重复的元素，不考虑顺序问题
     *
     * @param list 源数据
     * @param <T>  数据类型
     */
    public <T> List<T> removeDuplicate(List<T> list) {
        // The list is modified in place and returned; afterwards it follows the HashSet's
        // iteration order.
        HashSet<T> tempSet = new HashSet<>(list);
        list.clear();
        list.addAll(tempSet);
        return list;
    }


    @OnItemClick(R.id.lv_ac_city)
    public void onCityItem(AdapterView<?> parent, View view, int position, long id) {
        // A plain ListView has no header here, so the position is used directly as the adapter
        // index.
        CityBean bean = (CityBean) sideBarAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("province", bean.getName());
        intent.putExtra("provinceId", bean.getId());
        // The caller reads the "province" and "provinceId" extras under
        // RESULT_CODE_SELECT_PROVINCE.
        setResult(ActivityCode.RESULT_CODE_SELECT_PROVINCE, intent);
        finish();
    }


    @OnClick(R.id.btn_back)
    public void btnBack() {
        finish();
    }
}
