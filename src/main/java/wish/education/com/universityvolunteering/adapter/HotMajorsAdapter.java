/*
 * Binds a list of Hot_majors supplied by the caller to RecyclerView cells that show a name and a
 * salary. The adapter keeps the caller's list object itself rather than a copy. Changes the caller
 * makes to that list show only after the caller notifies this adapter.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.index.Hot_majors;

/**
 * Horizontal list of the home page's best-paid majors: name and salary.
 */
public class HotMajorsAdapter extends RecyclerView.Adapter<HotMajorsAdapter.ViewHolder> {

    private List<Hot_majors> mDatas;
    private LayoutInflater inflater;

    public HotMajorsAdapter(Context context, List<Hot_majors> datas) {
        this.mDatas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_hot_major, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hot_majors bean = mDatas.get(position);
        holder.mNameTv.setText(bean.getName());
        // The salary is shown as given after a fixed prefix, e.g. a salary of 8000 shows as "月薪
        // 8000".
        holder.mSalaryTv.setText("月薪 " + bean.getSalary());
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private TextView mSalaryTv;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.hot_major_name);
            mSalaryTv = (TextView) itemView.findViewById(R.id.hot_major_salary);
        }
    }
}
