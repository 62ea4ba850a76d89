/*
 * Drop-down list of PopViewBean rows shown under an anchor view. onCreate must run first: it
 * builds the ListView with the shared adapter and the PopupWindow, and until then show() does
 * nothing. update swaps the list the adapter reads from. show() and dismiss() keep the showing
 * flag in step with the window, and the window's dismiss callback reads that flag to tell its own
 * closes apart from dismiss() calls.
 */
package wish.education.com.universityvolunteering.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.bean.PopViewBean;
import wish.education.com.universityvolunteering.listener.PopDismallListener;

/**
 * Drop-down list of PopViewBean rows shown under an anchor view. The PopDismallListener is told
 * only when the pop-up is closed from outside (touch outside, back); while it runs, isShowing()
 * is still true. dismiss() of this class does not call it.
 */
public class PopupWindowView {
    private final Context context;
    private PopupWindow popupWindow;
    private final PopAdapter adapter = new PopAdapter();
    private List<PopViewBean> list = new ArrayList<>();
    /**
     * Not read anywhere in this class; it is only stored and returned for callers.
     */
    private int filterType;
    private boolean showing;
    private PopDismallListener popDismallListener;

    public PopupWindowView(Context context) {
        this.context = context;
    }

    /** Builds the pop-up with its list; item clicks go to itemListener. */
    public void onCreate(List<PopViewBean> list, AdapterView.OnItemClickListener itemListener) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);
        // Runs before the window exists; a null list becomes an empty one, so the adapter never
        // reads a null list.
        update(list, null);
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dismiss() clears showing before it closes the window, so this test passes only
                // for closes the window made by itself.
                if (showing && popDismallListener != null) {
                    popDismallListener.onMyDismiss();
                }
                showing = false;
            }
        });
    }

    /** Shows the given rows (the list itself is kept, so getList() indexes it); s is not used. */
    public void update(List<PopViewBean> list, String s) {
        this.list = list == null ? new ArrayList<PopViewBean>() : list;
        // The adapter reads the list field on every call, so notifying is all it takes to redraw
        // with the new rows.
        adapter.notifyDataSetChanged();
    }

    public List<PopViewBean> getList() {
        return list;
    }

    public void show(Activity activity, View anchor) {
        // Without onCreate there is no window to show; a finishing activity is skipped, and
        // showing stays false.
        if (popupWindow == null || activity.isFinishing()) {
            return;
        }
        showing = true;
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        showing = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isCreate() {
        return popupWindow != null;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setPopDismallListener(PopDismallListener popDismallListener) {
        this.popDismallListener = popDismallListener;
    }

    private class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // ListView passes back old rows as convertView for reuse; only their text is
                // reset.
                convertView = LayoutInflater.from(context).inflate(R.layout.view_pop_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.pop_item_text)).setText(list.get(position).getData());
            return convertView;
        }
    }
}
