/*
 * Builds the city list for the city picker from a bundled XML resource and answers list and search
 * queries from it. load() must run first: until then, getAllCities() and search() see an empty
 * list. The list is parsed once, kept in memory and sorted by pinyin, and every read hands back a
 * fresh list.
 */
package com.misaren.caraide.db;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.misaren.caraide.R;
import com.misaren.caraide.data.model.city.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The picker's city list: every city tag (name, pinyin) of res/xml/city_china, sorted by pinyin.
 */
public class CityDataSource {

    private final Context context;
    /**
     * Filled only by load(). Later reads never change it.
     */
    private final List<City> cities = new ArrayList<>();

    public CityDataSource(Context context) {
        this.context = context;
    }

    /** Reads the cities from the xml file; once is enough. */
    public void load() {
        // The guard is "list is empty", not "already loaded". If the resource has no city tags,
        // every call parses it again.
        if (!cities.isEmpty()) return;
        XmlResourceParser parser = context.getResources().getXml(R.xml.city_china);
        try {
            int eventType = parser.getEventType();
            // Goes through the pull parser's events and picks up only start tags named city. Any
            // other tag and all text are skipped.
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG && "city".equals(parser.getName())) {
                    cities.add(new City(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "pinyin")));
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error is printed and parsing stops. Cities read up to that point stay in the
            // list and are still sorted below.
            e.printStackTrace();
        } finally {
            // The resource parser is closed on both the normal path and the error path.
            parser.close();
        }
        // Sorting uses String.compareTo, which orders by character codes, not by locale rules.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
    }

    /** A new list each call: the caller inserts its header rows into it. */
    public List<City> getAllCities() {
        return new ArrayList<>(cities);
    }

    /** Cities whose name or pinyin contains the key. */
    public List<City> search(String key) {
        // Names are matched against the key as typed, and pinyin against its lower-cased form. An
        // empty key matches every city, because every string contains "".
        String lower = key.toLowerCase(Locale.ROOT);
        List<City> result = new ArrayList<>();
        for (City city : cities) {
            if (city.getName().contains(key) || city.getPinyin().contains(lower)) {
                result.add(city);
            }
        }
        return result;
    }
}
