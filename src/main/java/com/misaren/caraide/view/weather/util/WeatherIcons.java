/*
 * Maps a weather condition string to a drawable resource id by exact string comparison;
 * WeekForecastView uses it to pick each day's icon.
 */
package com.misaren.caraide.view.weather.util;

import com.misaren.caraide.R;

public class WeatherIcons {
    /**
     * Keys must match exactly through equals, so any variant spelling or extra whitespace falls
     * through to the default. A null key throws NullPointerException, because equals is called on
     * it.
     */
    public static int getWeatherIcon(String weatherKey){
        if(weatherKey.equals("晴")){
            return R.drawable.ic_ziwaixian_white;
        }else if(weatherKey.equals("阴")){
            return R.drawable.ic_overcast;
        }else if(weatherKey.equals("多云")){
            return R.drawable.ic_cloudy;
        }else if(weatherKey.equals("雾")){
            return R.drawable.ic_fog;
        }else if(weatherKey.equals("小雨")){
            return R.drawable.ic_xiaoyu;
        }else if(weatherKey.equals("小雪")){
            return R.drawable.ic_xiaoxue;
        }else if(weatherKey.equals("中雨")){
            return R.drawable.ic_zhongyu;
        }else if(weatherKey.equals("阵雨")){
            // This key and the next one share the same icon.
            return R.drawable.ic_baoyu;
        }else if(weatherKey.equals("大雨")){
            return R.drawable.ic_baoyu;
        }else if(weatherKey.equals("雷阵雨")){
            return R.drawable.ic_leizhenyu;
        }else if(weatherKey.equals("阵雪")){
            return R.drawable.ic_zhenxue;
        }else if(weatherKey.equals("中雪")){
            return R.drawable.ic_zhongxue;
        }else if(weatherKey.equals("大雪")){
            return R.drawable.ic_daxue;
        }else if(weatherKey.equals("暴雪")){
            return R.drawable.ic_baoxue;
        }else if(weatherKey.equals("雨夹雪")){
            return R.drawable.ic_yujiaxue;
        }else if(weatherKey.equals("霾")||weatherKey.equals("浮尘")||weatherKey.equals("扬沙")){
            return R.drawable.ic_mai;
        }else
            return R.drawable.ic_overcast;
    }
}
