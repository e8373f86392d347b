/*
 * Static helpers that each read one device fact from Build, Settings, telephony, Wi-Fi or the
 * network interfaces and return it as a String. Most of them catch every exception so callers get
 * a value instead of an error; getCellularId also checks AdManager.isLocationEnable first.
 */
package com.oblalin.advertise.plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.log.AdLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device identifiers for ad requests; an identifier the system withholds gives "". */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        // Settings can return null, which becomes the empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        try {
            // getDeviceId can throw SecurityException without phone permission; the catch returns
            // "" instead.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** No OAID provider is bundled with the plugin. */
    public static String getOaid(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null connection info or any other failure lands in the catch and gives "".
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        try {
            // Any exception from Build.getSerial falls back to the Build.SERIAL field, which is
            // returned as it is.
            return Build.getSerial();
        } catch (Exception e) {
            return Build.SERIAL;
        }
    }

    public static String getIpv4() {
        try {
            // Returns the first non-loopback IPv4 address in the system's interface order, so with
            // several networks up any of them may be returned; a null enumeration fails inside the
            // try and ends with "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Unlike the other getters, this one logs the failure before returning "".
            AdLogger.error("getIpv4", e);
        }
        return "";
    }

    /** The serving GSM cell id, only when the host enabled location. */
    public static String getCellularId(Context context) {
        // With location off, no telephony call is made at all.
        if (!AdManager.isLocationEnable()) {
            return "";
        }
        try {
            CellLocation location = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
            // Only a GsmCellLocation yields an id; null or another cell type gives "". An unknown
            // cid is returned as its number's text, such as "-1".
            return location instanceof GsmCellLocation ? String.valueOf(((GsmCellLocation) location).getCid()) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
