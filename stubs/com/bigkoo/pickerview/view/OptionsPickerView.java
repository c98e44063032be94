// Stand-in for Android-PickerView (not served by Maven Central): a dialog of three linked wheels.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title, submit, cancel;
    private List<String> items1 = new ArrayList<>();
    private List<? extends List<String>> items2 = new ArrayList<>();
    private List<? extends List<? extends List<String>>> items3 = new ArrayList<>();
    private final int[] selected = new int[3];
    private AlertDialog dialog;
    private NumberPicker w1, w2, w3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String submit, String cancel, int o1, int o2, int o3) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submit = submit;
        this.cancel = cancel;
        selected[0] = o1;
        selected[1] = o2;
        selected[2] = o3;
    }

    public void setPicker(List<String> options1, List<? extends List<String>> options2, List<? extends List<? extends List<String>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    public void setSelectOptions(int o1, int o2, int o3) {
        selected[0] = o1;
        selected[1] = o2;
        selected[2] = o3;
        if (w1 != null) fill();
    }

    private static void set(NumberPicker p, List<String> items, int index) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) p.setDisplayedValues(items.toArray(new String[0]));
        p.setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }

    private List<String> level2() {
        return selected[0] < items2.size() ? items2.get(selected[0]) : new ArrayList<String>();
    }

    private List<String> level3() {
        if (selected[0] >= items3.size() || selected[1] >= items3.get(selected[0]).size()) return new ArrayList<>();
        return new ArrayList<>(items3.get(selected[0]).get(selected[1]));
    }

    private void fill() {
        set(w1, items1, selected[0]);
        set(w2, level2(), selected[1]);
        set(w3, level3(), selected[2]);
    }

    /**
     * Each call builds a new centred AlertDialog of three NumberPickers, while Android-PickerView
     * shows its own wheel views, by default as a panel at the bottom of the screen.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        w1 = new NumberPicker(context);
        w2 = new NumberPicker(context);
        w3 = new NumberPicker(context);
        row.addView(w1, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(w2, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(w3, new LinearLayout.LayoutParams(0, -2, 1));
        fill();
        w1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                selected[0] = newVal;
                selected[1] = 0;
                selected[2] = 0;
                fill();
            }
        });
        w2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                selected[1] = newVal;
                selected[2] = 0;
                fill();
            }
        });
        w3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                selected[2] = newVal;
            }
        });
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setPositiveButton(submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        returnData();
                    }
                })
                .setNegativeButton(cancel, null).create();
        dialog.show();
    }

    /** Hands the selected options to the listener, as the submit button does. */
    public void returnData() {
        // The view argument is always null here, where Android-PickerView passes the view that was
        // clicked.
        if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
        dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
