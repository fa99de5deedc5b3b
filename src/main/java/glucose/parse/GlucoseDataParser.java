/*
 * Builds fixed byte frames for a Bluetooth blood-glucose meter and decodes its hex-text replies
 * into serial number, unit, measurement flag, readings and error codes. buildCommand picks a frame
 * by command id, stores a description in commandDesc and passes both to CommandSender.writeData.
 * parseResponse appends each fragment to receiveBuffer, then checks in turn for serial, unit,
 * flag, real-time or error, and history frames, cutting out each complete one and reporting it
 * through ResponseCallback. deviceSn and unit learned from earlier replies are stamped onto later
 * readings, so until a unit reply arrives values are scaled as mmol/L; reset clears this state.
 */
package glucose.parse;

import android.text.TextUtils;

import com.cyvara.ble.sdk.outer.constant.BleCmdType;
import com.cyvara.ble.sdk.outer.constant.BleMeasureToastType;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;

import ble.client.BleConfig;
import glucose.ble.sdk.core.device.ResponseCallback;
import app.ble.gatt.CommandSender;
import glucose.ble.sdk.core.device.util.Crc16Utils;
import glucose.ble.sdk.core.device.util.HexUtils;
import glucose.ble.sdk.core.device.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 血糖设备数据解析工具类
 * 核心功能：
 * 1. 构造与血糖设备通信的指令（如获取SN、设置时间、获取实时/历史数据等）
 * 2. 解析血糖设备返回的响应数据（如设备SN、单位、实时血糖、历史血糖、错误码等）
 */
public class GlucoseDataParser {

    /**
     * Holds hex text joined across notifications; only matched frames are removed, and the whole
     * buffer is cleared only after a reading or at the end of history, so unmatched text stays and
     * keeps growing.
     */
    public String receiveBuffer = "";       // 接收数据缓冲区，用于拼接返回的分包数据
    public String commandDesc;              // 当前发送指令的描述，随指令一起传给发送器

    /**
     * Filled from the serial reply; readings receive it with the first two characters dropped when
     * it is longer than 11 characters.
     */
    public String deviceSn = "";            // 血糖设备SN
    /**
     * Overwritten by the unit reply; it decides both the division by 10 in parseGlucoseValue and
     * which alarm range is checked.
     */
    public String unit = "mmol/L";          // 血糖值单位（默认mmol/L）
    /**
     * The same list object is cleared and refilled for every real-time reading or history batch
     * and handed to the callback, so a receiver keeping the reference sees it change on the next
     * reply.
     */
    public List<BaseGlucoseEntity> entities = new ArrayList<>(); // 血糖数据实体

    /**
     * 浮点型数据四舍五入保留1位小数
     * @param value 原始浮点型数据
     * @return 保留1位小数后的浮点型数据
     */
    public static float toOneDecimal(double value) {
        // The double is widened from a float quotient such as 14.4f, which carries binary noise;
        // rounding to one place brings it back to 14.4 before converting to float again.
        BigDecimal decimal = new BigDecimal(value);
        // Halves round away from zero, so an exact 2.25 becomes 2.3.
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return decimal.floatValue();
    }

