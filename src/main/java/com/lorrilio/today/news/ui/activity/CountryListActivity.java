/*
 * Shows a searchable, letter-indexed list of city names with area codes read from a bundled SQLite
 * table, and returns the tapped row to the caller. initView loads every T_City row once into
 * cityList, closes the database and wraps the list in a CityAdapter. Each CityAdapter rebuilds the
 * shared letterPositions and letterSections for the list it wraps, so the side letter bar indexes
 * whichever list is on screen. Typing in the search box swaps in an adapter over the matching
 * rows. A tap finishes with result code 1 and the row's code and name as extras. A floating hint
 * label shows the touched letter for 700 ms and is removed in onDestroy.
 */
package com.lorrilio.today.news.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.model.CityModel;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;
import com.lorrilio.today.news.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CityDbHelper;
import unnamed.TitleBar;

public class CountryListActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = CountryListActivity.class.getSimpleName();

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_list;
    }

    /**
     * Reassigned by setupAdapter and filterCities; item clicks read rows through
     * listView.getAdapter(), so positions match whichever list is shown.
     */
    private BaseAdapter adapter;
    private ListView listView;
    private MyLetterListView letterListView;
    /**
     * Maps each NameSort value to the index of the first row with that value in the current
     * adapter's list; every CityAdapter constructor rebuilds it.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Same length as the current list; it holds the NameSort value at each group's first index and
     * null elsewhere. For NameSort values A, A, B it is [A, null, B].
     */
    private String[] letterSections;

    private SQLiteDatabase database;
    /**
     * Full T_City contents in NameSort order; search filters this list, and an empty keyword
     * restores it.
     */
    private ArrayList<CityModel> cityList;

    private TextView hintView;
    WindowManager windowManager = null;
    private Handler handler;
    /**
     * A single shared instance, so removeCallbacks can cancel a pending hide before the next one
     * is posted.
     */
    private HideHintRunnable hideHintTask;

    private EditText searchEdit;
    private ArrayList<CityModel> searchedCities;

    @Override
    public void initView() {

        initTitleBar();

        listView = (ListView) findViewById(R.id.cityList);
        letterListView = (MyLetterListView) findViewById(R.id.myLetterListView);

        searchEdit = (EditText) findViewById(R.id.cityListSearchEdit);

        // The helper's two steps run before the file under CityDbHelper.dbPath is opened. The
        // database stays open only for loadCities, since every row is then held in cityList.
        CityDbHelper dbHelper = new CityDbHelper(this);
        dbHelper.prepareDirectory();
        dbHelper.copyDatabase();
        database = SQLiteDatabase.openOrCreateDatabase(CityDbHelper.dbPath + "/china_city_name.db", null);
        cityList = loadCities();
        database.close();

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        letterPositions = new HashMap<String, Integer>();
        handler = new Handler();
        hideHintTask = new HideHintRunnable();
        showHintView();

        setupAdapter(cityList);

        listView.setOnItemClickListener(new CityItemClickListener());

        searchEdit.setFocusable(true);
        searchEdit.setOnClickListener(this);
        // Filtering runs on every text change, deletions included, so clearing the box brings back
        // the full list.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, searchEdit.getText().toString());
                filterCities(searchEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {

    }

    TextView titleBack;
    TextView titleMiddle;

    void initTitleBar() {

        titleBack = (TextView) findViewById(R.id.title_back);
        titleMiddle = (TextView) findViewById(R.id.title_middle);

        titleBack.setVisibility(View.VISIBLE);
        titleMiddle.setVisibility(View.VISIBLE);

        titleMiddle.setText("选择国家或地区");

        titleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CountryListActivity.this.finish();

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cityListSearchEdit:

                searchEdit.setCursorVisible(true);

                break;
            default:
                break;
        }

    }

    private void addHeaderView() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        final View headView = View.inflate(this, R.layout.item_list_header, null);
        headView.setLayoutParams(params);
        listView.addHeaderView(headView);
    }

    /**
     * Case-sensitive substring match through indexOf on either the name or the area code; for
     * keyword "86", a row with area code "+86" matches. The adapter is replaced rather than
     * updated because the CityAdapter constructor is what rebuilds the letter index for the new
     * list. An empty keyword rebuilds it over cityList.
     */
    void filterCities(String keyword) {

        if (keyword.length() == 0) {
            listView.setAdapter(null);
            adapter = new CityAdapter(this, cityList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            searchedCities = new ArrayList<>();

            for (CityModel c : cityList) {
                if (c.getCityName().indexOf(keyword) != -1 || c.getAreaCode().indexOf(keyword) != -1) {
                    searchedCities.add(c);
                }
            }
            Log.i(TAG, "searchedData size = " + searchedCities.size());
            // Filtered results are only shown once an adapter already exists; initView always
            // installs one first.
            if (adapter != null) {
                listView.setAdapter(null);
                adapter = new CityAdapter(this, searchedCities);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Reads each row by moving the cursor to every index in turn, and requires database to be
     * open. ORDER BY NameSort puts equal NameSort values next to each other, which the adapter's
     * grouping depends on, since it only compares a row with the one before it.
     */
    private ArrayList<CityModel> loadCities() {

        ArrayList<CityModel> list = new ArrayList<CityModel>();

        Cursor cursor = database.rawQuery("SELECT * FROM T_City ORDER BY NameSort", null);
        int resultCounts = cursor.getCount();
        for (int i = 0; i < resultCounts; i++) {
            cursor.moveToPosition(i);

            CityModel city = new CityModel();

            String name = cursor.getString(cursor.getColumnIndex("CityName"));
            // These two names get the suffix (中国) appended before being set as the row's name, so
            // it is shown and searched with them.
            if (name.equals("香港")) {
                name += "(中国)";
            }
            if (name.equals("澳门")) {
                name += "(中国)";
            }

            city.setCityName(name);
            city.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
            city.setAreaCode(cursor.getString(cursor.getColumnIndex("AreaCode")));
            list.add(city);
        }
        cursor.close();
        return list;
    }

    private void setupAdapter(List<CityModel> cityList) {

        if (cityList != null) {
            adapter = new CityAdapter(this, cityList);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Its constructor overwrites the activity's letterPositions and letterSections for the wrapped
     * list. Creating one without setting it on listView would leave the letter bar pointing at
     * rows that are not shown.
     */
    private class CityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> cityList;

        public CityAdapter(Context context, List<CityModel> cityList) {
            inflater = LayoutInflater.from(context);
            this.cityList = cityList;

            letterPositions = new HashMap<String, Integer>();
            letterSections = new String[cityList.size()];
            for (int i = 0; i < cityList.size(); i++) {

                String currentName = cityList.get(i).getNameSort();
                String previousName = (i - 1) >= 0 ? cityList.get(i - 1).getNameSort() : " ";

                if (!previousName.equals(currentName)) {
                    String name = cityList.get(i).getNameSort();
                    letterPositions.put(name, i);
                    letterSections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_country_list, null);
                holder = new ViewHolder();
                holder.sortLetter = (TextView) convertView.findViewById(R.id.sort_letter);
                holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
                holder.areaCode = (TextView) convertView.findViewById(R.id.area_code);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.cityName.setText(this.cityList.get(position).getCityName());
            holder.areaCode.setText(this.cityList.get(position).getAreaCode());

            String currentName = cityList.get(position).getNameSort();
            String previousName = (position - 1) >= 0 ? cityList.get(position - 1).getNameSort() : " ";
            if (!previousName.equals(currentName)) {
                holder.sortLetter.setVisibility(View.VISIBLE);
                holder.sortLetter.setText(currentName);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.sortLetter.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView sortLetter;
            TextView cityName;
            TextView areaCode;
            View divider;
        }
    }

    /**
     * Adds an initially invisible text overlay to the activity's window, flagged not focusable and
     * not touchable, so it floats over the list without taking input. Any exception is printed and
     * not rethrown.
     */
    private void showHintView() {

        try {
            hintView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
            hintView.setVisibility(View.INVISIBLE);
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            int format = PixelFormat.TRANSLUCENT;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION,
                    flags, format);

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(hintView, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (windowManager != null && hintView != null) {
            windowManager.removeView(hintView);
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String letter) {

            if (letterPositions.get(letter) != null) {
                int position = letterPositions.get(letter);
                // Scrolls to the first row of the letter's group.
                listView.setSelection(position);
                hintView.setText(letterSections[position]);
                hintView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideHintTask);
                handler.postDelayed(hideHintTask, 700);
            }

        }

    }

    class CityItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position >= 0) {

                CityModel cityModel = (CityModel) listView.getAdapter().getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("country_code", cityModel.getAreaCode());
                bundle.putString("country_name", cityModel.getCityName());

                CountryListActivity.this.setResult(1, getIntent().putExtras(bundle));

                CountryListActivity.this.finish();

            }

        }
    }

    private class HideHintRunnable implements Runnable {

        @Override
        public void run() {
            hintView.setVisibility(View.GONE);
        }

    }

}
