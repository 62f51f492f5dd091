/*
 * Fills public static string fields with build properties, system settings, SIM, Wi-Fi, Bluetooth,
 * network and sensor details of the device it runs on. getAllMsg reads them in groups, and the
 * readings that can fail sit in separate try blocks, so a missing permission or service only
 * leaves that group's fields as they were. orEmpty turns platform nulls into empty strings, while
 * getCpuName and getIp read /proc/cpuinfo and the network interfaces. Other classes read the
 * fields after getAllMsg has run, and each call overwrites them.
 */
package com.rennevan.gogoal.uni;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device details that ApplicationCheck sends to Unity. getAllMsg reads them from the device it
 * runs on; a value that cannot be read stays empty.
 */
public class DeviceMsgUtils {
    /**
     * All fields start as empty strings and keep their last value when a later reading fails.
     */
    public static String mCpuName = "";
    public static String mPhoneModel = "";
    public static String mProductName = "";
    public static String mMotherBoard = "";
    public static String mHardware = "";
    public static String mBasebandVersion = "";
    public static String mSerialNum = "";
    public static String mFirmware = "";
    public static String mDeviceName = "";
    public static String mDeviceId = "";
    public static String develCode = "";
    public static String mDeviceInfo = "";
    public static String mManufacturer = "";
    public static String mBrand = "";
    public static String mOsVersion = "";
    public static String mSdkVersion = "";
    public static String mCpuAbi = "";
    public static String mBluetoothMacAddress = "";
    public static String mWifiSsid = "";
    public static String mWifiBssid = "";
    public static String mMacAddress = "";
    public static String mSensor = "";
    public static String mNetType = "";
    public static String mIp = "";
    public static String mIMEI = "";
    /**
     * Set only when the IMSI begins with the SIM operator code; otherwise it keeps its previous
     * value.
     */
    public static String MSIN = "";

    /**
     * Reads everything on the caller's thread with no caching, so calling it again refreshes every
     * field that can still be read.
     */
    public static void getAllMsg(Context context) {
        //手机型号，品牌厂商，手机系统版本
        mPhoneModel = Build.MODEL;
        mProductName = Build.PRODUCT;
        mMotherBoard = Build.BOARD;
        mHardware = Build.HARDWARE;
        mSerialNum = Build.SERIAL;
        mFirmware = Build.DISPLAY;
        mDeviceInfo = Build.DEVICE;
        mManufacturer = Build.MANUFACTURER;
        mBrand = Build.BRAND;
        mOsVersion = Build.VERSION.RELEASE;
        mSdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; an empty array
        // gives an empty string.
        mCpuAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        try {
            // getRadioVersion returns null when the radio version is unknown, which orEmpty turns
            // into an empty string.
            mBasebandVersion = orEmpty(Build.getRadioVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCpuName = getCpuName();

        //系统设置id, 开发者选项开关
        try {
            mDeviceId = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            mDeviceName = orEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME));
            // The default of 0 covers a missing setting, so develCode is "0" or the stored number
            // as text, e.g. "1".
            develCode = String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //sim卡信息: MSIN is the IMSI without the operator's MCC and MNC
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs phone-state permission; a SecurityException jumps to the
            // catch and leaves both mIMEI and MSIN unchanged.
            mIMEI = orEmpty(telephonyManager.getDeviceId());
            String imsi = telephonyManager.getSubscriberId();
            String operator = telephonyManager.getSimOperator();
            if (imsi != null && operator != null && imsi.startsWith(operator)) {
                // For example, IMSI 460011234567890 with operator 46001 gives MSIN 1234567890.
                MSIN = imsi.substring(operator.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //wifi ssid, bssid 与 MAC地址
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mWifiSsid = orEmpty(wifiInfo.getSSID());
            mWifiBssid = orEmpty(wifiInfo.getBSSID());
            mMacAddress = orEmpty(wifiInfo.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //蓝牙MAC地址
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught and the field keeps its old value.
            mBluetoothMacAddress = orEmpty(BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //网络类型
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network the type becomes empty rather than keeping a stale value.
            mNetType = networkInfo == null ? "" : orEmpty(networkInfo.getTypeName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIp = getIp();

        //陀螺仪 与罗盘
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Only presence is reported, e.g. "gyroscope=true,compass=false".
            mSensor = "gyroscope=" + (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null)
                    + ",compass=" + (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else its "model name" line.
     */
    private static String getCpuName() {
        String modelName = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 splits at the first colon only, so colons inside the value
                // survive, e.g. "Hardware\t: ABC:1" yields "ABC:1".
                String[] pair = line.split(":", 2);
                if (pair.length < 2) {
                    continue;
                }
                // A Hardware line wins at once, even after a model name was seen; model name is
                // kept only from its first occurrence, so with several cores the first core's name
                // is used.
                if (pair[0].trim().equals("Hardware")) {
                    return pair[1].trim();
                }
                if (modelName.isEmpty() && pair[0].trim().equals("model name")) {
                    modelName = pair[1].trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the file cannot be read or has neither line.
        return modelName;
    }

    /**
     * The first IPv4 address that is not the loopback.
     */
    private static String getIp() {
        try {
            // Interfaces and addresses are walked in enumeration order, so the first match wins
            // and IPv6 addresses are skipped; a null enumeration throws and is caught below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when no such address exists or enumeration fails.
        return "";
    }
}
