/*
 * ButterKnife binding created for CityActivity by ButterKnife.bind in BaseActivity. The
 * constructor looks up each required view, assigns it to the activity's field, and wires the back
 * button to btnBack and list-row clicks to onCityItem. unbind nulls those fields and removes the
 * listeners, and calling it a second time throws.
 */
package wish.education.com.universityvolunteering.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.view.SideBar;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  /**
   * The views that carry listeners are kept so unbind can detach them.
   */
  private View view2131230785;

  private View view2131230960;

  @UiThread
  public CityActivity_ViewBinding(CityActivity target) {
    // The window's decor view is the root that all lookups search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityActivity_ViewBinding(final CityActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws, and the quoted field name goes into the
    // error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tl_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'btnBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", TextView.class);
    view2131230785 = view;
    // After a click, the debouncing listener ignores further clicks until its re-enable runs on
    // the main thread, so a rapid double tap calls btnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_ac_city, "field 'mLvCity' and method 'onCityItem'");
    target.mLvCity = Utils.castView(view, R.id.lv_ac_city, "field 'mLvCity'", ListView.class);
    view2131230960 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCityItem(p0, p1, p2, p3);
      }
    });
    target.mShowCurrentLetter = Utils.findRequiredViewAsType(source, R.id.txt_show_current_letter, "field 'mShowCurrentLetter'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_ac_side_bar, "field 'mSideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityActivity target = this.target;
    // target is checked and nulled first, so a repeated unbind fails fast instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mLvCity = null;
    target.mShowCurrentLetter = null;
    target.mSideBar = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    ((AdapterView<?>) view2131230960).setOnItemClickListener(null);
    view2131230960 = null;
  }
}
