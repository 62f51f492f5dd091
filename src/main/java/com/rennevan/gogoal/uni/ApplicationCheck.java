/*
 * Guards app startup and gathers device, network and location facts into one JSON report.
 * InitialApplicationCheck stores the activity and context in static fields. It then verifies the
 * app's signing digests, ending the process on any failure, and runs the emulator and
 * multi-instance checks, which go on to read cell data and start location listening. Last, it has
 * DeviceMsgUtils collect further device data. Every result lives in static fields shared across
 * calls, and GetAppInforToUnity copies them into one object serialised with Gson, so it must run
 * after InitialApplicationCheck or its report holds zeros and false.
 */
package com.rennevan.gogoal.uni;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.rennevan.gogoal.uni.ui.activity.MainActivity;

public final class ApplicationCheck {

    public static final String TAG = "ApplicationCheck";

    /**
     * 获取实例并返回实例
     */
    private static ApplicationCheck instance;
    /**
     * Creates the object on the first call and returns that same object afterwards; every other
     * member is static and works without it.
     */
    public static ApplicationCheck GetInstance(){
        if (instance==null){
              instance = new ApplicationCheck();
        }
        return instance;
    }

    /**
     * Set only by InitialApplicationCheck and read by every check below, so no check may run
     * before that method has stored it.
     */
    private static Context mContex;
   private static Activity mActivity;
    /**
     * Order matters: the signature check comes first because it can end the process before any
     * data is gathered, and checkVirtualApk also starts the cell and location reads through
     * checkAddress.
     */
    public static void InitialApplicationCheck(Activity inActivity,Context inContext){
        mActivity = inActivity;
        mContex = inContext;

        CheckAPPSignal();
        checkVirtualApk();
        DeviceMsgUtils.getAllMsg(mContex);
    }

    /**
     * Asks AppSignInfo for the MD5, SHA1 and SHA256 signing digests of this package in turn,
     * comparing each with a fixed string. Any null, empty or unequal digest calls System.exit(0),
     * so the false returns after it are not reached in practice; true comes back only when all
     * three match. equals is case-sensitive, so the digest text must match the stored strings
     * character for character.
     */
    private static boolean CheckAPPSignal() {

        String packageName = MainActivity.GetPackageName(mContex);
        String MD5 = AppSignInfo.getSignatureInfo(mContex,packageName,"MD5");
        if (!isEmpty(MD5)){
            if (MD5.equals("e64a4e8bc620d04d63996a334726e181")){
            }
            else{
                System.exit(0);
                return false;
            }
        }
        else{
            System.exit(0);
            return false;
        }
        // Reached only after the MD5 digest matched.
        String SHA1 = AppSignInfo.getSignatureInfo(mContex,packageName,"SHA1");
        if (!isEmpty(SHA1)){
            if (SHA1.equals("4cf25bcb4404a9320c1b3f000dd9ad16bd2c7434")){
            }
            else{
                System.exit(0);
                return false;
            }
        }
        else{
            System.exit(0);
            return false;
        }
        // Reached only after both MD5 and SHA1 matched.
        String SHA256 = AppSignInfo.getSignatureInfo(mContex,packageName,"SHA256");
        if (!isEmpty(SHA256)){
            if (SHA256.equals("7b725f0a7cb316350dad6b3f8245dfe61904bfafffd2b99a5ffc9ca2cec37862")){
            }
            else{
                System.exit(0);
                return false;
            }
        }
        else{
            System.exit(0);
            return false;
        }
        return true;
    }
    /**
     * True for null and for a zero-length string; a string of only spaces counts as not empty.
     */
    public  static boolean isEmpty(String string) {
        return string == null || TextUtils.isEmpty(string);
    }
    /**
     * Results of the checks below, read by GetAppInforToUnity; an int stays 0 and a flag stays
     * false when its step fails or is skipped.
     */
    public static boolean mIsVirtualApk;
    public static boolean mIsEmulator;
    public static int mTelLac;
    public static int mTelMcc;
    public static int mTelMnc;
    public static int mTelCid;
    public static int mStrength;
    /**
     * Seeded with the last known GPS fix and replaced by the first fix either listener reports;
     * null means no position is known.
     */
    private static Location mLocation;

