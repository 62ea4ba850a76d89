/*
 * Shared base for the one-title lists. It owns the item list, recycles rows through a holder in
 * the view tag, and asks the subclass's titleOf for each row's text. addDatas does not redraw, so
 * callers follow it with notifyDataSetChanged, while clearDatas redraws by itself.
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

/**
 * List adapter showing one title per row; subclasses say which text of an item is its title.
 */
public abstract class TitleListAdapter<T> extends BaseAdapter {

    /**
     * Owned by the adapter; subclasses reach items only through titleOf and getItem.
     */
    private List<T> mDatas;
    private LayoutInflater inflater;

    public TitleListAdapter(Context context) {
        this.mDatas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void addDatas(List<T> list) {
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
        // The text comes from titleOf on every bind and is never cached, so a recycled row always
        // shows its current item's title.
        holder.mTitleTv.setText(titleOf(mDatas.get(position)));
        return convertView;
    }

    /**
     * Each subclass returns the text for one item, e.g. a news title or a major name.
     */
    protected abstract String titleOf(T item);

    static class TitleHolder {

        private TextView mTitleTv;
    }
}
