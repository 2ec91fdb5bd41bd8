package com.wellebex.ticket.sichuan.utils;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.util.PropertiesConfig;

public class ConfigUtils {

    /**
     * Rebuilt on every call, so it always reflects the current PropertiesConfig values.
     */
    public static String getResServerHost() {
        return PropertiesConfig.getInstance().getResHttpType()
                + "://" + PropertiesConfig.getInstance().getResServerIp() + ":" + PropertiesConfig.getInstance().getResServerPort();
    }

    /**
     * Filled lazily by getUpgradeHost; null means it has not been built yet.
     */
    private static String upgrade_host = null;

    public static String getUpgradeHost() {
        if (upgrade_host == null) {
            upgrade_host = PropertiesConfig.getInstance().getUpgradeHttpType() + "://"
                    + PropertiesConfig.getInstance().getUpgradeIp() + ":" + PropertiesConfig.getInstance().getUpgradePort() + "/"
                    + PropertiesConfig.getInstance().getUpgradePath();
        }
        return upgrade_host;
    }

    public static String getPushHost() {
        String host = "";
        // Caches into push_host, which is declared further down; the local host only stages the
        // value.
        if (null == push_host) {
            host = PropertiesConfig.getInstance().getPushHttpType() + "://"
                    + PropertiesConfig.getInstance().getPushIp() + ":"
                    + PropertiesConfig.getInstance().getPushPort();
            push_host = host;
        }
        return push_host;
    }

    /**
     * Returns only the IP, with no scheme or port; OnlineReceiver sends it as the push_host extra.
     */
    public static String getPushIp() {
        return PropertiesConfig.getInstance().getPushIp();
    }

    private static String push_host = null;
    private static String push_host_path = null;
    /**
     * Uses the same scheme, IP and port as getPushHost plus "/" and the push path, cached
     * separately in push_host_path.
     */
    public static String getPushHostPath(){
        if (null == push_host_path) {
            push_host_path = PropertiesConfig.getInstance().getPushHttpType() + "://"
                    + PropertiesConfig.getInstance().getPushIp() + ":"
                    + PropertiesConfig.getInstance().getPushPort() + "/"
                    + PropertiesConfig.getInstance().getPushPath();
        }
        return push_host_path;
    }

    public static String getPushClientIp() {
        return PropertiesConfig.getInstance().getPushClientIp();
    }

    public static int getPushClientPort() {
        return PropertiesConfig.getInstance().getPushClientPort();
    }

    /**
     * The share URL, title and content come from the Ioc config under share_url, share_title and
     * share_content.
     */
    public static String getShareUrl() {
        return Ioc.getIoc().getConfigValue("share_url");
    }

    public static String getShareTitle() {
        return Ioc.getIoc().getConfigValue("share_title");
    }

    public static String getShareContent() {
        return Ioc.getIoc().getConfigValue("share_content");
    }

    public static String getServiceHost(InternetConfig internetConfig) {
        return internetConfig.getHttpType() + "://"
                + internetConfig.getServiceIp() + ":"
                + internetConfig.getServicePort();
    }

    public static String getConfigValue(String name) {
        return Ioc.getIoc().getConfigValue(name);
    }

    /**
     * @return 是否是调试模式
     */
    public static Boolean isDebug() {
        // Reads the is_debug key as a boxed Boolean from Ioc.
        return Ioc.getIoc().getBooleanConfigValue("is_debug");
    }

    public static Boolean getBooleanConfigValue(String name) {
        return Ioc.getIoc().getBooleanConfigValue(name);
    }

    public static int getIntConfigValue(String name) {
        return Ioc.getIoc().getIntConfigValue(name);
    }
}
