/*
 * Connects HomeActivity to its layout. It looks up the eight tab icon and label views into the
 * activity's fields and gives the four tab containers click listeners that call the matching tab
 * method. unbind reverses this by nulling the fields and detaching the listeners, and it may run
 * only once per binding.
 */
package wish.education.com.universityvolunteering.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import wish.education.com.universityvolunteering.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    /**
     * Each container view is kept only so that unbind can remove the listener it was given.
     */
    private View view2131231131;

    private View view2131231134;

    private View view2131231128;

    private View view2131231125;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // Uses the window's decor view as the root, so lookups search all content the activity has
        // set; the layout must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // its message names the field, so a layout change fails at bind time.
        target.mHomeImage = Utils.findRequiredViewAsType(source, R.id.tab_homepage_img, "field 'mHomeImage'", ImageView.class);
        target.mDiscoverImage = Utils.findRequiredViewAsType(source, R.id.tab_discover_img, "field 'mDiscoverImage'", ImageView.class);
        target.mCountImage = Utils.findRequiredViewAsType(source, R.id.tab_count_img, "field 'mCountImage'", ImageView.class);
        target.mSchoolImage = Utils.findRequiredViewAsType(source, R.id.tab_school_img, "field 'mSchoolImage'", ImageView.class);
        target.mHomeText = Utils.findRequiredViewAsType(source, R.id.tab_homepage_text, "field 'mHomeText'", TextView.class);
        target.mDiscoverText = Utils.findRequiredViewAsType(source, R.id.tab_discover_text, "field 'mDiscoverText'", TextView.class);
        target.mCountText = Utils.findRequiredViewAsType(source, R.id.tab_count_text, "field 'mCountText'", TextView.class);
        target.mSchoolText = Utils.findRequiredViewAsType(source, R.id.tab_school_text, "field 'mSchoolText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tab_homepage_layout, "method 'homePageClick'");
        view2131231131 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a fast
        // double tap switches tabs only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homePageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_school_layout, "method 'schoolPageClick'");
        view2131231134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.schoolPageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_discover_layout, "method 'disCoverClick'");
        view2131231128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.disCoverClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_count_layout, "method 'countClick'");
        view2131231125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.countClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // A second call throws, because target is cleared just below and is the only marker of
        // whether the bindings are live.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and listeners breaks the references between the views and the
        // activity, so neither keeps the other reachable after unbinding.
        target.mHomeImage = null;
        target.mDiscoverImage = null;
        target.mCountImage = null;
        target.mSchoolImage = null;
        target.mHomeText = null;
        target.mDiscoverText = null;
        target.mCountText = null;
        target.mSchoolText = null;

        view2131231131.setOnClickListener(null);
        view2131231131 = null;
        view2131231134.setOnClickListener(null);
        view2131231134 = null;
        view2131231128.setOnClickListener(null);
        view2131231128 = null;
        view2131231125.setOnClickListener(null);
        view2131231125 = null;
    }
}
