/*
 * Wraps the app's key-value preference store in named static getters and setters, so callers never
 * handle the preference keys directly. Most values are stored under literal string keys. The user
 * profile and the document inquiry are stored as objects under their class simple names. Each
 * getter supplies a default for when nothing has been saved, and the user profile is also mirrored
 * into MainApp when it is saved or cleared.
 */
package com.misaren.caraide.dialog;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.data.model.car.DocumentInquiry;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.PreferenceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSettings {

    //保存用户信息
    public static void saveUser(UserInfo userInfo) {
        MainApp.setUserInfo(userInfo);
        // The in-memory copy in MainApp is set first and then persisted under the class simple
        // name. Renaming UserInfo would therefore leave previously stored data under the old key.
        PreferenceHelper.getInstance().putObject(UserInfo.class.getSimpleName(), userInfo);
    }
    //获取用户信息
    public static UserInfo getUser(){
        // Reads only the persisted copy, not the one held in MainApp. What comes back when nothing
        // is stored depends on PreferenceHelper.getObject.
        return PreferenceHelper.getInstance().getObject(UserInfo.class.getSimpleName(), UserInfo.class);
    }
    //清除用户信息
    public static void clearUser() {
        MainApp.setUserInfo(null);
        PreferenceHelper.getInstance().remove(UserInfo.class.getSimpleName());
        // Clearing the user also removes the saved day marker and the task records, so a later
        // login does not inherit the previous user's day or tasks.
        PreferenceHelper.getInstance().remove("nowDay");
        TaskGoldRepository.deleteTask();
    }

    //保存刷新日期
    public static void saveRefreshDate() {
        // getDateInstance formats in the device's default locale and style, so the stored string
        // holds only the day, and its format changes with the locale.
        DateFormat dateInstance = SimpleDateFormat.getDateInstance();
        String format = dateInstance.format(new Date());
        PreferenceHelper.getInstance().putString("refreshDate", format);
    }
    //获取刷新日期
    public static String getRefreshDate() {
        // An empty string means no refresh date has been saved yet.
        return PreferenceHelper.getInstance().getString("refreshDate", "");
    }

    //保存是否初次打开app
    public static boolean isFirstOpen() {
        // Returns true until markFirstOpened writes false, so a fresh install reads as a first
        // open. The identify and fuel card flags below follow the same pattern.
        return PreferenceHelper.getInstance().getBoolean("firstOpen", true);
    }
    public static void markFirstOpened() {
        PreferenceHelper.getInstance().putBoolean("firstOpen", false);
    }

    //保存是否第一次打开证件扫描
    public static boolean isFirstOpenIdentify() {
        return PreferenceHelper.getInstance().getBoolean("isFirstOpenIdentify", true);
    }
    public static void markFirstOpenIdentifyDone() {
        PreferenceHelper.getInstance().putBoolean("isFirstOpenIdentify", false);
    }

    //保存是否第一次打开加油卡
    public static boolean isFirstFuelCardNew() {
        return PreferenceHelper.getInstance().getBoolean("isFirstFuelCardNew", true);
    }
    public static void markFirstFuelCardNewDone() {
        PreferenceHelper.getInstance().putBoolean("isFirstFuelCardNew", false);
    }

    //保存今天的日期
    public static void saveNowDay() {
        String todayDate = DateUtils.getTodayDate();
        PreferenceHelper.getInstance().putString("nowDay", todayDate);
    }
    //获取保存的日期
    public static String getNowDay(){
        // If saveNowDay has never run, or clearUser has removed the key, a fixed date string is
        // returned instead, and it will not match today's date.
        return PreferenceHelper.getInstance().getString("nowDay", "2017-04-14");

    }

    //保存城市
    public static void saveCityName(String city) {
        PreferenceHelper.getInstance().putString("cityName", city);
    }
    //获取城市
    public static String getCityName(){
        // Null, rather than an empty string, means no city has been saved.
        return PreferenceHelper.getInstance().getString("cityName", null);
    }
    
    //保存是否弹窗
    public static String getShowUpdateDialog() {
        // The value is a string, not a boolean; an empty string is returned when nothing has been
        // set.
        return PreferenceHelper.getInstance().getString("isShowUpdateDialog", "");
    }
    public static void setShowUpdateDialog(String isShowUpdateDialog) {
        PreferenceHelper.getInstance().putString("isShowUpdateDialog", isShowUpdateDialog);
    }

    //保存设置闹钟时间
    public static void saveAlarmClockTime(String alarm) {
        PreferenceHelper.getInstance().putString("saveAlaClockTime", alarm);
    }
    public static String getAlarmClockTime(){
       return PreferenceHelper.getInstance().getString("saveAlaClockTime", null);
    }

    //保存选择闹钟时间
    public static void saveChooseTime(String chooseTime) {
        PreferenceHelper.getInstance().putString("saveChooseTime", chooseTime);
    }
    public static String getChooseTime(){
        return PreferenceHelper.getInstance().getString("saveChooseTime", null);

    }

    //保存守护开关
    public static void setDaemonService(boolean isDaemonService) {
        PreferenceHelper.getInstance().putBoolean("isDaemonService", isDaemonService);
    }
    public static boolean isDaemonService() {
        // The daemon switch reads as on until a value is saved.
        return PreferenceHelper.getInstance().getBoolean("isDaemonService",true);
    }

    //保存完成任务时间
    public static void saveTaskPoint() {
        String todayDate = DateUtils.getTodayDate();
        PreferenceHelper.getInstance().putString("saveTaskPoint", todayDate);
    }
    //获取完成任务时间
    public static String getTaskPoint(){
        // Uses the same fixed default as getNowDay when no task completion date has been saved.
        return PreferenceHelper.getInstance().getString("saveTaskPoint","2017-04-14");
    }

    //保存证件查询信息
    public static void saveDocumentInquiry(DocumentInquiry documentInquiry) {
        PreferenceHelper.getInstance().putObject(DocumentInquiry.class.getSimpleName(), documentInquiry);
    }
    //获取证件查询信息
    public static DocumentInquiry getDocumentInquiry(){
        return PreferenceHelper.getInstance().getObject(DocumentInquiry.class.getSimpleName(), DocumentInquiry.class);
    }
    //清除证件查询信息
    public static void clearDocumentInquiry(){
        PreferenceHelper.getInstance().remove(DocumentInquiry.class.getSimpleName());
    }

    //保存消息id
    public static void saveBulletinId(int bulletinId) {
        // The int id is stored and returned as a string, so callers must parse it. When nothing
        // has been saved, getBulletinId returns -1.
        PreferenceHelper.getInstance().putString("bulletinId", String.valueOf(bulletinId));
    }
    //获取消息id
    public static String getBulletinId(){
        return PreferenceHelper.getInstance().getString("bulletinId","-1");
    }

    //保存消息数量
    public static void saveImCount(int imCount) {
        PreferenceHelper.getInstance().putInt("ImCount", imCount);
    }
    //获取消息数量
    public static int getImCount() {
        // Returns zero when no count has been saved.
        return PreferenceHelper.getInstance().getInt("ImCount", 0);
    }

}
