/*
 * Menu screen with four entries that each open a list of occupations by category. Every click
 * reads the "PRODUCT_A" flag from shared preferences. When the flag is false, the click opens
 * WebActivity with extras for product "A". When it is true, the click opens OccupationSubActivity
 * with one of the four type codes below. That activity and OccupationDetailActivity use the same
 * code to pick the title and request URL.
 */
package wish.education.com.universityvolunteering.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

/**
 * 
 * 志愿志愿 行业和职业
 * 
 */
public class OccupationActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * Type codes 1 to 4, sent under TYPE and matched by the switch statements in
	 * OccupationSubActivity and OccupationDetailActivity; changing a value here changes which list
	 * those screens load.
	 */
	public static final int OCCUPATION_STORE_TYPE = 1;
	public static final int OCCUPATION_XUELI_TYPE = 2;
	public static final int OCCUPATION_GIRL_TYPE = 3;
	public static final int OCCUPATION_SALARY_TYPE = 4;
	
	private TextView mBackBtn;
	private RelativeLayout mOccupationLayout;
	private RelativeLayout mGaoxueliLayout;
	private RelativeLayout mGirlLayout;
	private RelativeLayout mMoneyLayout;
	public static final String TAG = OccupationActivity.class.getName();
	/**
	 * Intent key for the type code. It differs from the literal "TYPE" key sent to WebActivity
	 * below.
	 */
	public static final String TYPE = "occupation_key";
	

	@Override
	public void initData() {
		

	}

	@Override
	public void configViews() {
		TextView titleTv = (TextView) findViewById(R.id.tv_tl_title);
		titleTv.setVisibility(View.GONE);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		
		// Each of the four rows registers this activity as its listener, so onClick tells them
		// apart by view id.
		mOccupationLayout = (RelativeLayout) findViewById(R.id.occupationlayout);
		mOccupationLayout.setOnClickListener(this);

		mGaoxueliLayout = (RelativeLayout) findViewById(R.id.gaoxuelilayout);
		mGaoxueliLayout.setOnClickListener(this);

		mGirlLayout = (RelativeLayout) findViewById(R.id.girloccupationlayout);
		mGirlLayout.setOnClickListener(this);

		mMoneyLayout = (RelativeLayout) findViewById(R.id.moneyoccupationlayout);
		mMoneyLayout.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		int clickID = v.getId();
		Intent intent = new Intent();
		// Read on every click, so a flag saved after this screen opened takes effect at once; the
		// default false routes to the web page.
		boolean hasBuyA = SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false);
		switch(clickID) {
		// The Intent built above stays unused on this path.
		case R.id.btn_back:
			finish();
			break;
		// Each row follows the same pattern and differs only in its type code: gaoxueli gives 2,
		// girl gives 3, money gives 4 and occupation gives 1.
		case R.id.gaoxuelilayout:
			// 判断用户是否已购买了a功能
			if(!hasBuyA) {
				intent.setClass(OccupationActivity.this,
						WebActivity.class);
				// WebActivity receives "html" under the literal key "TYPE" plus product_type "A",
				// not a type code.
				intent.putExtra("TYPE", "html");
				intent.putExtra("product_type", "A");
			} else {
				intent.setClass(OccupationActivity.this,
						OccupationSubActivity.class);
				intent.putExtra(TYPE, OCCUPATION_XUELI_TYPE);
			}
			startActivity(intent);
			break;
		case R.id.girloccupationlayout:
			if(!hasBuyA) {
				intent.setClass(OccupationActivity.this,
						WebActivity.class);
				intent.putExtra("TYPE", "html");
				intent.putExtra("product_type", "A");
			} else {
				intent.setClass(OccupationActivity.this,
						OccupationSubActivity.class);
				intent.putExtra(TYPE, OCCUPATION_GIRL_TYPE);
			}
			startActivity(intent);
			break;
		case R.id.moneyoccupationlayout:
			if(!hasBuyA) {
				intent.setClass(OccupationActivity.this,
						WebActivity.class);
				intent.putExtra("TYPE", "html");
				intent.putExtra("product_type", "A");
			} else {
				intent.setClass(OccupationActivity.this,
						OccupationSubActivity.class);
				intent.putExtra(TYPE, OCCUPATION_SALARY_TYPE);
			}
			startActivity(intent);
			break;
		case R.id.occupationlayout:
			if(!hasBuyA) {
				intent.setClass(OccupationActivity.this,
						WebActivity.class);
				intent.putExtra("TYPE", "html");
				intent.putExtra("product_type", "A");
			} else {
				intent.setClass(OccupationActivity.this,
						OccupationSubActivity.class);
				intent.putExtra(TYPE, OCCUPATION_STORE_TYPE);
			}
			startActivity(intent);
			break;
			default:
				break;
			
		}
		
	}

	@Override
	public int getLayoutId() {
		
		return R.layout.occupation_layout;
	}

}
