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
import wish.education.com.universityvolunteering.bean.NewsBean;

/**
 * List adapter for application-tip articles: one title per row.
 */
public class NewsAdapter extends BaseAdapter {

    private List<NewsBean> mDatas;
    private LayoutInflater inflater;

    public NewsAdapter(Context context) {
        this.mDatas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying; the caller redraws.
     */
    public void addDatas(List<NewsBean> list) {
        this.mDatas.addAll(list);
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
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
        TitleHolder holder;
        if (convertView == null) {
            holder = new TitleHolder();
            convertView = inflater.inflate(R.layout.row_title, null);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.row_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        holder.mTitleTv.setText(mDatas.get(position).getTitle());
        return convertView;
    }

    static class TitleHolder {

        private TextView mTitleTv;
    }
}
