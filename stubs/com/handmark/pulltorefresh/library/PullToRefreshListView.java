// Stand-in for the PullToRefresh library's PullToRefreshListView: a real ListView with one header
// row (so item positions start at 1) that shows whether the list is refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one non-selectable text header row, so adapter items start at position 1; the
 * header's text switches between two fixed strings as refreshing changes.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mHeader;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, pad, 0, pad);
        mHeader.setText("下拉刷新");
        listView.addHeaderView(mHeader, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getFirstVisiblePosition() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0 || list.getLastVisiblePosition() >= list.getCount() - 1;
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        mHeader.setText(refreshing ? "正在刷新…" : "下拉刷新");
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
