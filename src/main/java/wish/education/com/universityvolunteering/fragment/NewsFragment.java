/*
 * Builds the news tab: it fetches the category list each time the view is created, then makes one
 * ItemNewsFragmentB per category and shows them in a ViewPager with a scrolling tab strip. A
 * progress dialog covers the request; the callbacks cancel it and onDestroyView dismisses it. The
 * indicator, adapter and pages are set up only in the success callback, so the pager stays empty
 * until the response arrives. The category list and the fragment list share indexes, so tab i's
 * title and page i's fragment come from the same entry.
 */
package wish.education.com.universityvolunteering.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.news.NewsDataBean;
import wish.education.com.universityvolunteering.bean.news.NewsDataRespBean;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.LogUtils;
import wish.education.com.universityvolunteering.utils.ProgressDialogView;
import wish.education.com.universityvolunteering.utils.ToastUtils;

/**
 * 新闻界面
 * 
 */
public class NewsFragment extends Fragment {

	/**
	 * Set in onAttach and used for inflating, for the dialog and for the dp conversion when
	 * measuring tabs.
	 */
	private Context mContext;
	private View mContentView;

	private ViewPager viewPager;
	private ScrollIndicatorView scrollIndicatorView;
	/**
	 * Created anew on each successful category load.
	 */
	private IndicatorViewPager indicatorViewPager;
	
	private ProgressDialog pd;
	
	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContentView = View.inflate(mContext, R.layout.fragment_news_layout, null);

		TextView title = (TextView) mContentView.findViewById(R.id.tv_tl_title);
		title.setText("新闻");
		View backBtn = mContentView.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.GONE);

		viewPager = (ViewPager) mContentView.findViewById(R.id.moretab_viewPager);
		scrollIndicatorView = (ScrollIndicatorView) mContentView.findViewById(R.id.moretab_indicator);
		
		// The dialog is created once per view and cleared to null when dismissed or when the view
		// goes, so a recreated view shows a new one.
		if (pd == null) {
			pd = ProgressDialogView.progressLoading(mContext);
		}
		// The request runs on each onCreateView; this method returns the view at once, and the
		// callbacks fill it later.
		OkHttpClientManager.getAsyn("http://www.news-host.example/api/news/categories",
				new OkHttpClientManager.ResultCallback() {

					@Override
					public void onError(Request request, Exception e) {
						LogUtils.e(request.toString() + " " + e.getMessage());
						if (pd != null && pd.isShowing()) {
							pd.cancel();
							pd = null;
						}
						ToastUtils.showSingleToast(R.string.network_error);
					}

					@Override
					public void onResponse(Object response) {
						// The dialog is closed before the body is checked, so the early returns
						// below leave no dialog on screen.
						if (pd != null && pd.isShowing()) {
							pd.cancel();
							pd = null;
						}
						
						if (response == null) {
							return;
						}
						String json = response.toString();
						if (TextUtils.isEmpty(json)) {
							return;
						}
						Gson gson = new Gson();
						NewsDataRespBean msg = gson.fromJson(json, NewsDataRespBean.class);
						if (msg.getStatus() != 1) {
							// Concatenating with an empty string turns a null message into the
							// text null.
							ToastUtils.showSingleToast(""+msg.getMessage());
							return;
						}

						// The server's order decides the tab order; each category bean goes whole
						// to its fragment, which uses its id in its requests.
						final List<NewsDataBean> data = msg.getData();
						List<Fragment> fragments = new ArrayList<>();
						for (int i = 0; i < data.size(); i++) {
							fragments.add(ItemNewsFragmentB.newInstance(data.get(i).getName(), data.get(i)));
						}

						// Sets how the tab text colour and size change as the selection moves, and
						// the coloured bar drawn under the tabs.
						scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff000000,
								0xff8b8b8b).setSize(15.400001f, 14));
						scrollIndicatorView.setScrollBar(new TextWidthColorBar(mContext, scrollIndicatorView,
								0xff2196f3, 8));
						// Keeps two pages on each side of the current one alive, so nearby
						// category lists keep their views instead of being rebuilt on each swipe.
						viewPager.setOffscreenPageLimit(2);
						indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
						IndicatorViewPager.IndicatorFragmentPagerAdapter adapter = getAdapter(data, fragments);
						adapter.notifyDataSetChanged();
						indicatorViewPager.setAdapter(adapter);

						indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
							@Override
							public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
							}
						});
					}

					@NonNull
					private IndicatorViewPager.IndicatorFragmentPagerAdapter getAdapter(final List<NewsDataBean> data, final List<Fragment> fragments) {
						// The tab fragments are nested, so this fragment's child manager owns them.
						return new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {
							
							@Override
							public int getCount() {
								// The count equals the number of categories, so data.get(position)
								// in getViewForTab stays in range.
								return fragments.size();
							}

							@Override
							public View getViewForTab(int position, View convertView, ViewGroup container) {
								// A passed-in convertView is reused; the tab_top layout's root
								// must be a TextView, as the cast below needs.
								if (convertView == null) {
									convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_top, container,
											false);
								}
								TextView textView = (TextView) convertView;
								textView.setText(data.get(position).getName());
								// Width is the measured text width times 1.1 plus 10 dp; for
								// example, 100 px of text at density 2 gives 110 + 20 = 130 px.
								textView.setWidth((int)(getTextWidth(textView) * 1.1f) + dipToPix(mContext, 10));
								return convertView;
							}

							@Override
							public Fragment getFragmentForPage(int position) {
								// Hands back the instance built in onResponse, so a position
								// always maps to the same fragment object.
								return fragments.get(position);
							}
							
							// Returns 0 for a null view; otherwise left plus width is the right
							// edge of the glyph bounds measured from the drawing origin.
							private int getTextWidth(TextView textView) {
								if (textView == null) {
									return 0;
								}
								Rect bounds = new Rect();
								String text = textView.getText().toString();
								Paint paint = textView.getPaint();
								paint.getTextBounds(text, 0, text.length(), bounds);
								return bounds.left + bounds.width();
							}
							
							/**
							 * dp转px
							 */
							public int dipToPix(Context context, int dpValue) {
								// Multiplies the dp value by the display density and truncates, so
								// 10 dp at density 3 gives 30 px.
								return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context
										.getResources().getDisplayMetrics());
							}

						};
					}
				});
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A dialog still open when the view goes is dismissed here, and the callbacks' null check
		// then skips it if the response comes later.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}




}
