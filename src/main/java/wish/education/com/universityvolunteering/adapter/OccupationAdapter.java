/*
 * Shows OccupationBean rows as a name, a category and one figure, with the figure and its caption
 * chosen by the type fixed at construction. Callers append with addDatas and must call
 * notifyDataSetChanged themselves, because only clearDatas notifies. Row views are reused through
 * a holder kept in each view's tag.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.OccupationBean;
import wish.education.com.universityvolunteering.utils.FormatUtils;

public class OccupationAdapter extends BaseAdapter {

    private Context mContext;
    private List<OccupationBean> mOccupationList;
    private LayoutInflater inflater;
    /**
     * Picks the third column: 3 shows the woman ratio, 2 the bachelor ratio, and any other value
     * the salary text.
     */
    private int mType;

    public OccupationAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        this.mOccupationList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying and without removing duplicates, so rows repeat if the same list
     * is added twice.
     */
    public void addDatas(List<OccupationBean> occupationList) {
        this.mOccupationList.addAll(occupationList);
    }

    public void clearDatas() {
        mOccupationList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOccupationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOccupationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when rows are cleared or added ahead of it.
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
            convertView = inflater.inflate(R.layout.item_occupation_layout, null);

            occupationHolder.mOccupationTv = (TextView) convertView.findViewById(R.id.occupationtv);
            occupationHolder.mCategoryTv = (TextView) convertView.findViewById(R.id.category);
            occupationHolder.mRatioTv = (TextView) convertView.findViewById(R.id.ratiotv);
            occupationHolder.mShuomingTv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(occupationHolder);
        } else {
            occupationHolder = (OccupationHolder) convertView.getTag();
        }
        if (mOccupationList.size() == 0) return null;
        OccupationBean bean = mOccupationList.get(position);
        occupationHolder.mOccupationTv.setText(bean.getName());
        occupationHolder.mCategoryTv.setText(bean.getCategory().getName());
        // Text and caption are set on every bind, so a reused row always gets the caption that
        // matches the value, e.g. type 3 pairs the formatted woman ratio with its caption.
        if (mType == 3) {
            occupationHolder.mRatioTv.setText(FormatUtils.decimal2Percent(bean.getWomanRatio()));
            occupationHolder.mShuomingTv.setText("女生比例");
        } else if (mType == 2) {
            occupationHolder.mRatioTv.setText(FormatUtils.decimal2Percent(bean.getBachelorRatio()));
            occupationHolder.mShuomingTv.setText("本科比例");
        } else {
            // The salary is shown as given, without the percent formatting used in the other two
            // cases.
            occupationHolder.mRatioTv.setText(bean.getSalary());
            occupationHolder.mShuomingTv.setText("毕业5年后月薪");
        }
        return convertView;
    }

    /**
     * Holds the four TextViews so that findViewById runs only when a row is first inflated.
     */
    static class OccupationHolder {

        private TextView mOccupationTv;
        private TextView mCategoryTv;
        private TextView mRatioTv;
        private TextView mShuomingTv;

    }
}
