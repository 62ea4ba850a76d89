/*
 * Binds the caller's Hot_schools list to RecyclerView cells. Each bind sets the name, info line,
 * tag line and logo, so recycled cells never keep another school's data. The list is held by
 * reference, not copied, and a null list gives no cells.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.index.Hot_schools;

/**
 * Horizontal list of the home page's hot schools: logo, name, place and type, and the 985 / 211 /
 * 双一流 tags.
 */
public class HotSchoolsAdapter extends RecyclerView.Adapter<HotSchoolsAdapter.ViewHolder> {

    private List<Hot_schools> mDatas;
    private LayoutInflater inflater;

    public HotSchoolsAdapter(Context context, List<Hot_schools> datas) {
        this.mDatas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_hot_school, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hot_schools bean = mDatas.get(position);
        holder.mNameTv.setText(bean.getName());
        holder.mInfoTv.setText(bean.getProvince() + " · " + bean.getSchool_type());
        // Tags are appended in a fixed order with a trailing space, then trimmed, e.g. 985 and 211
        // give "985 211", 211 alone gives "211", and a school with none gives an empty line.
        StringBuilder tags = new StringBuilder();
        if (bean.getIs_985()) tags.append("985 ");
        if (bean.getIs_211()) tags.append("211 ");
        if (bean.getIs_shuangyiliu()) tags.append("双一流");
        holder.mTagsTv.setText(tags.toString().trim());
        // Reset to the default icon first, so a recycled cell whose school has no logo URL does
        // not keep the last school's logo.
        holder.mLogoImg.setImageResource(R.drawable.home_schoole_icon);
        // Picasso shows the default icon while loading and again if the load fails.
        if (!TextUtils.isEmpty(bean.getLogo())) {
            Picasso.get().load(bean.getLogo())
                    .placeholder(R.drawable.home_schoole_icon)
                    .error(R.drawable.home_schoole_icon)
                    .into(holder.mLogoImg);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mLogoImg;
        private TextView mNameTv;
        private TextView mInfoTv;
        private TextView mTagsTv;

        ViewHolder(View itemView) {
            super(itemView);
            mLogoImg = (ImageView) itemView.findViewById(R.id.hot_school_logo);
            mNameTv = (TextView) itemView.findViewById(R.id.hot_school_name);
            mInfoTv = (TextView) itemView.findViewById(R.id.hot_school_info);
            mTagsTv = (TextView) itemView.findViewById(R.id.hot_school_tags);
        }
    }
}
