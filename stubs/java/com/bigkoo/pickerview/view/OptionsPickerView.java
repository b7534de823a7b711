// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.OptionsPickerView, which no
// registry here serves. Written from the app's callers: instead of three linked wheels it asks
// for one column after the other in list dialogs, then reports the three indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1 = Collections.emptyList();
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    /** Asks for column 1, then 2 and 3 where they hold options for the choice before. */
    public void show() {
        choose(options1, i -> {
            List<T> cities = options2 == null || i >= options2.size() ? null : options2.get(i);
            choose(cities, j -> {
                List<T> areas = options3 == null || i >= options3.size() || j >= options3.get(i).size() ? null : options3.get(i).get(j);
                choose(areas, k -> listener.onOptionsSelect(i, j, k, null));
            });
        });
    }

    private interface Next {
        void on(int index);
    }

    private void choose(List<T> items, Next next) {
        if (items == null || items.isEmpty()) {
            next.on(0);
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        new AlertDialog.Builder(context).setTitle(title).setItems(labels, (d, which) -> next.on(which)).show();
    }
}
