// Stand-in for the lljjcoder city picker (not served by the registry): init() reads the regions from
// assets/city_data.txt (one line per city: province, city, then its districts, space-separated); showCityPicker()
// shows a dialog of three lists (province, city, district) opened on the configured preset, and "确定" reports the
// pick to the listener ("取消" reports onCancel).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config = new CityConfig();
    private OnCityItemClickListener listener;
    private final int[] selected = new int[3];

    public void init(Context context) {
        this.context = context;
        provinces.clear();
        // Regions come from the app's own assets file, whereas the lljjcoder picker ships its own
        // region data inside the library; a missing or unreadable file throws here.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city_data.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] names = line.trim().split("\\s+");
                if (names.length < 2) {
                    continue;
                }
                if (provinces.isEmpty() || !provinces.get(provinces.size() - 1).getName().equals(names[0])) {
                    provinces.add(new ProvinceBean(names[0]));
                }
                CityBean city = new CityBean(names[1]);
                for (int i = 2; i < names.length; i++) {
                    city.getDistrictList().add(new DistrictBean(names[i]));
                }
                provinces.get(provinces.size() - 1).getCityList().add(city);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        LinearLayout layout = new LinearLayout(context);
        final ListView[] lists = new ListView[3];
        String[] preset = {config.province, config.city, config.district};
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        for (int level = 0; level < 3; level++) {
            lists[level] = new ListView(context);
            lists[level].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            layout.addView(lists[level], new LinearLayout.LayoutParams(0, height, 1));
            selected[level] = Math.max(0, names(level).indexOf(preset[level]));
            fill(lists[level], level);
        }
        AdapterView.OnItemClickListener onPick = (parent, view, position, id) -> {
            int picked = parent == lists[0] ? 0 : parent == lists[1] ? 1 : 2;
            selected[picked] = position;
            for (int level = picked + 1; level < 3; level++) {
                selected[level] = 0;
                fill(lists[level], level);
            }
        };
        for (ListView list : lists) {
            list.setOnItemClickListener(onPick);
        }
        // A dialog of three single-choice lists shows here, where the library shows scrolling
        // wheels in a pop-up; closing it with back or an outside touch calls neither listener
        // method.
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> listener.onSelected(province(), city(), city().getDistrictList().get(selected[2])))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    private ProvinceBean province() {
        return provinces.get(selected[0]);
    }

    private CityBean city() {
        return province().getCityList().get(selected[1]);
    }

    private List<String> names(int level) {
        List<String> names = new ArrayList<>();
        if (level == 0) {
            for (ProvinceBean province : provinces) {
                names.add(province.getName());
            }
        } else if (level == 1) {
            for (CityBean city : province().getCityList()) {
                names.add(city.getName());
            }
        } else {
            for (DistrictBean district : city().getDistrictList()) {
                names.add(district.getName());
            }
        }
        return names;
    }

    private void fill(ListView list, int level) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names(level)));
        list.setItemChecked(selected[level], true);
    }
}
