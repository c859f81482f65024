/*
 * A three-wheel province, city and county dialog built from a JSON string parsed into Area,
 * Province and City objects. Each wheel shows the names under the entries chosen on the wheels
 * before it. Changing the province refills the city and county wheels, and changing the city
 * refills the county wheel; each refilled wheel starts at its first entry. Confirm closes the
 * dialog and reports the three selected names.
 */
package view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * 省、市、区三列联动选择框，数据来自 assets 中的地区文件
 */
public class MyAddressPicker extends Dialog {

    private OnAddressPickListener onAddressPickListener;
    private List<Province> provinces;
    private NumberPicker provincePicker, cityPicker, countyPicker;

    public MyAddressPicker(Activity activity, String areaJson) {
        super(activity, R.style.centerDialog);
        setContentView(R.layout.picker_layout);
        // The expected shape is an object with provinces, each with name and city, and each city
        // with name and an area string array. Every province needs at least one city and every
        // city at least one area, or the setup throws.
        provinces = new Gson().fromJson(areaJson, Area.class).provinces;
        // All three wheels must exist before showCities runs, because it reads the city wheel.
        provincePicker = MyOptionPicker.addWheel(this);
        cityPicker = MyOptionPicker.addWheel(this);
        countyPicker = MyOptionPicker.addWheel(this);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
        }
        MyOptionPicker.setOptions(provincePicker, names);
        showCities();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties();
            }
        });
        findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onAddressPickListener != null) {
                    City city = city();
                    // Wheel values are indices into the lists shown right now. For example,
                    // province 2 with city 0 gives the first city of the third province, and its
                    // area entry at the county wheel's index.
                    onAddressPickListener.onAddressPicked(provinces.get(provincePicker.getValue()).name, city.name, city.area[countyPicker.getValue()]);
                }
            }
        });
    }

    private City city() {
        return provinces.get(provincePicker.getValue()).city.get(cityPicker.getValue());
    }

    private void showCities() {
        List<City> cities = provinces.get(provincePicker.getValue()).city;
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).name;
        }
        MyOptionPicker.setOptions(cityPicker, names);
        showCounties();
    }

    private void showCounties() {
        MyOptionPicker.setOptions(countyPicker, city().area);
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    private static class Area {
        List<Province> provinces;
    }

    private static class Province {
        String name;
        List<City> city;
    }

    private static class City {
        String name;
        String[] area;
    }
}
