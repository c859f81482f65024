/*
 * Builds and shows picker dialogs and returns them, so callers attach their pick listeners after
 * the dialog is already showing.
 */
package utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import view.MyAddressPicker;
import view.MyOptionPicker;

public class PickerUtils {

    //    地区选择，地区数据读不到时返回 null
    public static MyAddressPicker showAddressSelector(Activity activity) {
        String areaJson;
        // area.json is read whole as UTF-8 and passed to MyAddressPicker. A read failure returns
        // null, so callers must check the result.
        try (InputStream in = activity.getAssets().open("area.json")) {
            areaJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MyAddressPicker picker = new MyAddressPicker(activity, areaJson);
        picker.show();
        return picker;
    }

    //    文理科选择
    public static MyOptionPicker showSubjectSelector(Activity activity) {
        // The pick listener receives one of these two strings as chosen.
        MyOptionPicker picker = new MyOptionPicker(activity, new String[]{"文科", "理科"});
        picker.show();
        return picker;
    }
}
