/*
 * Shows ProfessionalBean rows as a major label next to its match ratio, formatted as a percent by
 * FormatUtils.decimal2Percent. Rows are appended with addDatas, which does not notify, so the
 * caller calls notifyDataSetChanged; clearDatas empties the list and notifies. Views are reused
 * through a holder kept in the view tag.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.ProfessionalBean;
import wish.education.com.universityvolunteering.utils.FormatUtils;

public class ProfessionalAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProfessionalBean> mProfessionalList;
    private LayoutInflater inflater;

    public ProfessionalAdapter(Context context) {
        this.mContext = context;
        this.mProfessionalList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying; the list grows until clearDatas is called.
     */
    public void addDatas(List<ProfessionalBean> professionalList) {
        this.mProfessionalList.addAll(professionalList);
    }

    public void clearDatas() {
        mProfessionalList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProfessionalList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProfessionalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across clear and add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OccupationHolder occupationHolder;
        /**
         * 如果convertview等于空，就实例化view,就实例化holder，将控件放到holder里
         * 并将holder保存到convertview.setTag()标记中
         * 如果convertview不等于空就从convertview.getTag()中将holder取出来
         */
        if (convertView == null) {
            occupationHolder = new OccupationHolder();
            convertView = inflater.inflate(R.layout.item_professinal_layout, null);

            occupationHolder.mProfessinalTv = (TextView) convertView.findViewById(R.id.professionl);
            occupationHolder.mRatioTv = (TextView) convertView.findViewById(R.id.ratiotv);
            convertView.setTag(occupationHolder);
        } else {
            occupationHolder = (OccupationHolder) convertView.getTag();
        }
        if (mProfessionalList.size() == 0) return null;
        ProfessionalBean bean = mProfessionalList.get(position);
        // The label comes from the nested major object, so every bean needs a non-null major.
        occupationHolder.mProfessinalTv.setText(bean.getMajor().getLabel());
        occupationHolder.mRatioTv.setText(FormatUtils.decimal2Percent(bean.getMatchRatio()));
        // The typeface is reset on every bind, so a reused view never carries another style into
        // this column.
        occupationHolder.mRatioTv.setTypeface(Typeface.DEFAULT);
        return convertView;
    }

    /**
     * Caches the two TextViews of a row so that lookups happen only on first inflate.
     */
    static class OccupationHolder {

        private TextView mProfessinalTv;
        private TextView mRatioTv;

    }
}
