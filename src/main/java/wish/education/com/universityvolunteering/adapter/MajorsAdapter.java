package wish.education.com.universityvolunteering.adapter;

import android.content.Context;

import wish.education.com.universityvolunteering.bean.MajorBean;

/**
 * List adapter for the majors a college offers: one major name per row.
 */
public class MajorsAdapter extends TitleListAdapter<MajorBean> {

    public MajorsAdapter(Context context) {
        super(context);
    }

    /**
     * A major's name is its row text; null shows an empty row.
     */
    @Override
    protected String titleOf(MajorBean item) {
        return item.getMajor_name();
    }
}
