// Stand-in for the PickerView library's OptionsPickerView: shows the first column of options as a
// dialog list; a choice calls onOptionsSelect(index, 0, 0, null).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Only the first column is shown; the linked columns are not used. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        options = options1;
    }

    public void show() {
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fires on a tap, where the library waits for its submit button.
                listener.onOptionsSelect(which, 0, 0, null);
            }
        }).show();
    }
}
