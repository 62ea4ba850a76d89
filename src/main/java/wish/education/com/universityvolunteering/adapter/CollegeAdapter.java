/*
 * Backs a ListView of colleges from a list the adapter owns, filled by addDatas and emptied by
 * clearDatas. Rows are recycled through a holder kept in the view's tag. Each bind sets the name,
 * the info line and the icon, so a reused row keeps nothing of its last college. Logos load
 * asynchronously through Picasso.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.CollegeScoreBean;

/**
 * List adapter for the college tab: school icon, name, location and type. Rows carry the id college_img, which
 * CollegeFragment uses to tell list rows from pop-up rows.
 */
public class CollegeAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; callers add to it and clear it but never replace it.
     */
    private List<CollegeScoreBean> mCollegeList;
    private LayoutInflater inflater;

    public CollegeAdapter(Context context) {
        this.mCollegeList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying the list, so callers must call notifyDataSetChanged afterwards for
     * the new rows to show, while clearDatas redraws at once. Duplicates are kept.
     */
    public void addDatas(List<CollegeScoreBean> collegeList) {
        this.mCollegeList.addAll(collegeList);
    }

    public void clearDatas() {
        mCollegeList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCollegeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollegeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeHolder holder;
        if (convertView == null) {
            holder = new CollegeHolder();
            // Inflated without a parent, so the layout_ attributes on the root of row_college are
            // not applied.
            convertView = inflater.inflate(R.layout.row_college, null);
            holder.mCollegeImg = (ImageView) convertView.findViewById(R.id.college_img);
            holder.mCollegeTv = (TextView) convertView.findViewById(R.id.college_name);
            holder.mInfoTv = (TextView) convertView.findViewById(R.id.college_info);
            convertView.setTag(holder);
        } else {
            holder = (CollegeHolder) convertView.getTag();
        }
        CollegeScoreBean bean = mCollegeList.get(position);
        holder.mCollegeTv.setText(bean.getName());
        // Province and school type are joined by a middle dot on one line.
        holder.mInfoTv.setText(bean.getLoc_province() + " · " + bean.getSchool_type());
        // A reused row is reset to the default icon before a new load, so it never shows another
        // school's logo.
        holder.mCollegeImg.setImageResource(R.drawable.home_schoole_icon);
        // A null or empty logo keeps the default icon; otherwise Picasso shows that same icon
        // while loading and if the load fails.
        if (!TextUtils.isEmpty(bean.getLogo())) {
            Picasso.get().load(bean.getLogo())
                    .placeholder(R.drawable.home_schoole_icon)
                    .error(R.drawable.home_schoole_icon)
                    .into(holder.mCollegeImg);
        }
        return convertView;
    }

    static class CollegeHolder {

        private ImageView mCollegeImg;
        private TextView mCollegeTv;
        private TextView mInfoTv;
    }
}
