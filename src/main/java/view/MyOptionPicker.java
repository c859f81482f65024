/*
 * A single-wheel option dialog that closes on confirm and then reports the chosen string. Its
 * static helpers addWheel and setOptions also build the three wheels of MyAddressPicker, which
 * uses the same picker_layout.
 */
package view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.xuegengwang.xuegengwang.R;

/**
 * 单列选择框
 */
public class MyOptionPicker extends Dialog {

    private OnOptionPickListener onOptionPickListener;

    public MyOptionPicker(Activity activity, final String[] options) {
        super(activity, R.style.centerDialog);
        setContentView(R.layout.picker_layout);
        final NumberPicker picker = addWheel(this);
        setOptions(picker, options);
        findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onOptionPickListener != null) {
                    onOptionPickListener.onOptionPicked(options[picker.getValue()]);
                }
            }
        });
    }

    static NumberPicker addWheel(Dialog dialog) {
        NumberPicker picker = new NumberPicker(dialog.getContext());
        // Blocks focus on the wheel's inner text field, so tapping a value does not open the
        // keyboard for editing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout wheels = (LinearLayout) dialog.findViewById(R.id.picker_wheels);
        // A width of 0 with weight 1 splits the row equally, so three wheels each take a third.
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    static void setOptions(NumberPicker picker, String[] options) {
        // Old labels are cleared first, because changing the range while a shorter label array is
        // still set can index past it, for example 3 labels then a range of 5. Value 0 then
        // selects the first entry. An empty array would set the maximum to -1, which NumberPicker
        // rejects.
        picker.setDisplayedValues(null);
        picker.setValue(0);
        picker.setMinValue(0);
        picker.setMaxValue(options.length - 1);
        picker.setDisplayedValues(options);
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }
}
