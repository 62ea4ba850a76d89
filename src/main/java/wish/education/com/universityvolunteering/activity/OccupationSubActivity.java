/*
 * Lists the occupations for one of the four type codes from OccupationActivity. configViews reads
 * the code from the Intent, sets the title text, builds the adapter with that code and calls
 * fetchOccupation. fetchOccupation picks the endpoint by code, shows a loading dialog and parses
 * the "data" array into OccupationBeans. When a row is tapped, its bean and the type code are
 * passed to OccupationDetailActivity.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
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
import wish.education.com.universityvolunteering.adapter.OccupationAdapter;
import wish.education.com.universityvolunteering.bean.OccupationBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 
 * 志愿志愿 子专业，可能是行业也可能是职业
 * 
 */
public class OccupationSubActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	public static final String TAG = OccupationSubActivity.class.getName();
	private TextView mBackBtn;
	private PullToRefreshListView mListView;

	private OccupationAdapter mOccupationAdapter;
	/**
	 * Holds the most recently parsed list; the adapter is filled from it on each successful reply.
	 */
	private List<OccupationBean> list = new ArrayList<OccupationBean>();
	private ProgressDialog pd;
	private TextView mTitleTv;
	/**
	 * Kept as a field so onItemClick can pass the same code on to the detail screen.
	 */
	private int type = 0;
	
	@Override
	public void initData() {
		

	}

	@Override
	public void configViews() {
		
		mTitleTv = (TextView) findViewById(R.id.tv_tl_title);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		Intent intent = getIntent();
		// If the extra is absent, 0 is kept, which matches no title case and no URL case.
		type = intent.getIntExtra(OccupationActivity.TYPE, type);

		setTitleByType(type);
		
		// The adapter also receives the type code and may render rows differently per code.
		mOccupationAdapter = new OccupationAdapter(this, type);
		mListView.setAdapter(mOccupationAdapter);
		
		fetchOccupation(type);
		
	}
	
	private void setTitleByType(int type) {
		switch (type) {
		case OccupationActivity.OCCUPATION_STORE_TYPE:
			mTitleTv.setText("职业选专业");
			break;
		case OccupationActivity.OCCUPATION_XUELI_TYPE:
			mTitleTv.setText("高学历人才");
			break;
		case OccupationActivity.OCCUPATION_GIRL_TYPE:
			mTitleTv.setText("女生喜欢的职业");
			break;
		case OccupationActivity.OCCUPATION_SALARY_TYPE:
			mTitleTv.setText("薪酬最高");
			break;
		default:
			break;
		
		}
	}
	
	@Override
	public void onClick(View view) {
		int clickID = view.getId();
		switch(clickID) {
		case R.id.btn_back:
			finish();
			break;
			default:
				break;
		
		}
	}
	
	private void fetchOccupation(int type) {
		
		String url = null;
		// Codes 2, 3 and 4 each select a ranked list; code 1 selects the base professions
		// endpoint.
		switch (type) {
		case OccupationActivity.OCCUPATION_STORE_TYPE:
			url = "http://www.school-app.example/api/professions/";
			break;
		case OccupationActivity.OCCUPATION_XUELI_TYPE:
			url = "http://www.school-app.example/api/professions/toplike";
			break;
		case OccupationActivity.OCCUPATION_GIRL_TYPE:
			url = "http://www.school-app.example/api/professions/topgirl";
			break;
		case OccupationActivity.OCCUPATION_SALARY_TYPE:
			url = "http://www.school-app.example/api/professions/topsalary";
			break;
		default:
			break;
		
		}
		
		// A new dialog is created on each call, and each callback cancels it before handling the
		// reply.
		pd = ProgressDialogView.progressLoading(this);
		OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback() {
			
			@Override
			public void onError(Request request, Exception e) {
				if(pd != null) {
					pd.cancel();
				}
    	        ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
			}
			
			@Override
			public void onResponse(Object response) {
				if(pd != null) {
					pd.cancel();
				}
				// An empty body leaves the list unchanged once the dialog is gone.
				if (TextUtils.isEmpty(response.toString())) {
					return;
				}

				try {
					JSONObject jo = new JSONObject(response.toString());
					String status = jo.optString("status");

					if (TextUtils.isEmpty(status)) {
						return;
					}

					// Only status "1" fills the list; other statuses leave the adapter untouched
					// without a message.
					if (status.equals("1")) {
						JSONArray occupationOrNewsArr =  jo
								.optJSONArray("data");
						if (occupationOrNewsArr == null) {
							return;
						}
						Gson gson = new Gson();
						list = gson.fromJson(occupationOrNewsArr.toString(),
								new TypeToken<List<OccupationBean>>() {
								}.getType());
						// Clearing first makes each successful reply replace the rows instead of
						// appending to them.
						mOccupationAdapter.clearDatas();
						mOccupationAdapter.addDatas(list);
						mOccupationAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	@Override
	public int getLayoutId() {
		
		return R.layout.occupation_sub_layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 列表带有下拉刷新头部，位置需减一
		int p = position - 1;
		// Position 0 is the header row and gives p = -1, so nothing opens; position 3 maps to
		// adapter item 2.
		if(p < 0) {
			return;
		}
		OccupationBean ob = (OccupationBean) mOccupationAdapter.getItem(p);
		Intent intent = new Intent(this, OccupationDetailActivity.class);
		// OccupationDetailActivity reads both extras: the bean under "occupationBean" and the code
		// under TYPE.
		intent.putExtra("occupationBean", ob);
		intent.putExtra(OccupationActivity.TYPE, type);
		startActivity(intent);
		
	}

}