    /**
     * Takes a snapshot of the static results at call time, so values set later by a listener
     * appear only on a later call. Flags become 1 or 0, so mIsVirtualApk true gives multiApp 1.
     * Longitude goes to mlocaX and latitude to mlocaY. Without a location, mIsLate is false and
     * both coordinates stay null, which Gson's default settings leave out of the JSON.
     */
    public static String GetAppInforToUnity(){
        AppTotalInfor infor = new AppTotalInfor();
        infor.mTelLac = mTelLac;
        infor.mTelMcc = mTelMcc;
        infor.mTelMnc = mTelMnc;
        infor.mTelCid = mTelCid;
        infor.mStrength = mStrength;
        infor.multiApp = mIsVirtualApk ? 1 : 0;
        infor.emulatorApp = mIsEmulator ? 1 : 0;
        if (mLocation != null) {
            infor.mIsLate = true;
            infor.mlocaX = String.valueOf(mLocation.getLongitude());
            infor.mlocaY = String.valueOf(mLocation.getLatitude());
        } else {
            infor.mIsLate = false;
        }
        if (MainActivity.isDebudLog) {
            Log.e(TAG, "GetAppInforToUnity: ");
        }
        // Device fields are read straight from DeviceMsgUtils as they stand now, not recomputed
        // here.
        infor.cpuName = DeviceMsgUtils.mCpuName;
        infor.phoneModel = DeviceMsgUtils.mPhoneModel;
        infor.productName = DeviceMsgUtils.mProductName;
        infor.motherBoard = DeviceMsgUtils.mMotherBoard;
        infor.hardware = DeviceMsgUtils.mHardware;
        infor.basebandVersion = DeviceMsgUtils.mBasebandVersion;
        infor.serialNumber = DeviceMsgUtils.mSerialNum;
        infor.firmware = DeviceMsgUtils.mFirmware;
        infor.deviceName = DeviceMsgUtils.mDeviceName;
        infor.deviceId = DeviceMsgUtils.mDeviceId;
        infor.developCode = DeviceMsgUtils.develCode;
        infor.deviceInfo = DeviceMsgUtils.mDeviceInfo;
        infor.manufacturer = DeviceMsgUtils.mManufacturer;
        infor.brand = DeviceMsgUtils.mBrand;
        infor.osVersion = DeviceMsgUtils.mOsVersion;
        infor.sdkVersion = DeviceMsgUtils.mSdkVersion;
        infor.cpuAbi = DeviceMsgUtils.mCpuAbi;
        infor.bluetoothMac = DeviceMsgUtils.mBluetoothMacAddress;
        infor.ssid = DeviceMsgUtils.mWifiSsid;
        infor.bssid = DeviceMsgUtils.mWifiBssid;
        infor.wifiMac = DeviceMsgUtils.mMacAddress;
        // Formatting through %s makes the sensor data a String whatever type DeviceMsgUtils keeps
        // it in.
        infor.sensor = String.format("%s", DeviceMsgUtils.mSensor);
        infor.netType = DeviceMsgUtils.mNetType;
        infor.ip = DeviceMsgUtils.mIp;
        infor.imei = DeviceMsgUtils.mIMEI;
        infor.telMsin = DeviceMsgUtils.MSIN;
        return new Gson().toJson(infor);
    }
    /**
     * Passed as the identifier to both the EasyProtector virtual-app check and the local server
     * socket check below.
     */
    public static final String UniqueMessage = "65430";

    /**
     * Kept static so a later call, or either listener's callback, can unregister them; null means
     * not registered.
     */
    private static LocationListener mLocationGpsListener;
    private static LocationListener mLocationNeworkListener;

