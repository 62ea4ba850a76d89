/*
 * Shows one occupation and the majors linked to it. initData reads the OccupationBean (extra
 * "occupationBean") and the type code from the Intent, then starts an asynchronous GET for that
 * occupation's majors. configViews adds a header view to the list for the occupation's name,
 * category and description, and sets the back button's text from the type. A reply with status "1"
 * and a data array replaces the adapter's contents with the parsed ProfessionalBean list.
 * Pull-to-refresh is disabled, and tapping a row does nothing.
 */
package wish.education.com.universityvolunteering.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import wish.education.com.universityvolunteering.adapter.ProfessionalAdapter;
import wish.education.com.universityvolunteering.bean.OccupationBean;
import wish.education.com.universityvolunteering.bean.ProfessionalBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 
 * 志愿志愿 职业详情
 * 
 */
public class OccupationDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	public static final String TAG = OccupationDetailActivity.class.getName();
	private TextView mBackBtn;
	private PullToRefreshListView mListView;

	private ProfessionalAdapter mProfessionalAdapter;
	
	/**
	 * Inflated with a null parent and added as a list header, so it scrolls with the majors.
	 */
	private View headerView;
	private TextView mOccupation;
	private TextView mProfessionl;
	private TextView mContent;
	private TextView mTitleTv;
	private OccupationBean ob;
	/**
	 * Replaced by the parsed list on each successful reply.
	 */
	private List<ProfessionalBean> list = new ArrayList<ProfessionalBean>(); 
	private int page = 1;
	private int type = 0;
	
	@Override
	public void initData() {
		// Both fetchProfessional and fillHeaderView read this bean, so the launching Intent must
		// carry it.
		ob = (OccupationBean) getIntent().getSerializableExtra("occupationBean");
		// If the extra is absent, type stays 0, which no case in setTitleByType matches, so the
		// back button text is left unchanged.
		type = getIntent().getIntExtra(OccupationActivity.TYPE, type);
		fetchProfessional();
	}

	@Override
	public void configViews() {
		TextView titleTv = (TextView) findViewById(R.id.tv_tl_title);
		titleTv.setVisibility(View.GONE);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.header_professinal_layout,
				null);
		mOccupation = (TextView) headerView.findViewById(R.id.occupation);
		mProfessionl = (TextView) headerView.findViewById(R.id.major);
		mContent = (TextView) headerView.findViewById(R.id.content);
		
		// Same id as the title view hidden just above.
		mTitleTv = (TextView) findViewById(R.id.tv_tl_title);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// 在setAdapter前加sectionheader
		mListView.getRefreshableView().addHeaderView(headerView);
		mListView.setOnItemClickListener(this);
		// Mode DISABLED turns off both pull directions, so the list is filled only by the single
		// request.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		mProfessionalAdapter = new ProfessionalAdapter(this);
		
		mListView.setAdapter(mProfessionalAdapter);
		fillHeaderView();
	}
	
	private void fillHeaderView() {
		mOccupation.setText(ob.getName());
		// The header's second line shows the name of the occupation's category.
		mProfessionl.setText(ob.getCategory().getName());
		mContent.setText(ob.getContent());
		
		setTitleByType(type);
		
	}
	
	@Override
	public void onClick(View v) {
		int clickID = v.getId();
		switch(clickID) {
		case R.id.btn_back:
			finish();
			break;
			default:
				break;
		
		}
	}
	
	private void fetchProfessional() {
		
		// The occupation id is put into the request path, so the server returns majors for this
		// occupation only.
		String id = ob.getId();
		
		OkHttpClientManager.getInstance().getAsyn("http://www.school-app.example/api/professions/" + id + "/majors", new OkHttpClientManager.ResultCallback() {
			
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.showSingleToast(R.string.network_error);
			}
			
			@Override
			public void onResponse(Object response) {
				LogUtils.d("fetchProfessional response>>" + response.toString());
				// An empty reply leaves the list as it is.
				if (TextUtils.isEmpty(response.toString())) {
					return;
				}

				try {
					JSONObject jo = new JSONObject(response.toString());
					// optString gives "" when the key is missing, and the next check then returns
					// quietly.
					String status = jo.optString("status");

					if (TextUtils.isEmpty(status)) {
						return;
					}

					// Statuses other than "1" are ignored and show no message.
					if (status.equals("1")) {
						JSONArray subProfessionalArr =  jo
								.optJSONArray("data");
						// optJSONArray returns null when "data" is missing or is not an array.
						if (subProfessionalArr == null) {
							return;
						}
						Gson gson = new Gson();
						list = gson.fromJson(subProfessionalArr.toString(),
								new TypeToken<List<ProfessionalBean>>() {
								}.getType());
						// Clearing before adding replaces the rows; without it a repeated reply
						// would append duplicates.
						mProfessionalAdapter.clearDatas();
						mProfessionalAdapter.addDatas(list);
						mProfessionalAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					// A malformed body is only logged; the list keeps its previous rows.
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * The title goes on the back button, not on the title view, which configViews hides.
	 */
	private void setTitleByType(int type) {

		// Uses the same four codes as OccupationSubActivity, so both screens show the same wording
		// for a type.
		switch (type) {
		case OccupationActivity.OCCUPATION_STORE_TYPE:
			mBackBtn.setText("职业选专业");
			break;
		case OccupationActivity.OCCUPATION_XUELI_TYPE:
			mBackBtn.setText("高学历人才");
			break;
		case OccupationActivity.OCCUPATION_GIRL_TYPE:
			mBackBtn.setText("女生喜欢的职业");
			break;
		case OccupationActivity.OCCUPATION_SALARY_TYPE:
			mBackBtn.setText("薪酬最高");
			break;
		default:
			break;

		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public int getLayoutId() {
		
		return R.layout.occupation_detail_layout;
	}

}
