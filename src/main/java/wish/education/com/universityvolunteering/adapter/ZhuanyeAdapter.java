/*
 * Backs a ListView of plain strings from a list the adapter owns, with one type tag shared by all
 * rows. getView shows the row icon only when that tag equals ProfessionalActivity.SCHOOL_LIST.
 * addDatas and setType do not redraw, so switching a list to schools means calling setType and
 * then notifying the list. clearDatas redraws by itself.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.activity.ProfessionalActivity;

/**
 * List adapter for the plain names of the major browser (categories, sub-categories, majors,
 * schools). The type tag from ProfessionalActivity picks the row style: school rows show the
 * school icon.
 */
public class ZhuanyeAdapter extends BaseAdapter {

    private List<String> mDatas;
    private LayoutInflater inflater;
    /**
     * Null until setType is called; null and ZHUANYE_LIST both hide the icon.
     */
    private String mType;

    public ZhuanyeAdapter(Context context) {
        this.mDatas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void addDatas(List<String> list) {
        this.mDatas.addAll(list);
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * ProfessionalActivity.ZHUANYE_LIST or SCHOOL_LIST; left unset for category rows.
     */
    public void setType(String type) {
        // Applies to every row at the next redraw, not only to rows added afterwards.
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhuanyeHolder holder;
        if (convertView == null) {
            holder = new ZhuanyeHolder();
            convertView = inflater.inflate(R.layout.row_zhuanye, null);
            holder.mIconImg = (ImageView) convertView.findViewById(R.id.zhuanye_icon);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.zhuanye_name);
            convertView.setTag(holder);
        } else {
            holder = (ZhuanyeHolder) convertView.getTag();
        }
        // Visibility is set on every bind because rows are recycled. Calling equals on the
        // constant keeps a null type from throwing.
        holder.mIconImg.setVisibility(ProfessionalActivity.SCHOOL_LIST.equals(mType) ? View.VISIBLE : View.GONE);
        holder.mNameTv.setText(mDatas.get(position));
        return convertView;
    }

    static class ZhuanyeHolder {

        private ImageView mIconImg;
        private TextView mNameTv;
    }
}
