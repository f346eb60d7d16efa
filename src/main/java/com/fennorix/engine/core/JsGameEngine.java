/*
 * Gives callers one engine object with methods for heroes, sound and music, text width, calendar
 * fields, clock and network time, number helpers, record-store files, properties and QR codes.
 * Most methods delegate to a static helper or to the application. The engine is a singleton: the
 * constructor registers itself, getInstance creates one lazily, and dispose clears it so the next
 * getInstance builds a fresh engine. The four time queries are asynchronous: a callback name is
 * turned into a listener by jsMethodManager on the calling thread, and the result is delivered
 * from a newly started thread.
 */
package com.fennorix.engine.core;

import com.fennorix.CIL.device.IPlayer;
import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.net.Net;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.configuration.Configuration;
import com.fennorix.framework.io.EngineDataOutputStream;
import com.fennorix.framework.system.Utils;
import com.fennorix.platform.device.Device;
import com.fennorix.platform.device.DeviceFont;
import com.fennorix.platform.device.DevicePlayer;
import com.fennorix.platform.device.DeviceRecordStore;
import com.fennorix.platform.device.ResourceMaster;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

public final class JsGameEngine extends GameEngine {
    /**
     * Set by every construction and cleared by dispose; whichever engine was constructed last is
     * the one getInstance returns.
     */
    private static JsGameEngine instance;

    public JsGameEngine() {
        super();
        instance = this;
    }

    public static JsGameEngine getInstance() {
        if (instance == null) {
            instance = new JsGameEngine();
        }
        return instance;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Without clearing, getInstance would keep handing out the disposed engine.
        instance = null;
    }

    public Hero getCurHero() {
        return Scene.getCurHero();
    }

    public Hero[] getHeros() {
        return Scene.getHeros();
    }

    public void debugPrint(String msg) {
        System.out.println(msg);
    }

    public void setVolume(int volume) {
        DevicePlayer.setAllVolume(volume);
    }

    public HashMap<String, String> createHashMap() {
        return new HashMap<>();
    }

    public int stringWidth(String text) {
        return DeviceFont.getDefaultFont().stringWidth(text);
    }

    /**
     * Keeps only the text after the last '/', so "se/hit.mp3" becomes "hit.mp3", and looks it up
     * in the folder built from folder codes 6 then 10. Any exception is printed and null is
     * returned, so callers must check for null.
     */
    public IPlayer createSound(String fileName) {
        try {
            String soundFileName = null;
            if (fileName.contains("/")) {
                soundFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            } else {
                soundFileName = fileName;
            }
            StringBuilder soundFolder = ResourceMaster.getFolder(new StringBuilder(),
                    (byte) 6);
            return DevicePlayer.createSound(ResourceMaster.getFile_mp3(
                    ResourceMaster.getFolder(soundFolder, (byte) 10),
                    soundFileName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as createSound; only the final DevicePlayer call differs.
     */
    public IPlayer createMusic(String fileName) {
        try {
            String musicFileName = null;
            if (fileName.contains("/")) {
                musicFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            } else {
                musicFileName = fileName;
            }
            StringBuilder musicFolder = ResourceMaster.getFolder(new StringBuilder(),
                    (byte) 6);
            return DevicePlayer.createMusic(ResourceMaster.getFile_mp3(
                    ResourceMaster.getFolder(musicFolder, (byte) 10),
                    musicFileName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so the calendar getters below
     * depend on the device settings.
     */
    public int getYear(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        // Calendar.MONTH is zero-based; adding 1 gives 1 to 12, e.g. January 0 becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        return calendar.get(Calendar.SECOND);
    }

    public int getWeek(long millions) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millions);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The callback runs on a new thread, not the caller's, so the receiving side must cope with
     * being called from another thread.
     */
    public void getCurrentDayFromLocal(final String callbackName) {
        final CallbackListener listener = jsMethodManager.createCallbackListener(callbackName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // 24*60*60*1000 is computed in int as 86,400,000, which fits before widening to
                // long.
                long day = 24 * 60 * 60 * 1000;
                // Integer division truncates to the start of the epoch day in UTC, not local
                // midnight; e.g. 90,000,000 ms becomes 86,400,000.
                currentTime = (currentTime / day) * day;
                listener.callback(currentTime);
            }
        }).start();
    }

    public void getCurrentMillionSecondsFromLocal(final String callbackName) {
        final CallbackListener listener = jsMethodManager.createCallbackListener(callbackName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                listener.callback(currentTime);
            }
        }).start();
    }

    /**
     * Same day truncation as getCurrentDayFromLocal, but applied to the time from
     * Net.getNetworkTime, so the blocking network call stays off the caller's thread.
     */
    public void getCurrentDayFromNetwork(final String callbackName) {
        final CallbackListener listener = jsMethodManager.createCallbackListener(callbackName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = Net.getNetworkTime();
                long day = 24 * 60 * 60 * 1000;
                currentTime = (currentTime / day) * day;
                listener.callback(currentTime);
            }
        }).start();
    }

    public void getCurrentMillionSecondsFromNetwork(final String callbackName) {
        final CallbackListener listener = jsMethodManager.createCallbackListener(callbackName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = Net.getNetworkTime();
                listener.callback(currentTime);
            }
        }).start();
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public int separateLongLow(long lValue) {
        return Utils.separateLongLow(lValue);
    }

