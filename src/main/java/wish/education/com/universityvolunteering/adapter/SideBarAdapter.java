/*
 * Lists CityBean rows and shows a letter header above the first row of each letter group.
 * traverseList records where each group starts in a map, so a side index can call
 * getCurrentLetterPosition to jump there. setDatas appends, rebuilds the map over the whole list
 * and then notifies, so headers and positions agree when the rows are redrawn.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.CityBean;
import wish.education.com.universityvolunteering.utils.LogUtils;

public class SideBarAdapter extends BaseAdapter {
    private Context context;
    private int mItemLayoutId;
    private List<CityBean> mDatas;
    /**
     * Starts true and turns false after the first loop step, so the first row's letter is stored
     * by the else branch only once per adapter.
     */
    private boolean isFirstItemLetter = true;//首次遍历时记录第一项的首字母
    /**
     * Maps a first letter to the row index where its group starts; getView and
     * getCurrentLetterPosition both read it.
     */
    private Map<String, Integer> map = new HashMap<>();

    public SideBarAdapter(Context context, int itemLayoutId) {
        this.mItemLayoutId = itemLayoutId;
        this.mDatas = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends rather than replaces, then rescans the combined list before notifying.
     */
    public void setDatas(List<CityBean> mDatas) {
        this.mDatas.addAll(mDatas);
        traverseList();
        notifyDataSetChanged();

    }

    /**
     * 遍历List
     */
    public void traverseList() {
        //加第一个初始字母
        if (mDatas == null || mDatas.size() == 0)
            return;

        // Trace for letters A, A, B, # at rows 0 to 3: row 0 stores A→0, row 2 stores B→2, and #
        // is outside A to Z, so it gets no entry and no header.
        String startFirstLetter = mDatas.get(0).getFirstLetter();
        LogUtils.d("mList" + startFirstLetter);
        for (int i = 0; i < mDatas.size(); i++) {

            // Only the first character is range-checked, and an empty letter string throws here.
            char fl = mDatas.get(i).getFirstLetter().charAt(0);

            // Entries are written when the letter changes, so input sorted by letter is needed for
            // each letter to map to the start of one group.
            if (!mDatas.get(i).getFirstLetter().equals(startFirstLetter)
                    && (fl >= 'A' && fl <= 'Z')) {

                startFirstLetter = mDatas.get(i).getFirstLetter();
                map.put(startFirstLetter, i);
            } else if (isFirstItemLetter) {
                map.put(startFirstLetter, i);
            }
            isFirstItemLetter = false;
        }
    }

    /**
     * Returns -1 for a letter with no entry, so the caller must check before scrolling.
     */
    public int getCurrentLetterPosition(String letterString) {
        // 获取当前首字母的下标，便于定位
        if (map.get(letterString) != null) {
            return map.get(letterString);
        } else {
            return -1;
        }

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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    mItemLayoutId, null);
            holder.txtFirstLetter = (TextView) convertView.findViewById(R.id.txt_letter_category);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header shows only on the row whose position equals its letter's mapped start; every
        // other row hides it with GONE.
        if (map.get(mDatas.get(position).getFirstLetter()) != null && map.get(mDatas.get(position).getFirstLetter()).equals(position)) {
            holder.txtFirstLetter.setVisibility(View.VISIBLE);
            holder.txtFirstLetter.setText(mDatas.get(position)
                    .getFirstLetter());
        } else {

            holder.txtFirstLetter.setVisibility(View.GONE);
        }
        holder.txtName.setText(mDatas.get(position).getName());


        return convertView;
    }

    /**
     * Holds the header and name views of one row.
     */
    public class ViewHolder {

        TextView txtFirstLetter, txtName;
    }


}
