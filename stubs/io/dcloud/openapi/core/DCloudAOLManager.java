/* Stand-in for the mediation SDK's plug-in side: the privacy switches that the host hands to every adapter. */
package io.dcloud.openapi.core;

public class DCloudAOLManager {

    public interface PrivacyConfig {
        boolean isCanUsePhoneState();

        boolean isAdult();

        boolean isCanUseWifiState();

        boolean isCanUseLocation();

        boolean isCanUseSimOperator();

        boolean isCanUseStorage();

        boolean isCanUseSensor();

        boolean isCanUseRecordPermission();

        boolean isCanGetAndroidId();

        boolean isCanGetOAID();

        boolean isCanGetMacAddress();

        boolean isCanGetIP();

        boolean isCanGetRunningApps();

        boolean isCanGetInstallAppList();

        boolean isGDTAgreeStrategy();
    }
}