    public int separateLongHigh(long lValue) {
        return Utils.separateLongHigh(lValue);
    }

    public long combineLong(int highValue, int lowValue) {
        return Utils.combineLong(highValue, lowValue);
    }

    public int getRandomInt(int min, int max) {
        return Utils.getRandomInt(min, max);
    }

    public long getResDate() {
        return ResourceMaster.getResDate();
    }

    /**
     * String.split treats regx as a regular expression while replace below matches it literally:
     * "a.b".split(".") gives an empty array, but replace("a.b", ".", "-") gives "a-b".
     */
    public String[] split(String src, String regx) {
        return src.split(regx);
    }

    public String replace(String src, String regx, String rep) {
        return src.replace(regx, rep);
    }

    public int getCpuMaxMhz() {
        return Device.getCpuMaxMhz();
    }

    /**
     * Joins the record-store path and fileName by plain concatenation, so any separator must come
     * from one of them. An existing file is opened as a stream the caller must close. A missing
     * file falls back to the application copy only when Configuration.BACKUP_ARCHIVE is set. In
     * every other case, including a FileNotFoundException, the result is null.
     */
    public DataInputStream newDataInputStream(String fileName) {
        DataInputStream in = null;
        FileInputStream fis = null;
        String recordStorePath = DeviceRecordStore.getRecordStorePath();
        File file = new File(recordStorePath + fileName);
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                in = new DataInputStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (Configuration.BACKUP_ARCHIVE) {
            // The copied bytes are read from memory, so the returned stream needs no file on disk.
            byte[] saveBuf = this.getApplication().copyFileToRecordDirectory(
                    "/record/", fileName);
            if (saveBuf == null) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(saveBuf);
            in = new DataInputStream(bais);
        }
        return in;
    }

    public EngineDataOutputStream newDataOutputStream(String fileName) {
        return new EngineDataOutputStream(fileName);
    }

    /**
     * Unlike newDataInputStream, fileName is used as given, not under the record-store path. If
     * loading fails, the error is printed and an empty Properties is returned.
     */
    public Properties newProperties(String fileName) {
        Properties properties = new Properties();
        try {
            properties.load(new FileInputStream(fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public boolean showQRcode(byte[] msg) {
        return this.getApplication().showQRcode(msg);
    }

    /**
     * The scan result reaches the caller only through the listener built from callbackName.
     */
    public void scanQRcode(String callbackName) {
        CallbackListener listener = jsMethodManager.createCallbackListener(callbackName);
        this.getApplication().scanQRcode(listener);
    }
}
