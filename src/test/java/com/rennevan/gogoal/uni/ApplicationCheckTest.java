/*
 * Robolectric tests for the device report and identifiers: the JSON from
 * ApplicationCheck.GetAppInforToUnity after DeviceMsgUtils.getAllMsg and checkAddress, splitting
 * the network operator into MCC and MNC, LTE signal strength, the installation id spread over four
 * files, the IDFA digest and AppSignInfo's signature digests. ApplicationCheck keeps its results
 * in static fields, so some tests reset them before asserting.
 */
package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApplicationCheckTest {
    /**
     * The test application supplies the context, files directory and system services configured
     * below.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoReachesTheJsonAndLocationOnlyWithAFix() {
        // The configured Wi-Fi connection gives getAllMsg a known BSSID to carry through into the
        // JSON.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("02:00:00:00:01:00");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        DeviceMsgUtils.getAllMsg(context);
        JsonObject info = JsonParser.parseString(ApplicationCheck.GetAppInforToUnity()).getAsJsonObject();
        assertEquals(Build.MODEL, info.get("phoneModel").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.get("sdkVersion").getAsString());
        // Only non-empty is checked, as the CPU name depends on the machine running the test.
        assertFalse(info.get("cpuName").getAsString().isEmpty());
        assertTrue(info.get("sensor").getAsString().startsWith("gyroscope="));
        assertEquals("02:00:00:00:01:00", info.get("bssid").getAsString());
        // Every key must be present even when its value could not be read, so the JSON always has
        // the same shape.
        for (String key : new String[]{"motherBoard", "hardware", "serialNumber", "productName", "manufacturer", "brand",
                "osVersion", "cpuAbi", "basebandVersion", "firmware", "deviceId", "deviceName", "developCode", "deviceInfo",
                "imei", "telMsin", "wifiMac", "bluetoothMac", "ssid", "bssid", "ip", "netType", "mTelLac", "mTelMcc",
                "mTelMnc", "mTelCid", "mStrength", "multiApp", "emulatorApp"}) {
            assertTrue(key, info.has(key));
        }
        // Before any location fix mIsLate is false and the coordinate keys are left out entirely.
        assertFalse(info.get("mIsLate").getAsBoolean());
        assertFalse(info.has("mlocaX"));

        // Permissions, an enabled GPS provider and a last known fix together let checkAddress
        // record the location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.5);
        fix.setLatitude(22.25);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ApplicationCheck.checkAddress(context);
        info = JsonParser.parseString(ApplicationCheck.GetAppInforToUnity()).getAsJsonObject();
        assertTrue(info.get("mIsLate").getAsBoolean());
        // Coordinates come back as strings: longitude under mlocaX, latitude under mlocaY.
        assertEquals("113.5", info.get("mlocaX").getAsString());
        assertEquals("22.25", info.get("mlocaY").getAsString());
    }

    @Test
    public void operatorCodeSplitsIntoMccAndMnc() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reset first because the fields are static and earlier tests may have set them.
        ApplicationCheck.mTelMcc = 0;
        ApplicationCheck.mTelMnc = 0;
        shadowOf(telephonyManager).setNetworkOperator("");
        ApplicationCheck.checkAddress(context);
        // An empty operator code leaves the MCC at the 0 set above.
        assertEquals(0, ApplicationCheck.mTelMcc);

        shadowOf(telephonyManager).setNetworkOperator("46001");
        ApplicationCheck.checkAddress(context);
        // The first three digits are the MCC and the rest the MNC: "46001" gives 460 and "01",
        // read as the number 1.
        assertEquals(460, ApplicationCheck.mTelMcc);
        assertEquals(1, ApplicationCheck.mTelMnc);
    }

    @Test
    public void signalStrengthIsReadFromAnLteCell() {
        // Fine location is granted so the cell info list can be read.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setNetworkOperator("46001");
        shadowOf(telephonyManager).setCellLocation(new GsmCellLocation());
        shadowOf(telephonyManager).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build()));
        ApplicationCheck.checkAddress(context);
        // The LTE cell's RSRP of -95 is what ends up in mStrength.
        assertEquals(-95, ApplicationCheck.mStrength);
    }

    @Test
    public void installationIdIsRebuiltFromItsFourFilesAndKept() throws IOException {
        // The four pieces join into one 36-character id, nine characters from each file.
        String[] parts = {"0123abcd-", "4567-89ab", "-cdef-012", "3456789ab"};
        String[] names = {"INSTALLATION", "INSTALLATION2", "INSTALLATION3", "INSTALLATION4"};
        for (int i = 0; i < 4; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), names[i]))) {
                out.write(parts[i].getBytes());
            }
        }
        assertEquals(String.join("", parts), Installation.id(context));
        new File(context.getFilesDir(), "INSTALLATION").delete();
        // The same id still comes back after the first file is deleted.
        assertEquals(String.join("", parts), Installation.id(context));
    }

    @Test
    public void idfaIsTheMd5OfAndroidIdAndSerial() {
        // The Android id and serial are fixed, and the expected string is the digest
        // Installation.idfa must return for them; the call must also write an IDFA file.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "123");
        assertEquals("e99a18c428cb38d5f260853678922e03", Installation.idfa(context));
        assertTrue(new File(context.getFilesDir(), "IDFA").exists());
    }

    @Test
    public void signatureDigestsOfTheFirstSignature() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.signed";
        // Two signatures are installed, and the expected digests are those of the first one only.
        packageInfo.signatures = new Signature[]{new Signature(new byte[]{1, 2}), new Signature(new byte[]{3})};
        shadowOf(context.getPackageManager()).installPackage(packageInfo);

        assertEquals("0cb988d042a7f28dd5fe2b55b3f5ac7a", AppSignInfo.getSignatureInfo(context, "com.example.signed", AppSignInfo.MD5));
        assertEquals("0ca623e2855f2c75c842ad302fe820e41b4d197d", AppSignInfo.getSignatureInfo(context, "com.example.signed", AppSignInfo.SHA1));
        assertEquals("a12871fee210fb8619291eaea194581cbd2531e4b23759d225f6806923f63222",
                AppSignInfo.getSignatureInfo(context, "com.example.signed", AppSignInfo.SHA256));
        // An unknown algorithm name and a package that is not installed both give null.
        assertNull(AppSignInfo.getSignatureInfo(context, "com.example.signed", "CRC"));
        assertNull(AppSignInfo.getSignatureInfo(context, "com.example.missing", AppSignInfo.MD5));
    }
}
