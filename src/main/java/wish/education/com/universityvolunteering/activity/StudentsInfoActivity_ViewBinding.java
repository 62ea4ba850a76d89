/*
 * Wires StudentsInfoActivity's annotated fields and click methods to the views of its layout. The
 * constructors look up each id in a source view, by default the window's decor view. They assign
 * the TextView and EditText fields and attach DebouncingOnClickListener instances that forward
 * clicks to btnBack, liKe, wenKe, confirm and setCity. The clickable views are kept in fields so
 * that unbind can remove their listeners and clear the target's fields. unbind may run only once
 * per binding.
 */
package wish.education.com.universityvolunteering.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import wish.education.com.universityvolunteering.R;

public class StudentsInfoActivity_ViewBinding implements Unbinder {
    private StudentsInfoActivity target;

    private View view2131230785;
    private View view2131230928;
    private View view2131231199;
    private View view2131230782;
    private View view2131230947;

    @UiThread
    public StudentsInfoActivity_ViewBinding(StudentsInfoActivity target) {
        // Binds against the whole window, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentsInfoActivity_ViewBinding(final StudentsInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // description string names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tl_title, "field 'mTvTitle'", TextView.class);
        // btn_back is both a field and a click target. It is found once, cast for the field, and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'btnBack'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", TextView.class);
        view2131230785 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on back
        // calls btnBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.li_ke, "field 'mLiKe' and method 'liKe'");
        target.mLiKe = Utils.castView(view, R.id.li_ke, "field 'mLiKe'", TextView.class);
        view2131230928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.liKe();
            }
        });
        view = Utils.findRequiredView(source, R.id.wen_ke, "field 'mWenKe' and method 'wenKe'");
        target.mWenKe = Utils.castView(view, R.id.wen_ke, "field 'mWenKe'", TextView.class);
        view2131231199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wenKe();
            }
        });
        target.mAsiCity = Utils.findRequiredViewAsType(source, R.id.tv_asi_city, "field 'mAsiCity'", TextView.class);
        target.mAsiScore = Utils.findRequiredViewAsType(source, R.id.et_asi_score, "field 'mAsiScore'", EditText.class);
        // bt_asi_confirm has no field, only the confirm method, so the view is kept just for
        // removing its listener in unbind.
        view = Utils.findRequiredView(source, R.id.bt_asi_confirm, "method 'confirm'");
        view2131230782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_asi_city, "method 'setCity'");
        view2131230947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentsInfoActivity target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of touching
        // cleared views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mBtnBack = null;
        target.mLiKe = null;
        target.mWenKe = null;
        target.mAsiCity = null;
        target.mAsiScore = null;

        // Removing each listener drops the anonymous classes that hold a reference to the
        // activity.
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
        view2131230928.setOnClickListener(null);
        view2131230928 = null;
        view2131231199.setOnClickListener(null);
        view2131231199 = null;
        view2131230782.setOnClickListener(null);
        view2131230782 = null;
        view2131230947.setOnClickListener(null);
        view2131230947 = null;
    }
}
