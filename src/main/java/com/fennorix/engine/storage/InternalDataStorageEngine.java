package com.fennorix.engine.storage;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.configuration.Configuration;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.io.IOutput;
import com.fennorix.platform.device.DeviceRecordStore;
import com.fennorix.platform.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Class cơ sở để lưu trữ dữ liệu nội bộ của game
 *
 */
public abstract class InternalDataStorageEngine implements IInput, IOutput, IDisposable {
    /**
     * GameEngine
     */
    protected GameEngine gameEngine;
    /**
     * Application.
     */
    protected Application application;

    /**
     * Constructor
     */
    public InternalDataStorageEngine() {
        // The engine instance must exist first. reloadData runs in this constructor, so the
        // subclass read or write is called before subclass field initializers and constructor body
        // have run.
        gameEngine = JsGameEngine.getInstance();
        application = gameEngine.getApplication();
        // Đăng ký engine lưu trữ với GameEngine
        gameEngine.registerInternalDataStorageEngine(this);
        // Đọc dữ liệu gần nhất
        reloadData();
    }

    /**
     * Đọc dữ liệu; nếu không đọc được thì ghi dữ liệu hiện tại.
     */
    public void reloadData() {
        // A missing record and an exception in read both lead to writing the current state, so a
        // record exists afterwards.
        if (!readData()) {
            writeData();
        }
    }

    /**
     * Lấy ra phần mở rộng của file dữ liệu được tạo.
     */
    protected abstract String getDataFileExtension();

    /**
     * Ghi dữ liệu vào file.
     */
    public void writeData() {
        // Lấy ID record lưu game.
        short recordID = gameEngine.getGameArchiveRecordID();

        try {
            // Chuyển đổi dữ liệu để lưu thành mảng byte.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteStream);

            // The subclass serializes its fields. The store is named by getDataFileExtension and
            // indexed by the engine's record ID.
            write(outputStream);

            byte[] dataBuffer = byteStream.toByteArray();

            // Viết record với giá trị được chuyển đổi.
            DeviceRecordStore drs = DeviceRecordStore.openRecordStore(getDataFileExtension());
            drs.setRecord(recordID, dataBuffer, 0, dataBuffer.length);
            drs.closeRecordStore();

            // Giải phóng tài nguyên.
            drs = null;
            outputStream.close();
            byteStream.close();
            outputStream = null;
            byteStream = null;

            // Sao lưu dữ liệu lên thẻ SD
            if (Configuration.BACKUP_ARCHIVE) {
                // Tên file: recordID + phần mở rộng
                StringBuilder fileName = new StringBuilder();
                // The file name is the record ID followed by the extension, e.g. ID 3 and ".dat"
                // give "3.dat"; readData looks up the same name.
                fileName.append(recordID).append(getDataFileExtension());
                application.copyFileToSDCard("/record/", fileName.toString(),
                        dataBuffer);

                fileName.delete(0, fileName.length());
                fileName = null;
            }
            dataBuffer = null;
        } catch (Exception e) {
            // Errors are only printed; if the record write throws, the backup copy is skipped too.
            e.printStackTrace();
        }
    }

    /**
     * Đọc dữ liệu từ file được lưu trước.
     */
    public boolean readData() {
        // Lấy ID record lưu game.
        short recordID = gameEngine.getGameArchiveRecordID();

        try {
            byte[] bytes = readDeviceRecord(recordID);
            // The backup is tried only when the store returns null; an exception from the store
            // returns false at once.
            if (null == bytes) {
                // lấy ra dữ liệu được sao lưu trên thẻ SD
                if (Configuration.BACKUP_ARCHIVE) {
                    bytes = application.copyFileToRecordDirectory("/record/", (recordID + getDataFileExtension()));
                }

                if (null == bytes) {
                    return false;
                }
            }

            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream inputStream = new DataInputStream(byteStream);
            read(inputStream);

            inputStream.close();
            byteStream.close();
            inputStream = null;
            byteStream = null;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // If read throws part-way, fields it already set keep their new values.
            return false;
        }
    }

    /**
     * Đọc dữ liệu được ghi.
     *
     * @param recordID
     *            ID record.
     * @return Byte được đọc ra.
     *
     * @throws Exception
     *             Khi có lỗi
     */
    private byte[] readDeviceRecord(int recordID) throws Exception {
        byte[] bytes = null;

        DeviceRecordStore recordStore = DeviceRecordStore.openRecordStore(getDataFileExtension());
        bytes = recordStore.getRecord(recordID);
        recordStore.closeRecordStore();
        recordStore = null;

        return bytes;
    }

    @Override
    public void dispose() {
        // No read or write may follow dispose; both use these fields.
        gameEngine = null;
        application = null;
    }
}
