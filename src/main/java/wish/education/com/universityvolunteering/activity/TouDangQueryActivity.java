/*
 * Lets the user choose a province and a subject stream from wheel pickers, type a full university
 * name, and then opens TouDangActivity with those three values packed into a CollegeBean. The
 * province options are parsed from JSON cached in SharedPreferences, and the stream options are
 * two fixed entries. Previously saved choices are read back from preferences and shown at once.
 * The picker callbacks overwrite selectProvince and selectSubject, and the confirm button checks
 * both fields plus the typed name before it navigates.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.CityBean;
import wish.education.com.universityvolunteering.bean.CollegeBean;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;
import wish.education.com.universityvolunteering.utils.ToastUtils;

public class TouDangQueryActivity extends BaseActivity implements View.OnClickListener {

    public static final  String  TAG = "TouDangQueryActivity";
    private TextView              mTitle;
    private TextView              mBackBtn;
    private RelativeLayout        provincelayout;
    private RelativeLayout        subjectlayout;
    private TextView              province;
    private TextView              subject;
    private EditText              editText;
    /**
     * Province names in the order of the cached JSON array; while this is empty the province row
     * ignores taps.
     */
    private List<String>          cityList = new ArrayList<>();

    private List<String>          subjectList = new ArrayList<>();

    /**
     * Starts as the value stored under "province" and is replaced by the picker; it must be
     * non-empty for confirm to proceed.
     */
    private String selectProvince;

    private String                selectSubject;

    private LinearLayout          pickerlayout;

    private Button                mConfirmBtn;


    @Override
    public void initData() {
        // Both option lists are filled here, so the pickers opened in onClick depend on this
        // having run.
        subjectDatas();
        setCityList();
    }

    @Override
    public void configViews() {
        mTitle = (TextView) findViewById(R.id.tv_tl_title);
        mTitle.setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        provincelayout = (RelativeLayout) findViewById(R.id.layout);
        subjectlayout = (RelativeLayout) findViewById(R.id.subjectlayout);
        province = (TextView) findViewById(R.id.province);
        subject = (TextView) findViewById(R.id.subject);
        editText = (EditText) findViewById(R.id.edit);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
        mBackBtn.setOnClickListener(this);
        provincelayout.setOnClickListener(this);
        subjectlayout.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Restored values count as selections, so a user with saved choices can confirm without
        // opening either picker.
        selectProvince = SharedPreferencesUtil.getInstance().getString("province");
        selectSubject = SharedPreferencesUtil.getInstance().getString("subject_key");

        province.setText(selectProvince);
        subject.setText(selectSubject);

    }

    private void setCityList() {
        // Reads the province payload stored earlier under "province_data"; if it is missing or
        // empty, a network-error toast is shown and cityList stays empty.
        String data = SharedPreferencesUtil.getInstance().getString("province_data");
        if(!TextUtils.isEmpty(data)){
            parseData(data);
        } else {
            ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
        }
    }

    /**
     * Expects an object whose "data" array maps to CityBean entries, and appends each name in
     * array order; a two-entry array gives a two-name list, so picker index 1 maps back to the
     * second entry.
     */
    private void parseData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            Gson gson = new Gson();
            List<CityBean> beans = gson.fromJson(jsonArray.toString(), new TypeToken<List<CityBean>>() {
            }.getType());
            // An empty or absent result returns before the loop and leaves cityList as it was.
            if(beans == null || beans.size() == 0){
               return;
            }
            for(CityBean bean : beans){
                cityList.add(bean.getName());
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged, and the province picker stays disabled because
            // nothing was added.
            e.printStackTrace();
        }
    }
    private void subjectDatas() {
        subjectList.add("理科");
        subjectList.add("文科");
    }
    @Override
    public int getLayoutId() {
        return R.layout.toudang_query_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout:
                if(cityList == null || cityList.size() == 0){
                    return;
                }
                OptionsPickerView provincePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker gets cityList as its only column, so options1 indexes it
                        // directly and the other two indices are unused.
                        selectProvince = cityList.get(options1);
                        province.setText(selectProvince);

                    }
                }).build();
                provincePicker.setPicker(cityList, null, null);
                provincePicker.show();
                break;
            case R.id.subjectlayout:
                OptionsPickerView subjectPicker = new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Index 0 picks the first fixed stream and index 1 picks the second.
                        selectSubject = subjectList.get(options1);
                        subject.setText(selectSubject);
                    }
                }).build();
                subjectPicker.setPicker(subjectList, null, null);
                subjectPicker.show();
                break;
            case R.id.confirmBtn:
                String name = editText.getText().toString();
                // Region and stream are checked before the name, so a user missing both sees only
                // the first message; each failure shows a toast and returns without navigating.
                if(TextUtils.isEmpty(selectProvince) || TextUtils.isEmpty(selectSubject)){
                    ToastUtils.showSingleToast("请选择学校地区和文理科");
                    return;
                }
                if(TextUtils.isEmpty(name)){
                    ToastUtils.showSingleToast("请输入大学全称");
                    return;
                }
                Intent intent = new Intent(this, TouDangActivity.class);
                CollegeBean bean = new CollegeBean();
                bean.setSchool_name(name);
                bean.setLoc_province(selectProvince);
                // The stream choice travels in the school type field of the bean.
                bean.setSchool_type(selectSubject);
                intent.putExtra("college_majors", bean);
                // The source page is identified by the simple class name, so renaming this class
                // changes the value the next screen receives.
                intent.putExtra("fromPage", TouDangQueryActivity.class.getSimpleName());
                startActivity(intent);
                break;
        }
    }
}
