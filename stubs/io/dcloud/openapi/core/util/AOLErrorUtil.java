/* Stand-in for the mediation SDK's plug-in side: texts of the error codes that adapters report. */
package io.dcloud.openapi.core.util;

public class AOLErrorUtil {

    public static String getErrorMsg(int code) {
        switch (code) {
            case -5014:
                return "没有可用的Activity或广告容器";
            case -5008:
                return "广告未加载或已失效";
            case -5100:
                return "广告渲染或播放失败";
            case -9999:
                return "广告位id错误";
            case -4001:
                return "广告SDK启动失败";
            case 200000:
            case -200000:
            case -40003:
                return "没有填充的广告";
            default:
                return "未知错误";
        }
    }
}
