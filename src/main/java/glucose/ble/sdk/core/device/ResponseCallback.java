/*
 * Receives the results parsed from meter responses, one method per kind of result; each method
 * takes the sending device's address first.
 */
package glucose.ble.sdk.core.device;

import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;

import java.util.List;

/**
 * 血糖仪返回数据的解析结果
 */
public interface ResponseCallback {
    void onDeviceSn(String address, String sn);

    void onUnit(String address, String unit);

    void onFlag(String address, int flag);

    void onAlarm(String address, int type, boolean measuring);

    void onEntities(String address, List<BaseGlucoseEntity> entities, int command);
}
