/*
 * Bottom-anchored dialog with three NumberPickers backed by nested lists, one list level per
 * wheel. setPicker stores the lists and fills every wheel from index 0. With linkage on, turning
 * wheel one refills wheels two and three at index 0, and turning wheel two refills wheel three.
 * Submit dismisses the dialog and reports the three wheel values; cancel only dismisses.
 */
package com.zalvora.store.ui.view.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvora.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级联动的选择器（底部弹出）：第一级变化时第二、三级换成它的下级，"确定"报出三级的下标。
 * 各项显示其 toString()。
 */
public class CityPickerView<T> {

    /**
     * Receives wheel indices, not items; the caller maps them back into its own lists.
     */
    public interface OnRegionSelectListener {
        void onRegionSelected(int options1, int options2, int options3);
    }

    private final Dialog dialog;
    private final NumberPicker picker1, picker2, picker3;
    private final TextView titleText;
    private ArrayList<T> items1 = new ArrayList<T>();
    private ArrayList<ArrayList<T>> items2 = new ArrayList<ArrayList<T>>();
    private ArrayList<ArrayList<ArrayList<T>>> items3 = new ArrayList<ArrayList<ArrayList<T>>>();
    /**
     * When false, changing wheel one leaves wheels two and three as they were.
     */
    private boolean linkage;
    private OnRegionSelectListener listener;

    public CityPickerView(Activity activity) {
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(R.layout.city_picker);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleText = (TextView) dialog.findViewById(R.id.tv_picker_title);
        picker1 = (NumberPicker) dialog.findViewById(R.id.picker_options1);
        picker2 = (NumberPicker) dialog.findViewById(R.id.picker_options2);
        picker3 = (NumberPicker) dialog.findViewById(R.id.picker_options3);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // The child wheels reset to index 0, so an index left over from the previous
                    // parent is never applied to the new one.
                    fill(picker2, level2(newVal), 0);
                    fill(picker3, level3(newVal, 0), 0);
                }
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // picker1's current value picks the parent list for the new level-two index.
                    fill(picker3, level3(picker1.getValue(), newVal), 0);
                }
            }
        });
        dialog.findViewById(R.id.btn_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // An empty level still reports 0, which is the blank placeholder entry, so a 0
                    // alone does not prove an item exists.
                    listener.onRegionSelected(picker1.getValue(), picker2.getValue(), picker3.getValue());
                }
            }
        });
    }

    private List<T> level2(int option1) {
        // For option1 = 3 with items2 of size 2, an empty list comes back.
        return option1 < items2.size() ? items2.get(option1) : new ArrayList<T>();
    }

    private List<T> level3(int option1, int option2) {
        // Both indices are range-checked; for example, option2 = 5 against three cities yields an
        // empty list.
        if (option1 >= items3.size() || option2 >= items3.get(option1).size()) {
            return new ArrayList<T>();
        }
        return items3.get(option1).get(option2);
    }

    private static <E> void fill(NumberPicker picker, List<E> items, int selected) {
        // The array has at least one slot, so an empty level still gets the valid range 0..0
        // showing a blank entry.
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // The old displayed values are cleared before the range changes, so a shorter old array is
        // never paired with a larger new maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        // selected is clamped into range: with three items, 7 becomes 2 and -1 becomes 0.
        picker.setValue(Math.min(Math.max(selected, 0), texts.length - 1));
    }

    /** linkage 为 true 时第二、三级随上一级变化 */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.items1 = options1;
        this.items2 = options2;
        this.items3 = options3;
        this.linkage = linkage;
        // Every wheel starts at index 0.
        setSelectOptions(0, 0, 0);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        picker1.setWrapSelectorWheel(cyclic1);
        picker2.setWrapSelectorWheel(cyclic2);
        picker3.setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(picker1, items1, option1);
        // Each level is filled using the value just set on the wheel above, so a clamped parent
        // decides which children appear.
        fill(picker2, level2(picker1.getValue()), option2);
        fill(picker3, level3(picker1.getValue(), picker2.getValue()), option3);
    }

    public void setOnRegionSelectListener(OnRegionSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
