/*
 * Feeds a RecyclerView with text labels, one per cell, from a list the adapter owns. The host
 * appends labels with addDatas, which redraws at once, and registers an OnItemClickListener. Each
 * bound cell then reports taps with its current adapter position.
 */
package wish.education.com.universityvolunteering.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;

/**
 * Grid adapter for the entries of a college's score page; a tap hands the entry's position to the
 * listener.
 */
public class CollegeScoreAdapter extends RecyclerView.Adapter<CollegeScoreAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Labels in display order; nothing here removes entries, so the list only grows.
     */
    private List<String> mDatas;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public CollegeScoreAdapter(Context context) {
        this.mDatas = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends and redraws, since the grid is already attached when the labels arrive.
     */
    public void addDatas(List<String> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Can be set before or after binding, because the click handler reads this field at tap time;
     * while none is set, taps are ignored.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_college_score, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mLabelTv.setText(mDatas.get(position));
        // A new listener is set on every bind. The position is read when the tap happens rather
        // than captured here, so a cell that has moved reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mLabelTv;

        ViewHolder(View itemView) {
            super(itemView);
            mLabelTv = (TextView) itemView.findViewById(R.id.college_score_label);
        }
    }
}
