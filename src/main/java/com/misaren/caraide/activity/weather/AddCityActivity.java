/*
 * Lets the user pick a city and hand it back through RxBus, either by browsing a grid or by typing
 * into a search box. The grid moves through hot cities, provinces, cities and counties: each load
 * method refills the shared gridItems list in place and then records the new level in
 * currentState. The province, city and county lists are read by walking the city_china XML
 * resource from its start on each load, filtered by the provinceName or cityName picked earlier.
 * Search scans three parallel string arrays and swaps the grid for a result list. Any pick goes
 * through finishWithCity, which posts the name and closes the screen.
 */
package com.misaren.caraide.activity.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.CityAdapter;
import com.misaren.caraide.data.model.County;
import com.misaren.caraide.holder.StringHolder;
import com.misaren.caraide.util.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 添加城市
 */
public class AddCityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four grid levels; currentState holds one of them and decides what a grid tap and the
     * return button do.
     */
    private static final int STATE_HOT = 0, STATE_PROVINCE = 1, STATE_CITY = 2, STATE_COUNTY = 3;

    /**
     * Set only at the end of a successful load, after the grid has been refilled.
     */
    private int currentState;

    private LinearLayout cityContentsLayout;
    /**
     * gridAdapter wraps gridItems, so the load methods clear and refill that same list and call
     * notifyDataSetChanged instead of replacing it.
     */
    private CityAdapter gridAdapter;
    private List<String> gridItems;
    private TextView gridTitle, noMatchText, returnText;
    private EditText searchEdit;
    private ImageView clearButton;
    private ListView searchResultList;
    private List<SpannableString> searchResults;
    private ArrayAdapter<SpannableString> searchAdapter;
    /**
     * Filled by loadCounties in the same order as gridItems, pairing each county name with the
     * weather code read from its third XML attribute.
     */
    private List<County> countyList;

    /**
     * provinceName is set by a tap at province level and read by loadCities; cityName is read by
     * loadCounties. Both are null until set, and the load methods call equals on them, so they
     * must be assigned before their load runs.
     */
    private String provinceName, cityName;

    /**
     * The search loop indexes all three arrays with the same index, so entry i of each describes
     * one city and the pinyin and English arrays need at least as many entries as cityNames.
     */
    private String[] cityNames, cityPinyins, cityEnglishNames;

    /**
     * The context is cast to Activity for the fade transition, so callers must pass an Activity;
     * any other Context throws ClassCastException after the start request.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddCityActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_add_city);
        // initViews creates gridItems and gridAdapter, which loadHotCities fills, so it must run
        // first.
        initViews();
        loadHotCities();
    }

    private void initViews() {
        setupToolbar("城市选择");

        LinearLayout returnButton = findViewById(R.id.more_city_and_return_btn);
        returnButton.setOnClickListener(this);

        returnText = findViewById(R.id.more_city_and_return_btn_tv);

        searchEdit = findViewById(R.id.search_city_edit_tv);
        searchEdit.addTextChangedListener(new SearchTextWatcher());

        gridItems = new ArrayList<>();
        gridAdapter = new CityAdapter(this, gridItems);
        countyList = new ArrayList<>();

        gridTitle = findViewById(R.id.gv_add_city_title);

        GridView gv = findViewById(R.id.gv_add_city);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new GridItemClickListener());

        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        // Loaded once here and reused on every keystroke of the search.
        cityNames = getResources().getStringArray(R.array.city_china);
        cityPinyins = getResources().getStringArray(R.array.city_china_pinyin);
        cityEnglishNames = getResources().getStringArray(R.array.city_china_en);

        cityContentsLayout = findViewById(R.id.city_contents);
        noMatchText = findViewById(R.id.no_matched_city_tv);

        searchResultList = findViewById(R.id.lv_search_city);
        searchResults = new ArrayList<>();
        searchAdapter = new ArrayAdapter<>(this, R.layout.lv_search_city, searchResults);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new SearchResultClickListener());
    }

    /**
     * Posts the chosen name wrapped in a StringHolder on RxBus before closing; the "定位" grid entry
     * posts null instead of a name.
     */
    private void finishWithCity(String city) {
        RxBus.post(new StringHolder(city));
        finish();
    }

    /**
     * Fills the grid from the city_hot array resource; unlike the XML loads, this path cannot fail
     * partway.
     */
    private void loadHotCities() {
        gridItems.clear();
        String[] hotCityNames = getResources().getStringArray(R.array.city_hot);
        Collections.addAll(gridItems, hotCityNames);
        gridAdapter.notifyDataSetChanged();
        gridTitle.setText(R.string.hot_city);
        currentState = STATE_HOT;
    }

    @Override
    public void onClick(View view) {
        // The return button always passes STATE_HOT; what that does depends on the current level,
        // as handled in navigate.
        switch (view.getId()) {
            case R.id.more_city_and_return_btn:
                navigate(STATE_HOT);
                break;
            case R.id.clear_btn:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The argument is read only while at hot level: STATE_HOT opens the province list and relabels
     * the button "back", while STATE_PROVINCE finishes. At any other level it steps back one level
     * whatever the argument. For example, at city level it reloads provinces; at province level it
     * returns to hot cities and restores the "more city" label.
     */
    private void navigate(int state) {
        switch (currentState) {
            case STATE_HOT:
                switch (state) {
                    case STATE_HOT:
                        loadProvinces();
                        returnText.setText(getString(R.string.back));
                        break;
                    case STATE_PROVINCE:
                        finish();
                        break;
                    default:
                        break;
                }
                return;
            case STATE_PROVINCE:
                loadHotCities();
                returnText.setText(getString(R.string.more_city));
                break;
            case STATE_CITY:
                loadProvinces();
                break;
            case STATE_COUNTY:
                loadCities();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the first attribute of each province tag in document order. If parsing throws, the
     * trace is printed and the adapter, title and currentState are left unchanged, even though
     * gridItems was already cleared.
     */
    private void loadProvinces() {
        gridItems.clear();
        XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.city_china);
        try {
            int eventType = xmlResourceParser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG) {
                    String tagName = xmlResourceParser.getName();
                    if ("province".equals(tagName)) {
                        String province = xmlResourceParser.getAttributeValue(0);
                        gridItems.add(province);
                    }
                }
                eventType = xmlResourceParser.next();
            }
            gridAdapter.notifyDataSetChanged();
            gridTitle.setText(R.string.china);
            currentState = STATE_PROVINCE;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed in finally, on both the normal and the exception path.
            xmlResourceParser.close();
        }
    }

    /**
     * Remembers the first attribute of the most recently opened province tag and keeps a city only
     * when that name equals provinceName. For example, with provinceName "A", cities under A's tag
     * are added and cities under B's tag are skipped.
     */
    private void loadCities() {
        gridItems.clear();
        XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.city_china);
        try {
            int eventType = xmlResourceParser.getEventType();
            String tagName;
            String currentEntityName = null;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        tagName = xmlResourceParser.getName();
                        switch (tagName) {
                            case "province":
                                currentEntityName = xmlResourceParser.getAttributeValue(0);
                                break;
                            case "city":
                                String city = xmlResourceParser.getAttributeValue(0);
                                // A null provinceName throws here; the exception is caught below,
                                // so the grid stays cleared and the level does not change.
                                if (provinceName.equals(currentEntityName))
                                    gridItems.add(city);
                                break;
                        }
                        break;
                }
                eventType = xmlResourceParser.next();
            }
            gridAdapter.notifyDataSetChanged();
            gridTitle.setText(provinceName);
            currentState = STATE_CITY;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xmlResourceParser.close();
        }
    }

    /**
     * Mirrors loadCities one level down: it tracks the enclosing city tag, keeps counties whose
     * city equals cityName, and also fills countyList so index i in both lists is the same county.
     */
    private void loadCounties() {
        gridItems.clear();
        countyList.clear();
        XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.city_china);
        try {
            int eventType = xmlResourceParser.getEventType();
            String tagName;
            String currentEntityName = null;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        tagName = xmlResourceParser.getName();
                        switch (tagName) {
                            case "city":
                                currentEntityName = xmlResourceParser.getAttributeValue(0);
                                break;
                            case "county":
                                String county = xmlResourceParser.getAttributeValue(0);
                                if (cityName.equals(currentEntityName)) {
                                    gridItems.add(county);
                                    County countyModel = new County();
                                    countyModel.setCountyName(xmlResourceParser.getAttributeValue(0));
                                    // Attribute index 2 is taken as the weather code, so this
                                    // relies on the county tag's attribute order.
                                    countyModel.setWeatherCode(xmlResourceParser.getAttributeValue(2));
                                    countyList.add(countyModel);
                                }
                                break;
                        }
                        break;
                }
                eventType = xmlResourceParser.next();
            }
            gridAdapter.notifyDataSetChanged();
            gridTitle.setText(cityName);
            currentState = STATE_COUNTY;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xmlResourceParser.close();
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int startIndex, int before, int count) {
            // Runs on each edit and rescans every city entry, rebuilding searchResults from
            // scratch.
            String input = s.toString();
            if (!TextUtils.isEmpty(input)) {
                searchResults.clear();
                cityContentsLayout.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                int length = cityNames.length;
                for (int i = 0; i < length; i++) {
                    // The Chinese name is matched against the input as typed, while the pinyin and
                    // English entries are matched against the lowercased input.
                    if (cityNames[i].contains(input) || cityPinyins[i].contains(input.toLowerCase()) || cityEnglishNames[i].contains(input.toLowerCase())) {
                        SpannableString spanStr = new SpannableString(cityNames[i]);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white_f));
                        int start, end;
                        // highlight the part before "-" when it matches, otherwise the part after it
                        if (cityNames[i].split("-")[0].contains(input) || cityPinyins[i].split("-")[0].contains(input.toLowerCase()) || cityEnglishNames[i].split("-")[0].contains(input.toLowerCase())) {
                            // The offsets assume entries shaped "name - parent", with a space on
                            // each side of the hyphen. For "AB - CD", indexOf("-") is 3, so this
                            // branch highlights 0 to 2 ("AB"), and the else branch highlights 5 to
                            // 7 ("CD").
                            start = 0;
                            end = cityNames[i].indexOf("-") - 1;
                        } else {
                            start = cityNames[i].indexOf("-") + 2;
                            end = cityNames[i].length();
                        }
                        // SPAN_EXCLUSIVE_EXCLUSIVE fixes the highlight to exactly start..end on
                        // the plain name string.
                        spanStr.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        searchResults.add(spanStr);
                    }
                }
                if (searchResults.size() != 0) {
                    searchAdapter.notifyDataSetChanged();
                    // Scrolls back to the first result so a new query does not keep the old scroll
                    // position.
                    searchResultList.setSelection(0);
                    searchResultList.setVisibility(View.VISIBLE);
                    noMatchText.setVisibility(View.GONE);
                } else {
                    searchResultList.setVisibility(View.GONE);
                    noMatchText.setVisibility(View.VISIBLE);
                }
            } else {
                // Empty input restores the grid and hides the clear button, the result list and
                // the no-match text.
                cityContentsLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                noMatchText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // At hot level a tap finishes with the tapped name. At province level it stores the
            // province and opens its cities. At city level it finishes with the city. A tap at
            // county level does nothing.
            switch (currentState) {
                case STATE_HOT:
                    String item = gridAdapter.getItem(position);
                    if (item.equals("定位")) {
                        finishWithCity(null);
                    } else
                        finishWithCity(item);
                    break;
                case STATE_PROVINCE:
                    provinceName = gridItems.get(position);
                    loadCities();
                    break;
                case STATE_CITY:
                    cityName = gridItems.get(position);
                    finishWithCity(cityName);
                    break;
                case STATE_COUNTY:
                    break;
                default:
                    break;
            }
        }
    }

    class SearchResultClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // toString drops the highlight span, and only the text before the first hyphen,
            // trimmed, is posted, so "AB - CD" posts "AB".
            String str = searchAdapter.getItem(position).toString();
            String cityName = str.split("-")[0].trim();
            finishWithCity(cityName);
        }
    }

}
