package wish.education.com.universityvolunteering.activity;

import android.view.View;
import android.widget.TextView;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.ProductsBean;

/**
 * 描述： 支付页，显示所购产品及价格
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private ProductsBean mProduct;

    @Override
    public int getLayoutId() {
        return R.layout.pay_layout;
    }

    @Override
    public void initData() {
        mProduct = (ProductsBean) getIntent().getSerializableExtra("productsbean");
    }

    @Override
    public void configViews() {
        ((TextView) findViewById(R.id.tv_tl_title)).setText("开通VIP");
        findViewById(R.id.btn_back).setOnClickListener(this);
        if (mProduct == null) return;
        ((TextView) findViewById(R.id.pay_product_name)).setText("VIP产品 " + mProduct.getSn());
        ((TextView) findViewById(R.id.pay_price)).setText(mProduct.getPrice());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
