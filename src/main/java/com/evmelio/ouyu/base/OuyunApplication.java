/*
 * Process-wide setup. At start it publishes static handles to itself and its context, sets logging
 * and the release server URL, configures analytics, requests one location fix, and starts
 * IMService. The location callback saves the fix to shared preferences and can report it to a
 * caller's listener. Lookup tables for attributes and for provinces and cities are parsed from the
 * attr.xml and area.xml assets on the first getter call, and adapters read them through the static
 * app field. A helper vibrates and plays the default notification sound unless the ringer is
 * silent.
 */
package com.evmelio.ouyu.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Xml;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.SharedPreferencesUtils;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.common.Spconfig;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.listener.LocationListener;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class OuyunApplication extends  Application{

    /**
     * Stays null until onCreate runs, so getContext() returns null before then.
     */
    private static Context context;


    private AMapLocationClient locationClient = null;
    /**
     * Both ouyunApplication and app hold the same instance, assigned together in init().
     */
    public static OuyunApplication ouyunApplication;

    public static OuyunApplication app;




    /**
     * Set true after a successful fix; nothing in this class sets it back to false.
     */
    public static boolean haveLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * The context and static instance are assigned before startLocation, because the location
     * callback writes preferences through getContext().
     */
    private void init() {
        context = getApplicationContext();
        ouyunApplication  = this;
        app = this;

        initLeakCanary();
        initURLAndLog();
        initUmengnalytics();
        // A null listener means the fix is only saved to preferences and logged.
        startLocation(null);
        startIMService();

    }

    private void initLeakCanary() {
    }

    /**
     * Builds a new client each time it is called, replacing locationClient. The options ask for
     * one high-accuracy fix with an address, a 30000 ms network timeout and a 1000 ms interval.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(1000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // This is a static setter, so it applies to the whole class and not only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        locationClient.setLocationOption(mOption);

    }

    /**
     * Calls initLocation first, so every call uses a fresh client. The listener receives (true,
     * location) when the error code is 0 and (false, null) otherwise. A null location is ignored.
     */
    public void startLocation(final LocationListener locationListener){
        initLocation();
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        GLog.d("lat = " + aMapLocation.getLatitude());
                        GLog.d("lon = " + aMapLocation.getLongitude());
                        GLog.d("收到定位信息onReceiveLocation" + aMapLocation.getAddress());
                        if (locationListener != null) {
                            locationListener.onReceive(true,aMapLocation);
                        }
                        haveLocation = true;
                        // Latitude, longitude and city are saved as strings in the location
                        // preferences file.
                        SharedPreferencesUtils.putString(OuyunApplication.getContext(), Spconfig.LOCATION_INFO_FILE, Spconfig.LAT,String.valueOf(aMapLocation.getLatitude()));
                        SharedPreferencesUtils.putString(OuyunApplication.getContext(), Spconfig.LOCATION_INFO_FILE, Spconfig.LON,String.valueOf(aMapLocation.getLongitude()));
                        SharedPreferencesUtils.putString(OuyunApplication.getContext(), Spconfig.LOCATION_INFO_FILE, Spconfig.CITY,String.valueOf(aMapLocation.getCity()));
                        // The client is stopped only after a successful fix; on an error it is
                        // left as started.
                        locationClient.stopLocation();

                    }else {
                        GLog.e("AmapError","location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        if (locationListener != null) {
                            locationListener.onReceive(false,null);
                        }
                    }
                }
            }
        });
        locationClient.startLocation();

    }

    private void initURLAndLog() {
        GLog.init(false);
        // The server base URL is fixed to the release address at startup.
        Constans.URL = Constans.RELEASE_URL;

    }

    private void initUmengnalytics() {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 收集处理未捕获的异常
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.enableEncrypt(true);
    }
    public static Context getContext(){
       return  context;
    }

    /**
     * Maps each group tag name in attr.xml to an ordered code-to-label map. It stays null until
     * getAttrMap() is first called.
     */
    public Map<String, LinkedHashMap<Integer, String>> attrMap;

    public Map<String, LinkedHashMap<Integer, String>> getAttrMap(){
        if(attrMap==null){
            initAttrMap();
        }
        return attrMap;
    }

    /**
     * Any start tag other than root or item opens a new group named by the tag. Each item adds
     * attribute 0, parsed as an integer, mapped to attribute 1. The group's end tag stores a copy
     * under its name. For example, <level><item a="1" b="x"/></level> gives {level={1=x}}. If the
     * asset is missing, attrMap stays null, so the next getter call tries again. A parse failure
     * after START_DOCUMENT leaves a partial map that is never reloaded.
     */
    private void initAttrMap() {
        try (InputStream in = getAssets().open("attr.xml")) {
            XmlPullParser xmlResourceParser  = Xml.newPullParser();
            xmlResourceParser.setInput(in,"UTF-8");  //为Pull解释器设置要解析的XML数据
            Map<Integer, String> tempMap = null;
            String tempName = "";
            int eventType = xmlResourceParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        attrMap = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (!xmlResourceParser.getName().equals("root") && !xmlResourceParser.getName().equals("item")){
                            tempMap = new LinkedHashMap<>();
                            tempName = xmlResourceParser.getName();
                        }
                        if (xmlResourceParser.getName().equals("item") ) {
                            tempMap.put(Integer.valueOf( xmlResourceParser.getAttributeValue(0)),xmlResourceParser.getAttributeValue(1));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlResourceParser.getName().equals(tempName)){
                            LinkedHashMap<Integer, String>  tempMap1 = new LinkedHashMap<>();
                            // A copy is needed because tempMap is cleared next; storing tempMap
                            // itself would leave the group empty. A repeated group name replaces
                            // the earlier group.
                            tempMap1.putAll(tempMap);
                            attrMap.put(tempName,tempMap1);
                            tempMap.clear();
                            tempName = "";
                        }
                        break;
                }
                eventType = xmlResourceParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Map<Integer,LinkedHashMap<Integer, String>> cityMap;
    public LinkedHashMap<Integer, String> provinceMap;

    /**
     * Both getters run the same parse, which fills provinceMap and cityMap together, so whichever
     * getter is called first loads both maps.
     */
    public Map<Integer, LinkedHashMap<Integer, String>> getcityMap(){
        if(cityMap==null){
            initAreaMap();
        }
        return cityMap;
    }
    public LinkedHashMap<Integer, String> getProvinceMap(){
        if(provinceMap==null){
            initAreaMap();
        }
        return provinceMap;
    }
    /**
     * Each province tag adds attribute 0 as the code and attribute 1 as the name to provinceMap.
     * Items inside it fill that province's city map, and items outside any province are skipped
     * because the code is -1. For example, <province a="11" b="P"><item a="1101"
     * b="C"/></province> gives provinceMap {11=P} and cityMap {11={1101=C}}.
     */
    private void initAreaMap() {
        try (InputStream in = getAssets().open("area.xml")) {
            XmlPullParser xmlPullParser  = Xml.newPullParser();
            xmlPullParser.setInput(in,"UTF-8");  //为Pull解释器设置要解析的XML数据
            Map<Integer, String> tempMap = null;
            int tempProvinceCode = -1;
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        provinceMap = new LinkedHashMap<>();
                        cityMap = new LinkedHashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if(xmlPullParser.getName().equals("province")){
                            tempMap = new LinkedHashMap<>();
                            tempProvinceCode = Integer.valueOf(xmlPullParser.getAttributeValue(0));
                            provinceMap.put(Integer.valueOf(xmlPullParser.getAttributeValue(0)),xmlPullParser.getAttributeValue(1));
                        }
                        if (xmlPullParser.getName().equals("item")&&tempProvinceCode!=-1){
                            tempMap.put(Integer.valueOf(xmlPullParser.getAttributeValue(0)),xmlPullParser.getAttributeValue(1));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(xmlPullParser.getName().equals("province")){
                            // The copy survives the clear() below, and the code is reset to -1 so
                            // stray items are skipped.
                            LinkedHashMap<Integer, String>  tempMap1 = new LinkedHashMap<>();
                            tempMap1.putAll(tempMap);
                            cityMap.put(tempProvinceCode,tempMap1);
                            tempMap.clear();
                            tempProvinceCode = -1;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private AudioManager audioManager;
    private Vibrator vibrator;
    Ringtone ringtone = null;
    /**
     * Does nothing but log when the ringer is silent. In any other ringer mode it vibrates once,
     * with no delay, 180 ms on, 80 ms off and 120 ms on, and then plays the notification tone. The
     * Ringtone is looked up once and cached. If the lookup fails it returns after vibrating, and
     * it tries again on the next call. A tone that is still playing is not restarted.
     */
    public void vibrateAndPlayTone(){
        audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        try {

            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                GLog.e("RingerMode", "in slient mode now");
            } else {
                long[] pattern = {0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
                if (ringtone == null) {
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(this, notificationUri);
                    if (ringtone == null) {
                        GLog.d("vibrateAndPlayTone", "cant find ringtone at:" + notificationUri.getPath());
                        return;
                    }
                }
                if (!ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Called from onCreate, so IMService is started with an explicit intent whenever the process
     * starts.
     */
    private void startIMService() {
        GLog.d( "start IMService");
        Intent intent  = new Intent();
        intent.setClass(this, IMService.class);
        startService(intent);
    }


}
