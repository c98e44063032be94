// Stand-in for the native common utility engine (libcommonutil, commonutil package): no native code here.
package commonutil;

import java.util.LinkedHashMap;
import java.util.Map;

public class HwmUtilPublicParam {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setVersion(String version) {
        values.put("version", version);
    }

    public void setDeviceId(String deviceId) {
        values.put("deviceId", deviceId);
    }

    public void setBrand(String brand) {
        values.put("brand", brand);
    }

    public void setDeviceModel(String deviceModel) {
        values.put("deviceModel", deviceModel);
    }

    public void setCpu(String cpu) {
        values.put("cpu", cpu);
    }

    public void setResolution(String resolution) {
        values.put("resolution", resolution);
    }

    public void setAppId(String appId) {
        values.put("appId", appId);
    }

    public void setLanguage(String language) {
        values.put("language", language);
    }

    public void setOsName(String osName) {
        values.put("osName", osName);
    }

    public void setOsVersion(String osVersion) {
        values.put("osVersion", osVersion);
    }

    public void setCarrier(String carrier) {
        values.put("carrier", carrier);
    }

    public void setAccess(String access) {
        values.put("access", access);
    }

    public void setAccessSubtype(String accessSubtype) {
        values.put("accessSubtype", accessSubtype);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