    /**
     *  easyprotector 检测模拟器和虚拟机信息
     */
    private static void checkVirtualApk() {
        //判断模拟器
         mIsEmulator = EasyProtectorLib.checkIsRunningInEmulator(mContex, emulatorInfo ->
                Log.i("CheckTest", " checkIsRunningInEmulator = " + emulatorInfo));

        //多开APP
        EasyProtectorLib.checkIsRunningInVirtualApk(UniqueMessage, () -> {
            // Each detector callback only sets mIsVirtualApk to true and nothing resets it, so one
            // positive result from any detector marks the process for the rest of its life.
            mIsVirtualApk = true;
            Log.i("CheckTest", " checkIsRunningInVirtualApk = 有问题");
        });

        //多开APP: 通过文件路径判断
        VirtualApkCheckUtil.getSingleInstance().checkByPrivateFilePath(mContex, () -> {
            // The same flag is shared by every detector, so the report cannot tell which one
            // fired; the log tag is the only trace.
            mIsVirtualApk = true;
            Log.i("CheckTest", " checkByPrivateFilePath = 有问题");
        });


        //多开APP: 通过原Apk的包名判断
        VirtualApkCheckUtil.getSingleInstance().checkByOriginApkPackageName(mContex, () -> {
            mIsVirtualApk = true;
            Log.i("CheckTest", " checkByOriginApkPackageName = 有问题");
        });

        //多开APP: 通过同一设备上是否有相同UID的App判断
        VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(() -> {
            mIsVirtualApk = true;
            Log.i("CheckTest", " checkByHasSameUid = 有问题");
        });

        //多开APP: 通过容器包名判断
        VirtualApkCheckUtil.getSingleInstance().checkByMultiApkPackageName(() -> {
            mIsVirtualApk = true;
            Log.i("CheckTest", " checkByMultiApkPackageName = 有问题");
        });

        //多开APP: 通过创建本地服务端Socket判断
        VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket(UniqueMessage, () -> {
            // This check and the EasyProtector one above both take UniqueMessage.
            mIsVirtualApk = true;
            Log.i("CheckTest", " checkByCreateLocalServerSocket = 有问题");
        });

        //获取经纬度
        checkAddress(mContex);
    }


