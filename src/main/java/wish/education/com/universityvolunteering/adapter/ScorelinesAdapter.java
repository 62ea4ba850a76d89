/*
 * Shows MajorlinesBean rows, each with a lowest score, an admission count, a lowest rank, a batch
 * and a year. Rows are appended with addDatas, which does not notify, and cleared with clearDatas,
 * which does. Views are reused through a holder in the view tag, so every field is rewritten on
 * each bind.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.MajorlinesBean;

public class ScorelinesAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MajorlinesBean> mMajorlinesList;
    private LayoutInflater inflater;

    public ScorelinesAdapter(Context context) {
        this.mContext = context;
        this.mMajorlinesList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Takes an ArrayList only and appends it without notifying, so the caller calls
     * notifyDataSetChanged afterwards.
     */
    public void addDatas(ArrayList<MajorlinesBean> majorlinesList) {
        this.mMajorlinesList.addAll(majorlinesList);
    }

    public void clearDatas() {
        mMajorlinesList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMajorlinesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMajorlinesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change whenever rows are cleared or re-added.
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
            convertView = inflater.inflate(R.layout.item_scorelines_layout, null);

            collegesHolder.minScore = (TextView) convertView.findViewById(R.id.minscore);
            collegesHolder.luqucount = (TextView) convertView.findViewById(R.id.luqucount);
            collegesHolder.minpaiming = (TextView) convertView.findViewById(R.id.minpaiming);
            collegesHolder.batch = (TextView) convertView.findViewById(R.id.batch);
            collegesHolder.year = (TextView) convertView.findViewById(R.id.year);

            convertView.setTag(collegesHolder);
        } else {
            collegesHolder = (CollegeHolder) convertView.getTag();
        }
        if (mMajorlinesList.size() == 0) return null;
        MajorlinesBean bean = mMajorlinesList.get(position);

        collegesHolder.minScore.setText(bean.getZuidifen());
        // TextUtils.isEmpty is true for both null and "", so either shows "-", e.g. a count of ""
        // shows "-" and "12" shows 12.
        collegesHolder.luqucount.setText(TextUtils.isEmpty(bean.getLuqu_count()) ? "-" : bean.getLuqu_count());
        // The other fields are shown exactly as the bean returns them, with no placeholder for
        // empty values.
        collegesHolder.minpaiming.setText(bean.getZuidipaiming());
        collegesHolder.batch.setText(bean.getLuqu_pici());
        collegesHolder.year.setText(bean.getYear());
        return convertView;
    }


    /**
     * Caches the five TextViews of a row for reuse across binds.
     */
    static class CollegeHolder {

        private TextView batch;
        private TextView minScore;
        private TextView minpaiming;
        private TextView luqucount;
        private TextView year;
    }
}
