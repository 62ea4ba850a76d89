/*
 * Shows TouDangBean rows with a name, batch, year, a lowest-score line and three subject scores.
 * Rows are added with addDatas, which does not notify, and cleared with clearDatas, which does.
 * The lowest-score line is built from the minscore string resource filled with the bean's value
 * and parsed as HTML, so the markup in that resource styles the number.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.TouDangBean;

public class TouDangAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TouDangBean> mCollegesList;
    private LayoutInflater inflater;

    public TouDangAdapter(Context context) {
        this.mContext = context;
        this.mCollegesList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying; the caller calls notifyDataSetChanged afterwards.
     */
    public void addDatas(ArrayList<TouDangBean> list) {
        this.mCollegesList.addAll(list);
    }

    public void clearDatas() {
        mCollegesList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCollegesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollegesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not stable across clear and add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CollegeHolder collegesHolder;
        /**
         * 如果convertview等于空，就实例化view,就实例化holder，将控件放到holder里
         * 并将holder保存到convertview.setTag()标记中
         * 如果convertview不等于空就从convertview.getTag()中将holder取出来
         */
        if (convertView == null) {
            collegesHolder = new CollegeHolder();
            convertView = inflater.inflate(R.layout.item_toudang_layout, null);
            collegesHolder.mCollegeTv = (TextView) convertView.findViewById(R.id.collegetv);
            collegesHolder.mBatchTv = (TextView) convertView.findViewById(R.id.batch);
            collegesHolder.mYear = (TextView) convertView.findViewById(R.id.year);
            collegesHolder.mMinScoreTv = (TextView) convertView.findViewById(R.id.minscore);
            collegesHolder.mYuwen = (TextView) convertView.findViewById(R.id.yuwen);
            collegesHolder.mMath = (TextView) convertView.findViewById(R.id.math);
            collegesHolder.mEnglish = (TextView) convertView.findViewById(R.id.english);
            convertView.setTag(collegesHolder);
        } else {
            collegesHolder = (CollegeHolder) convertView.getTag();
        }
        if (mCollegesList.size() == 0) return null;
        TouDangBean bean = mCollegesList.get(position);
        collegesHolder.mCollegeTv.setText(bean.getName());
        collegesHolder.mBatchTv.setText(bean.getBatch());
        collegesHolder.mYear.setText(bean.getYear());
        // String.format fills the resource's placeholder with getLow_line, and Html.fromHtml then
        // turns any tags in the result into styled text.
        collegesHolder.mMinScoreTv.setText(Html.fromHtml(String.format(mContext.getString(R.string.minscore),
                bean.getLow_line())));
        // Each score gets a fixed label prefix; string concatenation turns a null value into the
        // text "null".
        collegesHolder.mYuwen.setText("语文："+bean.getYuwen());
        collegesHolder.mMath.setText("数学："+bean.getShuxue());
        collegesHolder.mEnglish.setText("英语："+bean.getEnglish());
        return convertView;
    }

    /**
     * Caches the seven TextViews of a row so that lookups happen only on first inflate.
     */
    static class CollegeHolder {

        private TextView mCollegeTv;
        private TextView mBatchTv;
        private TextView mYear;
        private TextView mMinScoreTv;
        private TextView mYuwen;
        private TextView mMath;
        private TextView mEnglish;

    }
}