    /**
     * 获取经纬度
     * @param mContext
     */
    public static void checkAddress(Context mContext ){

        // The network operator string is split into MCC (first three characters) and MNC (the
        // rest), so "310260" gives mTelMcc 310 and mTelMnc 260; leading zeros are lost by
        // parseInt. A string shorter than three characters throws, and the catch skips the cell
        // reads but not the location block.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getNetworkOperator();
            mTelMcc = Integer.parseInt(operator.substring(0, 3));
            mTelMnc = Integer.parseInt(operator.substring(3));
            // Returns from the whole method when neither location permission is granted, so the
            // location block below is skipped as well, not just the cell reads.
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ) {
                return;
            }
            // Every phone type other than CDMA is read as a GSM cell (cell ID and LAC); CDMA puts
            // base station ID and network ID into the same two fields. A null or differently typed
            // cell location throws into the catch.
            if (!(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)) {
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                mTelCid = location.getCid();
                mTelLac = location.getLac();
            } else {
                CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
                mTelCid = location.getBaseStationId();
                mTelLac = location.getNetworkId();
            }
            // Each listed cell overwrites mStrength, so the value kept is that of the last cell
            // with a readable type; a list of LTE at -95 then GSM at -80 leaves -80. An empty list
            // writes nothing.
            for (CellInfo info : telephonyManager.getAllCellInfo()) {
                if (info instanceof CellInfoGsm) {
                    mStrength = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                } else if (info instanceof CellInfoWcdma) {
                    mStrength = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                } else if (info instanceof CellInfoLte) {
                    mStrength = ((CellInfoLte) info).getCellSignalStrength().getDbm();
                } else if (info instanceof CellInfoCdma) {
                    CellInfoCdma cdmaInfo = (CellInfoCdma) info;
                    CellSignalStrengthCdma cdmaSignalStrength = cdmaInfo.getCellSignalStrength();
                    mStrength = cdmaSignalStrength.getCdmaDbm();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // NR and TD-SCDMA cells, through the getter that every CellInfo has from Android 11.
                    mStrength = info.getCellSignalStrength().getDbm();
                }
            }
        } catch (Exception e) {
            // Only prints; fields written before the exception keep their values.
            e.printStackTrace();
        }

        // A separate try, so a failed cell read still lets the location steps run.
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Only the GPS provider's last known fix is used here, and only when GPS is
                    // enabled; the network provider contributes through its listener.
                    mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
            getAddressToListener(locationManager, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取经纬度
     * @param locationManager
     * @param mContext
     */

    public static void getAddressToListener(LocationManager locationManager, Context mContext) {
        // 需要同时拥有精确和粗略定位权限
        if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        ) {
            // With either permission missing, no listener is registered and mLocation stays as
            // checkAddress left it.
            return;
        }
        // A second call first unregisters the listeners of the first, which it replaces below.
        if (mLocationGpsListener != null) {
            locationManager.removeUpdates(mLocationGpsListener);
        }
        if (mLocationNeworkListener != null) {
            locationManager.removeUpdates(mLocationNeworkListener);
        }
        // Both listeners share the same logic: the first non-null fix from either provider is
        // stored, and both listeners are then unregistered and cleared, so at most one fix is
        // taken per registration.
        mLocationGpsListener = new LocationListener() {
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                Log.i("onCameraChange", "gps onStatusChanged =  " + s);
            }

            @Override
            public void onProviderEnabled(String s) {
                Log.i("onCameraChange", "gps onProviderEnabled =  " + s);
            }

            @Override
            public void onProviderDisabled(String s) {
                Log.i("onCameraChange", "gps onProviderDisabled =  " + s);
            }

            @Override
            public void onLocationChanged(Location location) {
                Log.i("onCameraChange", "gps onLocationChanged  , location =  " + location);
                mLocation = location;
                if (mLocation != null) {
                    // The fields may already be null when the other listener handled a fix first,
                    // which these checks allow for.
                    if (locationManager != null && mLocationGpsListener != null) {
                        locationManager.removeUpdates(mLocationGpsListener);
                        mLocationGpsListener = null;
                    }
                    if (locationManager != null && mLocationNeworkListener != null) {
                        locationManager.removeUpdates(mLocationNeworkListener);
                        mLocationNeworkListener = null;
                    }
                }
            }
        };
        mLocationNeworkListener = new LocationListener() {
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                Log.i("onCameraChange", "network onStatusChanged =  " + s);
            }

            @Override
            public void onProviderEnabled(String s) {
                Log.i("onCameraChange", "network onProviderEnabled =  " + s);
            }

            @Override
            public void onProviderDisabled(String s) {
                Log.i("onCameraChange", "network onProviderDisabled =  " + s);
            }

            @Override
            public void onLocationChanged(Location location) {
                Log.i("onCameraChange", "network onLocationChanged  , location =  " + location);
                mLocation = location;
                if (mLocation != null) {
                    if (locationManager != null && mLocationGpsListener != null) {
                        locationManager.removeUpdates(mLocationGpsListener);
                        mLocationGpsListener = null;
                    }
                    if (locationManager != null && mLocationNeworkListener != null) {
                        locationManager.removeUpdates(mLocationNeworkListener);
                        mLocationNeworkListener = null;
                    }
                }
            }
        };
        // Logs the listener object just created, which is never null at this point.
        Log.i("onCameraChange", "getLocation =  " + mLocationGpsListener);
        if (mLocationGpsListener != null) {
            // Asks for updates no more than every 6000 ms and only after at least 1 m of movement;
            // callbacks arrive on the calling thread's Looper, so that thread must have one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 1, mLocationGpsListener);
        }
        if (mLocationNeworkListener != null) {
            // Registered alongside GPS so whichever provider answers first supplies the fix.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000, 1, mLocationNeworkListener);
        }
    }


    /**
     * Gson uses these field names as JSON keys, so renaming one changes what the receiver sees.
     * multiApp carries the multi-instance result and emulatorApp the emulator result, each as 1 or
     * 0.
     */
    private static class AppTotalInfor {
        public boolean mIsLate;
        public String  mlocaX;
        public String mlocaY;
        //cpuInfo
        public String cpuName;
        //主板
        public String motherBoard;
        public String hardware;
        //序列号
        public String serialNumber;
        //手机型号，品牌厂商，手机系统版本
        public String phoneModel;
        public String productName;
        public String manufacturer;
        public String brand;
        public String osVersion;
        public String sdkVersion;
        public String cpuAbi;
        //基带，固件版本
        public String basebandVersion;
        public String firmware;

        //系统设置id
        public String deviceId;
        public String deviceName;
        //开发者选项开关
        public String developCode;
        public String deviceInfo;

        //sim卡信息
        public String imei;
        public String telMsin;
        //wifi MAC地址
        public String wifiMac;
        //蓝牙MAC地址
        public String bluetoothMac;
        //ssid
        public String ssid;
        //bssid
        public String bssid;
        //ip地址
        public String ip;
        //网络类型
        public String netType;
        //陀螺仪 与罗盘
        public String sensor;




        /**
         * Primitive ints are always written, so a 0 here may mean either a real 0 or a step that
         * failed.
         */
        public int mTelLac;
        public int mTelMcc;
        public int mTelMnc;
        public int mTelCid;
        /**
         * Signal strength in dBm from the last readable cell, normally negative; 0 when no cell
         * was read.
         */
        public int mStrength;
        //判断是否虚拟机
        public int multiApp;
        //判断是否模拟器
        public int emulatorApp;



    }
}
