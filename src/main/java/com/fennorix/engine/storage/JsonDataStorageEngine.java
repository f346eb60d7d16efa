package com.fennorix.engine.storage;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.system.Utils;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Keeps the last saved values in backupJsonObject and collects in updatedJsonObject only labels
 * whose values changed.
 */
public class JsonDataStorageEngine implements IDisposable {
    private JSONObject backupJsonObject;
    private JSONObject updatedJsonObject;
    private boolean isNull;

    /**
     * A null backup is replaced on the first write; until then the read methods have no object to
     * read.
     */
    public JsonDataStorageEngine(JSONObject backupJsonObject) {
        this.backupJsonObject = backupJsonObject;
    }

    /**
     * <p>
     * Ghi dữ liệu với nhãn. {@link #close()} sẽ được gọi khi kết thúc
     * ghi dữ liệu.
     * </p>
     *
     * @see #close()
     *
     * @throws Exception
     */
    public void write(String label, Object object) throws Exception {
        if (null == updatedJsonObject) {
            updatedJsonObject = new JSONObject();
        }

        if (null == backupJsonObject) {
            isNull = true;
            backupJsonObject = new JSONObject();
        }

        // Chuyển int[] và short[] thành chuỗi
        Object keptObj = null;
        if (object instanceof int[]) {
            // Arrays are stored as text, e.g. {1, 2} becomes "[1, 2]", so equal contents compare
            // as unchanged.
            keptObj = Arrays.toString((int[]) object);
        } else if (object instanceof short[]) {
            keptObj = Arrays.toString((short[]) object);
        } else {
            keptObj = object;
        }

        // isNull forces every write into both objects until close, even a repeat of an unchanged
        // value.
        if (isNull || !backupJsonObject.has(label) || !backupJsonObject.get(label).equals(keptObj)) {
            backupJsonObject.put(label, keptObj);
            updatedJsonObject.put(label, keptObj);
        } else {
            // An unchanged value removes the label from the update set. Other entries stay across
            // close calls, since nothing here clears updatedJsonObject.
            updatedJsonObject.remove(label);
        }
    }

    /**
     * Kết thúc ghi.
     */
    public void close() {
        isNull = false;
    }

    /**
     * Lấy lại json object được cập nhập
     */
    public JSONObject getUpdatedJsonObject() {
        // Null until the first write.
        return updatedJsonObject;
    }

    /**
     * Đọc 1 số integer.
     *
     * @return Số integer được đọc ra.
     *
     * @throws Exception
     *             Khi có lỗi.
     */
    public int readInt(String label) throws Exception {
        // org.json throws JSONException when the label is missing or not a number.
        return backupJsonObject.getInt(label);
    }

    /**
     * Đọc 1 chuỗi
     *
     * @throws Exception
     */
    public String readString(String label) throws Exception {
        return backupJsonObject.getString(label);
    }

    /**
     * Đọc mảng các số interger ({@code int[]}).
     *
     * Có thể đọc mảng các số ngay cả với số các số integer khác nhau.
     *
     * @return Mảng các số integer được đọc ra.
     *
     * @throws Exception
     *             Được dùng khi có lỗi đến.
     *
     */
    public int[] readIntArray(String label) throws Exception {
        // Expects the string form that write stores for an int[].
        return Utils.readIntArray(backupJsonObject.getString(label));
    }

    /**
     * Đọc mảng các số interger ({@code int[]}).
     *
     * Có thể đọc mảng các số ngay cả với số các số integer khác nhau.
     *
     * @return Mảng các số integer được đọc ra.
     *
     * @throws Exception
     *             Được dùng khi có lỗi đến.
     *
     */
    public int[] readIntArray(String label, int[] initValue) throws Exception {
        return Utils.readIntArray(initValue, backupJsonObject.getString(label));
    }

    /**
     * Đọc mảng các số short ({@code short[]}).
     *
     * Có thể đọc mảng các số ngay cả khi số kích thước của mảng khác nhau.
     *
     * @return Mảng các số short được đọc ra.
     *
     * @throws Exception
     *             Được dùng khi có lỗi được gọi đến.
     */
    public short[] readShortArray(String label) throws Exception {
        return Utils.readShortArray(backupJsonObject.getString(label));
    }

    /**
     * Đọc mảng các số short ({@code short[]}).
     *
     * Có thể đọc mảng các số ngay cả khi số kích thước của mảng khác nhau.
     *
     * @return Mảng các số short được đọc ra.
     *
     * @throws Exception
     *             Được dùng khi có lỗi được gọi đến.
     */
    public short[] readShortArray(String label, short[] initValue) throws Exception {
        return Utils.readShortArray(initValue, backupJsonObject.getString(label));
    }


    @Override
    public void dispose() {
        backupJsonObject = null;
        updatedJsonObject = null;
    }

}
