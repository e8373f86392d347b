/*
 * Gathers app, slot, device, network and user details for ad requests from Android system services
 * and helper utilities. MediaApp, Device and the package name are computed on the first call and
 * cached in static fields for the process. Slots, networks and users are built fresh on every
 * call. Connection and operator values are first classified into the nested enums and then reduced
 * to their integer codes for the Network object.
 */
package com.oblalin.advertise.json.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.oblalin.advertise.json.request.bean.Device;
import com.oblalin.advertise.json.request.bean.MediaApp;
import com.oblalin.advertise.json.request.bean.Network;
import com.oblalin.advertise.json.request.bean.Slot;
import com.oblalin.advertise.json.request.bean.User;
import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.config.PGYConfigManager;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.utils.NetworkUtils;
import com.oblalin.advertise.plugin.utils.DeviceUtils;

public class CommonBuilder {

    /**
     * Cached after the first buildMediaApp call; nothing here resets it.
     */
    private static MediaApp sMediaApp;
    private static Device sDevice;



    public static MediaApp buildMediaApp(Context context, int mediaAppId) {

        // Only the first call's arguments take effect: a later call with a different mediaAppId
        // still returns the app built with the first id.
        if (sMediaApp == null) {

            sMediaApp = new MediaApp(mediaAppId, getPackageName(context), buildAppVersion(context));
        }

        return sMediaApp;
    }

    public static Slot buildSlot(int slotId, int slotCount, int slotWidth, int slotHeight) {
        Slot slot = new Slot();
        slot.setId(slotId);
        slot.setCount(slotCount);
        slot.setWidth(slotWidth);
        slot.setHeight(slotHeight);
        return slot;
    }

    public static User buildUser() {
        // Reads the installed-app collection from PGYConfigManager on every call and copies it
        // into a String array; an empty collection gives an empty array.
        return new User().setInstalled(PGYConfigManager.getInstance().getInstalledApps().toArray(new String[0]));
    }

    public static Device buildDevice(Context context) {

        // Built once. The screen width and height, identifiers and user agent are captured at that
        // moment and reused, so later display changes are not reflected.
        if (sDevice == null) {

            sDevice = new Device();
            sDevice.setType(1);
            sDevice.setModel(DeviceUtils.getModel());
            sDevice.setUa(AdManager.getUserAgent());
            sDevice.setOs(1);
            sDevice.setOs_ver(Build.VERSION.RELEASE);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            sDevice.setScreen_width(display.getWidth());
            sDevice.setScreen_height(display.getHeight());
            sDevice.setManufacturer(Build.BRAND);
            sDevice.setAndroid_id(DeviceUtils.getAndroidId(context));
            sDevice.setImei(DeviceUtils.getImei(context));
            sDevice.setOaid(DeviceUtils.getOaid(context));
            sDevice.setMac(DeviceUtils.getMac(context));
            sDevice.setSn(DeviceUtils.getSerialNumber());
            sDevice.setSdk_ver(AdManager.getSdkVersion() + "");
        }
        return sDevice;
    }

    public static Network buildNetwork(Context context) {
        Network network = new Network();
        network.setIpv4(DeviceUtils.getIpv4());
        // Connection type and operator are worked out again on each call, unlike Device, so they
        // follow the current connection.
        network.setConnection_type(buildConnectionType(context).value);
        network.setOperator(buildOperatorType(context).value);
        network.setCellular_id(DeviceUtils.getCellularId(context));
        return network;
    }


    public enum ConnectionType {

        CONNECTION_UNKNOWN(0),
        CELL_UNKNOWN(1),
        CELL_2G(2),
        CELL_3G(3),
        CELL_4G(4),
        CELL_5G(5),
        WIFI(6),
        ETHERNET(7);
        private final int value;

        ConnectionType(int value) {
            this.value = value;
        }
    }

    public static ConnectionType buildConnectionType(Context context) {

        int connectionInt = NetworkUtils.getNetworkType(context);

        // -1 means no connection; 1..4 are 2G, 3G, 4G and Wi-Fi
        if (connectionInt != -1) {

            // Example: 3 maps to CELL_4G, and an unexpected value such as 7 falls to CELL_UNKNOWN.
            // CELL_5G and ETHERNET are never returned here.
            switch (connectionInt) {
                case 1:
                    return ConnectionType.CELL_2G;
                case 2:
                    return ConnectionType.CELL_3G;
                case 3:
                    return ConnectionType.CELL_4G;
                case 4:
                    return ConnectionType.WIFI;
                default:
                    return ConnectionType.CELL_UNKNOWN;
            }
        }

        return ConnectionType.CONNECTION_UNKNOWN;
    }

    public enum OperatorType {

        UNKNOWN_OPERATOR(0),
        CHINA_MOBILE(1),
        CHINA_TELECOM(2),
        CHINA_UNICOM(3),
        OTHER_OPERATOR(99);
        private final int value;

        OperatorType(int value) {
            this.value = value;
        }
    }

    private static OperatorType buildOperatorType(Context context) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSimOperator();
            // Falls back to the subscriber id only when the SIM operator string is null or empty.
            if (IMSI == null || IMSI.equals("")) {
                IMSI = telephonyManager.getSubscriberId();
            }

            if (IMSI != null) {

                // Classification is by string prefix, so any code beginning with one of these
                // prefixes matches. Codes matching none of them end as UNKNOWN_OPERATOR, and
                // OTHER_OPERATOR is never returned.
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    return OperatorType.CHINA_MOBILE;
                } else if (IMSI.startsWith("46001")) {
                    return OperatorType.CHINA_UNICOM;
                } else if (IMSI.startsWith("46003")) {
                    return OperatorType.CHINA_TELECOM;
                }
            }
        } catch (Exception e) {
            // Any exception from the telephony calls, including a null TelephonyManager, is
            // logged, and the method falls through to UNKNOWN_OPERATOR.
            AdLogger.error("buildOperatorType: ", e);
        }
        return OperatorType.UNKNOWN_OPERATOR;
    }

    public static String buildAppVersion(Context context) {

        PackageManager manager = context.getPackageManager();

        String packageName = getPackageName(context);

        String appVersionName = "";

        // Any lookup failure is swallowed and leaves the empty string as the result; a package
        // with no versionName returns null.
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);

            appVersionName = packageInfo.versionName;

        } catch (Exception e) {
        }
        return appVersionName;
    }

    /**
     * Filled lazily by getPackageName and shared by buildMediaApp and buildAppVersion.
     */
    private static String PACKAGE_NAME;

    private static String getPackageName(Context context) {
        if (PACKAGE_NAME == null) {
            PACKAGE_NAME = context.getPackageName();
        }
        return PACKAGE_NAME;
    }
}
