/*
 * Backs a ListView of MajorlinesBean rows from a list the adapter owns. addDatas appends without
 * notifying, so the caller must follow it with notifyDataSetChanged, while clearDatas redraws at
 * once. Rows are recycled through a holder stored in the view tag, and every bind rewrites all
 * five text views, so a reused row shows nothing of its last entry.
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
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.MajorlinesBean;

/**
 * List adapter for a college's score lines per major: major, year, batch, lowest score, lowest
 * rank and admission count.
 */
public class MajorlinesAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; callers add to it and clear it but never replace it.
     */
    private List<MajorlinesBean> mMajorlinesList;
    private LayoutInflater inflater;

    public MajorlinesAdapter(Context context) {
        this.mMajorlinesList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Duplicates are kept: adding the same list twice shows every row twice.
     */
    public void addDatas(List<MajorlinesBean> majorlinesList) {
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
        // The position serves as the id, so ids shift whenever the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MajorlinesHolder holder;
        if (convertView == null) {
            holder = new MajorlinesHolder();
            // Inflated without a parent, so the layout_ attributes on the root of row_majorlines
            // are not applied.
            convertView = inflater.inflate(R.layout.row_majorlines, null);
            holder.major = (TextView) convertView.findViewById(R.id.majorlines_major);
            holder.year = (TextView) convertView.findViewById(R.id.majorlines_year);
            holder.minScore = (TextView) convertView.findViewById(R.id.majorlines_minscore);
            holder.minpaiming = (TextView) convertView.findViewById(R.id.majorlines_minpaiming);
            holder.luqucount = (TextView) convertView.findViewById(R.id.majorlines_luqucount);
            convertView.setTag(holder);
        } else {
            holder = (MajorlinesHolder) convertView.getTag();
        }
        MajorlinesBean bean = mMajorlinesList.get(position);
        holder.major.setText(bean.getMajor_name());
        // The year and the admission batch share one line: the year, a middle dot, then the batch.
        holder.year.setText(bean.getYear() + " · " + bean.getLuqu_pici());
        // The lowest score and lowest rank are printed after fixed labels exactly as they arrive,
        // with no dash for empty values.
        holder.minScore.setText("最低分 " + bean.getZuidifen());
        holder.minpaiming.setText("最低位次 " + bean.getZuidipaiming());
        // An empty admission count shows a dash, as in the year score lines.
        holder.luqucount.setText("录取人数 " + (TextUtils.isEmpty(bean.getLuqu_count()) ? "-" : bean.getLuqu_count()));
        return convertView;
    }

    static class MajorlinesHolder {

        private TextView major;
        private TextView year;
        private TextView minScore;
        private TextView minpaiming;
        private TextView luqucount;
    }
}
