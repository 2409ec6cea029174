/*
 * Tree of read-only weather models, filled from the JSON reply by field name. Every level is
 * Parcelable, so the whole tree can cross activities in one Intent extra. Each class writes its
 * fields in writeToParcel and reads them back in the same order in its Parcel constructor. Nested
 * objects go through writeParcelable and readParcelable with the child's class loader; lists go
 * through writeTypedList and createTypedArrayList with the child's CREATOR. There are no setters,
 * so after parsing or unparceling nothing changes the data.
 */
package com.misaren.caraide.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of gettq.ashx (not wrapped): only value[0] is read. Passed to WeatherActivity as a
 * Parcelable.
 */
public class Weather implements Parcelable {
    /**
     * Null when the key is missing. writeTypedList writes a null marker and createTypedArrayList
     * returns null again, so null survives the round trip.
     */
    private List<ValueBean> value;

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes this object.
     */
    public List<ValueBean> getValue() {
        return value;
    }

    /**
     * 0 because no file descriptors are written into the parcel; every nested class returns the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each element through ValueBean.writeToParcel; a list
        // of 2 cities costs one int plus two ValueBean bodies.
        dest.writeTypedList(this.value);
    }

    protected Weather(Parcel in) {
        // Reads the count and rebuilds each element through ValueBean.CREATOR, mirroring
        // writeTypedList above.
        this.value = in.createTypedArrayList(ValueBean.CREATOR);
    }

    /**
     * Must be public, static and named CREATOR, or unparceling fails when the framework reads a
     * Weather back.
     */
    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel source) {
            return new Weather(source);
        }

        @Override
        public Weather[] newArray(int size) {
            // Parcel calls newArray to size typed arrays; it only allocates an empty array of the
            // given length.
            return new Weather[size];
        }
    };

    /**
     * Weather for one city: current conditions, air quality, day forecasts, indexes, alarms and
     * 3-hour slots. Any of the object or list fields is null when the reply leaves its key out.
     */
    public static class ValueBean implements Parcelable {
        private String city;
        private RealtimeBean realtime;
        private Pm25Bean pm25;
        private List<WeathersBean> weathers;
        private List<IndexesBean> indexes;
        private List<AlarmsBean> alarms;
        private WeatherDetailsInfoBean weatherDetailsInfo;

        public String getCity() {
            return city;
        }

        public RealtimeBean getRealtime() {
            return realtime;
        }

        public Pm25Bean getPm25() {
            return pm25;
        }

        public List<WeathersBean> getWeathers() {
            return weathers;
        }

        public List<IndexesBean> getIndexes() {
            return indexes;
        }

        public List<AlarmsBean> getAlarms() {
            return alarms;
        }

        public WeatherDetailsInfoBean getWeatherDetailsInfo() {
            return weatherDetailsInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order is a contract with the Parcel constructor below: city, realtime, pm25,
            // weathers, indexes, alarms, weatherDetailsInfo. A new field has to be added at the
            // same position in both.
            dest.writeString(this.city);
            // writeParcelable also stores the child's class name, and a null child is written as a
            // null marker that readParcelable turns back into null.
            dest.writeParcelable(this.realtime, flags);
            dest.writeParcelable(this.pm25, flags);
            dest.writeTypedList(this.weathers);
            dest.writeTypedList(this.indexes);
            dest.writeTypedList(this.alarms);
            dest.writeParcelable(this.weatherDetailsInfo, flags);
        }

        protected ValueBean(Parcel in) {
            this.city = in.readString();
            // The child's class loader lets readParcelable find the concrete class from the name
            // that writeParcelable stored.
            this.realtime = in.readParcelable(RealtimeBean.class.getClassLoader());
            this.pm25 = in.readParcelable(Pm25Bean.class.getClassLoader());
            // Same order as writeToParcel; reading in any other order shifts every later read and
            // corrupts or crashes the unparceling.
            this.weathers = in.createTypedArrayList(WeathersBean.CREATOR);
            this.indexes = in.createTypedArrayList(IndexesBean.CREATOR);
            this.alarms = in.createTypedArrayList(AlarmsBean.CREATOR);
            this.weatherDetailsInfo = in.readParcelable(WeatherDetailsInfoBean.class.getClassLoader());
        }

        /**
         * Used by createTypedArrayList in Weather's constructor to rebuild each city.
         */
        public static final Creator<ValueBean> CREATOR = new Creator<ValueBean>() {
            @Override
            public ValueBean createFromParcel(Parcel source) {
                return new ValueBean(source);
            }

            @Override
            public ValueBean[] newArray(int size) {
                return new ValueBean[size];
            }
        };

        /**
         * Current conditions, kept as the strings the reply sends; nothing here parses or converts
         * them.
         */
        public static class RealtimeBean implements Parcelable {
            private String temp;
            private String time;
            private String wD;
            private String wS;
            private String sD;

            public String getTemp() {
                return temp;
            }

            public String getTime() {
                return time;
            }

            public String getWD() {
                return wD;
            }

            public String getWS() {
                return wS;
            }

            public String getSD() {
                return sD;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Five strings in field order; writeString accepts null, so a missing value is
                // still null after the round trip.
                dest.writeString(this.temp);
                dest.writeString(this.time);
                dest.writeString(this.wD);
                dest.writeString(this.wS);
                dest.writeString(this.sD);
            }

            /**
             * Reads in exactly the order written above: temp, time, wD, wS, sD.
             */
            protected RealtimeBean(Parcel in) {
                this.temp = in.readString();
                this.time = in.readString();
                this.wD = in.readString();
                this.wS = in.readString();
                this.sD = in.readString();
            }

            /**
             * Used by readParcelable in ValueBean's constructor.
             */
            public static final Creator<RealtimeBean> CREATOR = new Creator<RealtimeBean>() {
                @Override
                public RealtimeBean createFromParcel(Parcel source) {
                    return new RealtimeBean(source);
                }

                @Override
                public RealtimeBean[] newArray(int size) {
                    return new RealtimeBean[size];
                }
            };
        }

        /**
         * Air-quality readings, all kept as strings, so a reading missing from the reply is null
         * rather than 0.
         */
        public static class Pm25Bean implements Parcelable {
            private String aqi;
            private String quality;
            private String pm25;
            private String pm10;
            private String so2;
            private String no2;

            public String getAqi() {
                return aqi;
            }

            public String getQuality() {
                return quality;
            }

            public String getPm25() {
                return pm25;
            }

            public String getPm10() {
                return pm10;
            }

            public String getSo2() {
                return so2;
            }

            public String getNo2() {
                return no2;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Six strings; their order must match the Parcel constructor below.
                dest.writeString(this.aqi);
                dest.writeString(this.quality);
                dest.writeString(this.pm25);
                dest.writeString(this.pm10);
                dest.writeString(this.so2);
                dest.writeString(this.no2);
            }

            /**
             * Mirrors writeToParcel: aqi, quality, pm25, pm10, so2, no2.
             */
            protected Pm25Bean(Parcel in) {
                this.aqi = in.readString();
                this.quality = in.readString();
                this.pm25 = in.readString();
                this.pm10 = in.readString();
                this.so2 = in.readString();
                this.no2 = in.readString();
            }

            public static final Creator<Pm25Bean> CREATOR = new Creator<Pm25Bean>() {
                @Override
                public Pm25Bean createFromParcel(Parcel source) {
                    return new Pm25Bean(source);
                }

                @Override
                public Pm25Bean[] newArray(int size) {
                    return new Pm25Bean[size];
                }
            };
        }

        /**
         * One forecast day. Unlike the string-typed beans, the two temperatures are ints, so a
         * missing key reads as 0 rather than null.
         */
        public static class WeathersBean implements Parcelable {
            private String weather;
            private int temp_day_c;
            private int temp_night_c;
            private String week;

            public String getWeather() {
                return weather;
            }

            public int getTemp_day_c() {
                return temp_day_c;
            }

            public int getTemp_night_c() {
                return temp_night_c;
            }

            public String getWeek() {
                return week;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Mixed types: one string, two ints, one string, mirrored exactly by readString
                // and readInt below. Reading an int where a string was written would misplace
                // every value after it.
                dest.writeString(this.weather);
                dest.writeInt(this.temp_day_c);
                dest.writeInt(this.temp_night_c);
                dest.writeString(this.week);
            }

            /**
             * Must follow writeToParcel field for field: weather, temp_day_c, temp_night_c, week.
             */
            protected WeathersBean(Parcel in) {
                this.weather = in.readString();
                this.temp_day_c = in.readInt();
                this.temp_night_c = in.readInt();
                this.week = in.readString();
            }

            /**
             * Rebuilds each day of the weathers list in ValueBean's constructor.
             */
            public static final Creator<WeathersBean> CREATOR = new Creator<WeathersBean>() {
                @Override
                public WeathersBean createFromParcel(Parcel source) {
                    return new WeathersBean(source);
                }

                @Override
                public WeathersBean[] newArray(int size) {
                    return new WeathersBean[size];
                }
            };
        }

        /**
         * One index entry with its abbreviation, level, name and content, all kept as strings.
         */
        public static class IndexesBean implements Parcelable {
            private String abbreviation;
            private String level;
            private String name;
            private String content;

            public String getAbbreviation() {
                return abbreviation;
            }

            public String getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Four strings, read back in the same order by the constructor below.
                dest.writeString(this.abbreviation);
                dest.writeString(this.level);
                dest.writeString(this.name);
                dest.writeString(this.content);
            }

            protected IndexesBean(Parcel in) {
                this.abbreviation = in.readString();
                this.level = in.readString();
                this.name = in.readString();
                this.content = in.readString();
            }

            /**
             * Rebuilds each element of the indexes list.
             */
            public static final Creator<IndexesBean> CREATOR = new Creator<IndexesBean>() {
                @Override
                public IndexesBean createFromParcel(Parcel source) {
                    return new IndexesBean(source);
                }

                @Override
                public IndexesBean[] newArray(int size) {
                    return new IndexesBean[size];
                }
            };
        }

        /**
         * One weather alarm, carrying only its description; the alarms list itself is null when
         * the reply leaves it out.
         */
        public static class AlarmsBean implements Parcelable {
            private String alarmDesc;

            public String getAlarmDesc() {
                return alarmDesc;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A single string; the constructor reads it back the same way.
                dest.writeString(this.alarmDesc);
            }

            protected AlarmsBean(Parcel in) {
                this.alarmDesc = in.readString();
            }

            public static final Creator<AlarmsBean> CREATOR = new Creator<AlarmsBean>() {
                @Override
                public AlarmsBean createFromParcel(Parcel source) {
                    return new AlarmsBean(source);
                }

                @Override
                public AlarmsBean[] newArray(int size) {
                    return new AlarmsBean[size];
                }
            };
        }

        /**
         * Wrapper object around the list of 3-hour slots, mirroring how the reply nests them.
         */
        public static class WeatherDetailsInfoBean implements Parcelable {
            private List<Weather3HoursDetailsInfosBean> weather3HoursDetailsInfos;

            public List<Weather3HoursDetailsInfosBean> getWeather3HoursDetailsInfos() {
                return weather3HoursDetailsInfos;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null list is written as a null marker and comes back as null from
                // createTypedArrayList.
                dest.writeTypedList(this.weather3HoursDetailsInfos);
            }

            protected WeatherDetailsInfoBean(Parcel in) {
                this.weather3HoursDetailsInfos = in.createTypedArrayList(Weather3HoursDetailsInfosBean.CREATOR);
            }

            /**
             * Used by readParcelable in ValueBean's constructor, with this class's loader.
             */
            public static final Creator<WeatherDetailsInfoBean> CREATOR = new Creator<WeatherDetailsInfoBean>() {
                @Override
                public WeatherDetailsInfoBean createFromParcel(Parcel source) {
                    return new WeatherDetailsInfoBean(source);
                }

                @Override
                public WeatherDetailsInfoBean[] newArray(int size) {
                    return new WeatherDetailsInfoBean[size];
                }
            };

            /** One 3-hour forecast slot (startTime "yyyy-MM-dd HH:mm:ss"; key names after the upstream weather feed). */
            public static class Weather3HoursDetailsInfosBean implements Parcelable {
                private String startTime;
                /**
                 * Kept as a string as sent; callers convert it before doing any arithmetic.
                 */
                private String highestTemperature;
                private String weather;

                public String getStartTime() {
                    return startTime;
                }

                public String getHighestTemperature() {
                    return highestTemperature;
                }

                public String getWeather() {
                    return weather;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Three strings in field order; the constructor below reads startTime,
                    // highestTemperature, weather.
                    dest.writeString(this.startTime);
                    dest.writeString(this.highestTemperature);
                    dest.writeString(this.weather);
                }

                protected Weather3HoursDetailsInfosBean(Parcel in) {
                    this.startTime = in.readString();
                    this.highestTemperature = in.readString();
                    this.weather = in.readString();
                }

                /**
                 * Each nested class needs its own CREATOR, because createTypedArrayList rebuilds
                 * list elements through it.
                 */
                public static final Creator<Weather3HoursDetailsInfosBean> CREATOR = new Creator<Weather3HoursDetailsInfosBean>() {
                    @Override
                    public Weather3HoursDetailsInfosBean createFromParcel(Parcel source) {
                        return new Weather3HoursDetailsInfosBean(source);
                    }

                    @Override
                    public Weather3HoursDetailsInfosBean[] newArray(int size) {
                        return new Weather3HoursDetailsInfosBean[size];
                    }
                };
            }
        }
    }
}
