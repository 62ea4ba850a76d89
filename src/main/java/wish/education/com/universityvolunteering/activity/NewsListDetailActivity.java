/*
 * Shows the full text of one news item, identified by an int id in the launching Intent under
 * LIST_ITEM_ID. configViews binds the views, creates the loading dialog and sends an asynchronous
 * GET for that id. Both callbacks cancel the dialog first. A successful reply is parsed with Gson
 * and handed to fillDatas, which renders the HTML body; any other status shows the server message
 * as a toast.
 */
package wish.education.com.universityvolunteering.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import okhttp3.Request;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.news.NewsListDetailDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsListDetailRespBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 新闻列表详情
 * 
 */
public class NewsListDetailActivity extends BaseActivity implements View.OnClickListener{
		
	/**
	 * Intent extra key for the news id; callers must put an int under it, or the detail request is
	 * never made.
	 */
	public static final String LIST_ITEM_ID = "List_Key";
	private static final String TAG = "NewsListDetailActivity";
	private TextView mBackBtn;

	private TextView contentView;
	private ProgressDialog pd;
	private TextView titleTv;

	@Override
	public void initData() {
	}

	@Override
	public void configViews() {
		titleTv = (TextView) findViewById(R.id.tv_tl_title);
		titleTv.setVisibility(View.GONE);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		contentView = (TextView) findViewById(R.id.content);

		// The dialog is only created when none exists yet, and the callbacks null the field after
		// cancelling it.
		if (pd == null) {
			pd = ProgressDialogView.progressLoading(mContext);
		}

		Intent intent = getIntent();
		// Without the extra, -1 comes back, and the method returns before any request is sent.
		int id = intent.getIntExtra(LIST_ITEM_ID, -1);
		if (id == -1) {
			return;
		}

		OkHttpClientManager.getInstance().getAsyn("http://www.school-app.example/api/news/" + id,
				new OkHttpClientManager.ResultCallback() {
					
					@Override
					public void onError(Request request, Exception e) {
						LogUtils.e(request.toString() + " " + e.getMessage());
						// The isShowing check avoids cancelling a dialog that is already
						// dismissed.
						if (pd != null && pd.isShowing()) {
							pd.cancel();
							pd = null;
						}

						ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
					}

					@Override
					public void onResponse(Object response) {
						if (pd != null && pd.isShowing()) {
							pd.cancel();
							pd = null;
						}

						if(response == null) {
							return;
						}
						
						String respStr = response.toString();
						
						if(TextUtils.isEmpty(respStr)) {
							return;
						}

						Gson gson = new Gson();
						NewsListDetailRespBean respBean = gson.fromJson(respStr,
								NewsListDetailRespBean.class);

						// Only status 1 carries usable data; every other status is reported to the
						// user instead.
						if (respBean.getStatus() == 1) {
							NewsListDetailDataBean dataBean = respBean.getData();
							fillDatas(dataBean);
						} else {
							// Appending "" always passes a String, so a null message shows as the
							// text "null".
							ToastUtils
									.showSingleToast(respBean.getMessage() + "");
						}
					}
				});


	}

	/**
	 * A null data bean leaves the content view unchanged.
	 */
	private void fillDatas(NewsListDetailDataBean dataBean) {
		if(dataBean == null) {
			return;
		}
		
		// TextUtils.isEmpty also covers null, so a missing body renders as an empty string rather
		// than failing on trim.
		String content = (TextUtils.isEmpty(dataBean.getContent())) ? "" : dataBean.getContent().trim();
		contentView.setText(Html.fromHtml(content));
	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		if(btnId == mBackBtn.getId()) {
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.news_line_sub_layout;
	}

}