    /**
     * 解析血糖值数据
     * @param high 原始血糖高位数据（16进制字符串）
     * @param low 原始血糖低位数据（16进制字符串）
     * @param unit 血糖单位
     * @return 转化后的血糖值
     */
    public final float parseGlucoseValue(String high, String low, String unit) {
        float result = 0f;
        // Null or empty parts give 0 without parsing; text that is not hex makes Integer.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(high) && !TextUtils.isEmpty(low)) {
            int highVal = Integer.valueOf(high, 16);
            int lowVal = Integer.valueOf(low, 16);
            // The two bytes are joined in decimal, not as 256*high+low: high 0x05 and low 0x10
            // give 5*100+16 = 516.
            result = highVal * 100 + lowVal;
            // In mmol/L the joined number is tenths: high 0x01 and low 0x2C give 100+44 = 144,
            // then 14.4; any other unit keeps the whole number.
            if ("mmol/L".equals(unit)) {
                result /= 10f;
                result = toOneDecimal(result);
            }
        }
        return result;
    }

    /**
     * 将血糖中的时间数据解析为毫秒值
     * @param time 血糖中的时间数据
     * @return 对应毫秒值
     */
    public final long parseMeasureTime(String time) {
        // Without a time the current clock is used; otherwise the text is first turned into
        // "yyyy-MM-dd HH:mm:ss" and then parsed with that same pattern.
        if (TextUtils.isEmpty(time)) {
            return System.currentTimeMillis();
        } else {
            return TimeUtils.parseTime(formatMeasureTime(time), "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * 格式化血糖中的时间数据
     * @param time 血糖中的时间数据
     * @return 格式化后的时间
     */
    public final String formatMeasureTime(String time) {
        String ret;
        if (TextUtils.isEmpty(time)) {
            ret = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        } else {
            int len = time.length();
            // Each two-character group is one hex byte; the year byte is added to 2000 and the
            // others are taken as they are, so "0C" gives month 12 and "3B" gives minute 59. The
            // input needs at least 10 characters, or substring throws.
            int year = Integer.parseInt(time.substring(0, 2), 16) + 2000;
            int month = Integer.parseInt(time.substring(2, 4), 16);
            int day = Integer.parseInt(time.substring(4, 6), 16);
            int hour = Integer.parseInt(time.substring(6, 8), 16);
            int minute = Integer.parseInt(time.substring(8, 10), 16);
            // History records carry only five time bytes, so seconds are written as "00";
            // real-time frames supply a sixth byte that is used when the text has 12 or more
            // characters.
            boolean containSecond = len >= 12;
            int second = 0;
            if (containSecond) {
                second = Integer.parseInt(time.substring(10, 12), 16);
            }
            ret = year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day) + " "
                    + formatTwoDigits(hour) + ":" + formatTwoDigits(minute) + ":"
                    + (containSecond ? formatTwoDigits(second) : "00");
        }
        return ret;
    }

    /**
     * 个位数补零
     * @param digit 个位数数字
     * @return 补零之后的字符串
     */
    public final String formatTwoDigits(int digit) {
        // A fixed locale keeps the digits ASCII whatever the phone's locale; 7 becomes "07", while
        // values of 100 or more are not cut.
        return String.format(Locale.CANADA, "%02d", digit);
    }

    /**
     * The entities list is left as it is; only the buffer, description, serial and unit go back to
     * their starting values.
     */
    public void reset() {
        receiveBuffer = "";
        commandDesc = "";
        deviceSn = "";
        unit = "mmol/L";
    }

    /**
     * 用于构造发送给血糖设备的指令
     * @param sender 指令发送器
     * @param callback 指令相关回调
     * @param commandId 指令标识
     */
    public void buildCommand(CommandSender sender, ResponseCallback callback, int commandId) {
        // Stays null for an id with no case, and then nothing is written.
        byte[] commandBytes = null;

        switch (commandId) {
            // 发送获取设备SN的命令
            case BleCmdType.CMD_GET_SN:
                commandDesc = "发送获取设备SN串号命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, 119, 85, 0, 0, 1, 11, 11, 4, 125};
                break;
            // 发送获取设备单位的命令
            case BleCmdType.CMD_GET_UNIT:
                commandDesc = "发送获取设备单位命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, -86, 85, 0, 0, 2, 1, 13, 8, 125};
                break;
            // 发送设置设备当前时间的命令
            case BleCmdType.CMD_SET_TIME:
                String currTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
                // The pattern gives 14 digits; dropping the century leaves 12 digits, six
                // two-digit fields from year to second.
                currTime = currTime.substring(2);
                int timeCharNum = 2;
                int len = currTime.length();
                int groupNum = len / timeCharNum;
                String hexTime = "";

                // Each two-digit decimal field is parsed as an int and passed to HexUtils.toHex
                // with width 1, building hexTime; indexes 0 to 5 are read from timeBytes below, so
                // six fields are needed.
                for (int j = 0; j < groupNum; ++j) {
                    hexTime = hexTime + HexUtils.toHex(Integer.parseInt(currTime.substring(j * timeCharNum, j * timeCharNum + timeCharNum)), 1);
                }

                byte[] timeBytes = HexUtils.toBytes(hexTime);
                // The same bytes as the frame below between its leading 123 and the CRC; the CRC
                // is computed only over this part.
                byte[] dataBytes = new byte[]{1, 16, 1, 32, 68, 102, 0, 6, timeBytes[0], timeBytes[1], timeBytes[2], timeBytes[3], timeBytes[4], timeBytes[5]};
                // The CRC is written as four upper-case hex digits, for example 0x1A2B as "1A2B".
                String crc = String.format("%04X", Crc16Utils.calculate(dataBytes));
                byte[] crcBytes = new byte[crc.length()];

                // Each hex digit becomes its own byte from 0 to 15: "1A2B" gives 1, 10, 2, 11.
                for (int j = 0; j < crcBytes.length; ++j) {
                    crcBytes[j] = Integer.valueOf("0" + crc.charAt(j), 16).byteValue();
                }

                commandDesc = "发送设置当前时间：" + currTime + "，转换成16进制：" + hexTime + "，生成CRC校验码：" + crc;
                // The CRC digits are sent low byte first, as 2, 3, 0, 1: "1A2B" goes out as 2, 11,
                // 1, 10 before the closing 125.
                commandBytes = new byte[]{123, 1, 16, 1, 32, 68, 102, 0, 6, timeBytes[0], timeBytes[1], timeBytes[2], timeBytes[3], timeBytes[4], timeBytes[5], crcBytes[2], crcBytes[3], crcBytes[0], crcBytes[1], 125};
                break;
            // 发送获取实时血糖数据的命令
            case BleCmdType.CMD_GET_REALTIME_MEASURE:
                commandDesc = "发送实时测量数据的命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, 18, 85, 0, 0, 0, 5, 7, 8, 125};
                break;
            // 回复数据给设备的命令
            case BleCmdType.CMD_REPLY_MEASURE:
                commandDesc = "发送回复命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, 18, -103, 0, 0, 12, 5, 4, 7, 125};
                break;
            // 删除实时血糖数据记录的命令
            case BleCmdType.CMD_DELETE_REALTIME_MEASURE:
                commandDesc = "发送删除实时测量数据的命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, 86, 102, 0, 1, 17, 8, 6, 13, 4, 125};
                break;
            // 获取历史血糖数据记录的命令
            case BleCmdType.CMD_GET_HISTORY:
                commandDesc = "发送获取历史数据的命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, -35, 85, 0, 0, 3, 10, 6, 12, 125};
                break;
            // 删除历史血糖数据记录的命令
            case BleCmdType.CMD_DELETE_HISTORY:
                commandDesc = "发送删除历史数据的命令";
                commandBytes = new byte[]{123, 1, 16, 1, 32, 85, 102, 0, 1, 17, 12, 2, 13, 4, 125};
                break;
            // 不更新指令描述，沿用上一次的描述
            case 9:
                commandBytes = new byte[]{123, 1, 16, 1, 32, 34, 85, 0, 0, 0, 10, 7, 8, 125};
                break;
        }

        // With a null sender the frame is dropped, though commandDesc has already been updated.
        if (commandBytes != null && sender != null) {
            sender.writeData(commandBytes, commandDesc);
        }
    }

    /**
     * 解析血糖设备的返回数据
     * @param address 设备地址
     * @param response 返回的分包数据
     * @param callback 数据响应相关回调
     */
    public void parseResponse(String address, String response, ResponseCallback callback) {
        // Headers are matched as case-sensitive upper-case hex strings, so fragments must use the
        // same form to be found.
        receiveBuffer += response;
        // 包含设备SN数据
        int snIdx = receiveBuffer.indexOf("7B0120011077AA0010");
        if (snIdx >= 0) {
            int snLast = receiveBuffer.indexOf("7D", snIdx);
            if (snLast >= 0) {
                String value = receiveBuffer.substring(snIdx, snLast + 2);
                // Short frames of 50 characters or fewer are left in the buffer and not reported.
                if (value.length() > 50) {
                    // Characters 18 to 50 minus their first six leave 26 hex characters, which
                    // give 13 bytes, and each byte value becomes one character of the serial.
                    String snHex = value.substring(18, 50);
                    snHex = snHex.substring(6);
                    int len = snHex.length() / 2;
                    deviceSn = "";
                    for (int i = 0; i < len; i++) {
                        String v = snHex.substring(i * 2, i * 2 + 2);
                        char hex = (char) (HexUtils.fromHex(v));
                        deviceSn += hex;
                    }
                    // replace removes every copy of this frame text in the buffer, not only the
                    // first.
                    receiveBuffer = receiveBuffer.replace(value, "");
                    callback.onDeviceSn(address, deviceSn);
                }
            }
        }

        // 包含设备血糖单位数据
        int unitIdx = receiveBuffer.indexOf("7B01200110AAAA0001");
        if (unitIdx >= 0) {
            int unitLast = receiveBuffer.indexOf("7D", unitIdx);
            if (unitLast >= 0) {
                String value = receiveBuffer.substring(unitIdx, unitLast + 2);
                if (value.length() > 20) {
                    // The byte after the header picks the unit: "11" means mg/dL, and any other
                    // value leaves mmol/L.
                    String unitFlag = value.substring(18, 20);
                    unit = "mmol/L";
                    if (unitFlag.equals("11")) {
                        unit = "mg/dL";
                    } else if (unitFlag.equals("22")) {
                        unit = "mmol/L";
                    }
                    receiveBuffer = receiveBuffer.replace(value, "");
                    callback.onUnit(address, unit);
                }
            }
        }

        // 包含设备测量标志数据
        int flagIdx = receiveBuffer.indexOf("7B0120011044990001");
        if (flagIdx >= 0) {
            int flagLast = receiveBuffer.indexOf("7D", flagIdx);
            if (flagLast >= 0) {
                String value = receiveBuffer.substring(flagIdx, flagLast + 2);
                if (value.length() > 20) {
                    // The frame is removed before the callback, and any flag other than "11" is
                    // reported as 0.
                    String flag = value.substring(18, 20);
                    receiveBuffer = receiveBuffer.replace(value, "");
                    // 标志为11时回调1，否则回调0
                    if (flag.equals("11")) {
                        callback.onFlag(address, 1);
                    } else {
                        callback.onFlag(address, 0);
                    }
                }
            }
        }

        // 是否包含实时测量或错误码数据
        int realIdx = receiveBuffer.indexOf("7B0120011012660005");
        if (realIdx >= 0) {
            int realLast = receiveBuffer.indexOf("7D", realIdx);
            if (realLast >= 0) {
                String glucoseError = receiveBuffer.substring(realIdx, realLast + 2);
                // The frame must have at least 20 characters here, or substring throws.
                String errorCode = glucoseError.substring(18, 20);
                // 包含实时血糖数据
                if (errorCode.equals("44")) {
                    // 包含实时测量时间数据
                    if (receiveBuffer.contains("7B0120011044AA0006")) {
                        int realDataIdx = receiveBuffer.indexOf("7B0120011044AA0006");
                        if (realDataIdx >= 0) {
                            int realDataLast = receiveBuffer.indexOf("7D", realDataIdx);
                            if (realDataLast >= 0) {
                                String glucoseDataStr = receiveBuffer.substring(realDataIdx, realDataLast + 2);
                                int errorLen = glucoseError.length();
                                int dataLen = glucoseDataStr.length();
                                if (errorLen > 26 && dataLen > 30) {
                                    // Three bytes after the code: glucose high part, low part and
                                    // a type byte, where "22" sets dataType 1 and anything else 0.
                                    String errorStr = glucoseError.substring(20, 26);
                                    String realTimeStr = glucoseDataStr.substring(18, 30);
                                    String valueStr = errorStr.substring(4, 6);
                                    int type = 0;
                                    if (valueStr.equals("11")) {
                                        type = 0;
                                    } else if (valueStr.equals("22")) {
                                        type = 1;
                                    }

                                    BaseGlucoseEntity entity = new BaseGlucoseEntity();
                                    // With caching on, the time is kept as formatted text;
                                    // otherwise as epoch milliseconds.
                                    if (BleConfig.isCacheEnabled()) {
                                        entity.setMeasureTimeStr(formatMeasureTime(realTimeStr));
                                    } else {
                                        entity.setMeasureTime(parseMeasureTime(realTimeStr));
                                    }
                                    float val = parseGlucoseValue(errorStr.substring(0, 2), errorStr.substring(2, 4), unit);
                                    // Valid range is 0.6 to 33.3 in mmol/L and 11 to 599 in mg/dL;
                                    // an out-of-range value raises an alarm flagged false, and the
                                    // entity is still delivered.
                                    if ("mmol/L".equals(unit)) {
                                        if (val > 33.3f) {
                                            callback.onAlarm(address, BleMeasureToastType.MEASURE_ERROR_MEASURE_RESULT_HIGHER_THAN_SYSTEM_DETECTION_RANGE, false);
                                        } else if (val < 0.6f) {
                                            callback.onAlarm(address, BleMeasureToastType.MEASURE_ERROR_MEASURE_RESULT_LOWER_THAN_SYSTEM_DETECTION_RANGE, false);
                                        }
                                    } else {
                                        if (val > 599f) {
                                            callback.onAlarm(address, BleMeasureToastType.MEASURE_ERROR_MEASURE_RESULT_HIGHER_THAN_SYSTEM_DETECTION_RANGE, false);
                                        } else if (val < 11f) {
                                            callback.onAlarm(address, BleMeasureToastType.MEASURE_ERROR_MEASURE_RESULT_LOWER_THAN_SYSTEM_DETECTION_RANGE, false);
                                        }
                                    }
                                    entity.setValue(val);
                                    entity.setAddress(address);
                                    // A serial longer than 11 characters loses its first two, so a
                                    // 13-character serial becomes 11.
                                    entity.setDeviceSn(deviceSn.length() > 11 ? deviceSn.substring(2) : deviceSn);
                                    entity.setMeasureUnit(unit);
                                    entity.setDataType(type);
                                    entities.clear();
                                    entities.add(entity);
                                    // The whole buffer is emptied, so any other partial frame in
                                    // it is lost as well.
                                    receiveBuffer = "";
                                    callback.onEntities(address, entities, BleCmdType.CMD_GET_REALTIME_MEASURE);
                                }
                            }
                        }
                    }
                } else { // 错误码
                    // Codes map to alarm types: "11" to 2, "22" to 3, "33" to 4, "55" to 5, and
                    // any other code stays 1; for "55" a sub-code from "01" to "08" gives 6 to 13
                    // and "10" gives 14, read only when the frame is longer than 28 characters.
                    int type = 1;
                    if (errorCode.equals("11")) {
                        type = 2;
                    } else if (errorCode.equals("22")) {
                        type = 3;
                    } else if (errorCode.equals("33")) {
                        type = 4;
                    } else if (errorCode.equals("55")) {
                        type = 5;
                        if (glucoseError.length() > 28) {
                            String error = glucoseError.substring(26, 28);
                            if (error.equals("01")) {
                                type = 6;
                            } else if (error.equals("02")) {
                                type = 7;
                            } else if (error.equals("03")) {
                                type = 8;
                            } else if (error.equals("04")) {
                                type = 9;
                            } else if (error.equals("05")) {
                                type = 10;
                            } else if (error.equals("06")) {
                                type = 11;
                            } else if (error.equals("07")) {
                                type = 12;
                            } else if (error.equals("08")) {
                                type = 13;
                            } else if (error.equals("10")) {
                                type = 14;
                            } else {
                                type = 5;
                            }
                        }
                    }
                    receiveBuffer = receiveBuffer.replace(glucoseError, "");
                    // True marks a device error code, unlike the false used above for out-of-range
                    // readings.
                    callback.onAlarm(address, type, true);
                }
            }
        }

        // 历史测量数据
        String historyEndFlag = "7B01200110D16600000B0903047D";
        int endIndex = receiveBuffer.indexOf(historyEndFlag);
        if (endIndex >= 0) {
            // Cleared before the start header is checked, so a missing header still reports an
            // empty list.
            entities.clear();
            int startIndex = receiveBuffer.indexOf("7B01200110DDAA0009");
            if (startIndex >= 0) {
                // The text runs from the first record header up to the closing frame; splitting on
                // "7D" drops each terminator and leaves every piece starting with its 18-character
                // header.
                String dataStr = receiveBuffer.substring(startIndex, endIndex);
                String[] dataArr = dataStr.split("7D");
                if (dataArr == null) {
                    return;
                }

                for (String item : dataArr) {
                    // Pieces of 36 characters or fewer are skipped.
                    if (item.length() > 36) {
                        // Nine bytes per record: five time bytes without seconds, glucose high
                        // part, low part, a deletion byte and an alarm byte.
                        String itemStr = item.substring(18, 36);
                        String realTimeStr = itemStr.substring(0, 10);
                        String tempStr1 = itemStr.substring(10, 12);
                        String tempStr2 = itemStr.substring(12, 14);
                        String delFlagStr = itemStr.substring(14, 16);
                        String alarmFlagStr = itemStr.substring(16, 18);

                        BaseGlucoseEntity entity = new BaseGlucoseEntity();
                        if (BleConfig.isCacheEnabled()) {
                            entity.setMeasureTimeStr(formatMeasureTime(realTimeStr));
                        } else {
                            entity.setMeasureTime(parseMeasureTime(realTimeStr));
                        }
                        float value = parseGlucoseValue(tempStr1, tempStr2, unit);
                        int type = 0;
                        if (delFlagStr.equals("00")) {
                            type = 0;
                        } else if (delFlagStr.equals("11")) {
                            type = 1;
                        } else if (delFlagStr.equals("22")) {
                            type = 1;
                        }

                        // dataType is set only from the alarm byte: "22" gives 1 and any other
                        // value 0, whatever the deletion byte held.
                        type = 0;
                        if (alarmFlagStr.equals("11")) {
                            type = 0;
                        } else if (alarmFlagStr.equals("22")) {
                            type = 1;
                        }

                        entity.setValue(value);
                        entity.setAddress(address);
                        entity.setDeviceSn(deviceSn.length() > 11 ? deviceSn.substring(2) : deviceSn);
                        entity.setMeasureUnit(unit);
                        entity.setDataType(type);
                        entities.add(entity);
                    }
                }
                // The buffer is emptied after the batch, so records arriving after the closing
                // frame are lost.
                receiveBuffer = "";
                callback.onEntities(address, entities, BleCmdType.CMD_GET_HISTORY);
            } else {
                receiveBuffer = "";
                callback.onEntities(address, entities, BleCmdType.CMD_GET_HISTORY);
            }
        }
    }

}
