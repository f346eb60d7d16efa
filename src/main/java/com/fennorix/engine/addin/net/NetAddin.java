/*
 * Holds the service URLs and a Player profile, and runs network work on new threads: posting
 * key-value data, downloading record files listed in a JSON array, and refreshing resources whose
 * MD5 differs from a server manifest. onLoad reads the upload, download and update URLs, and
 * setters can replace them. Listener callbacks and update events fire on worker threads, not on
 * the caller's thread. During an update, the current file index, total and name are kept in fields
 * so the shared download handler can report progress.
 */
package com.fennorix.engine.addin.net;

import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.net.Net;
import com.fennorix.CIL.util.MD5Util;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.load.UpdateEventHandler;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetAddin extends Addin {

    /* 用户数据或配置数据上传服务接口IP */
    private String uploadUrl;

    /* 用户数据或配置数据下载服务接口IP */
    private String downloadUrl;

    /* 资源更新下载服务接口IP */
    private String updateUrl;

    /* 当前更新文件的路径或名称 */
    private String updateFileName;

    /* 当前更新文件的索引 */
    private int updateFileIndex;

    /* 总更新文件数量 */
    private int updateFileTotalNum;

    private Player player;

    private boolean enable;

    private String channel;

    private String statisticalURL;

    private String game;

    private String platform;

    private String ipLocation;

    private StringBuffer sb;

    private UpdateEventHandler updateEventHandler;

    @Override
    public void onLoad(GameEngine gameEngine) {
        sb = new StringBuffer();

        try {
            player = new Player();

            // 读取网络地址
            InputStream in = ResourceMaster.getResourceAsStream(ResourceMaster.s_FileBinNames[1]);
            // Three UTF strings are read in fixed order: upload, download, then update URL. On
            // failure the exception is only printed, and any URL not yet read stays null.
            DataInputStream fileData = new DataInputStream(in);
            this.uploadUrl = fileData.readUTF();
            this.downloadUrl = fileData.readUTF();
            this.updateUrl = fileData.readUTF();
            fileData.close();
            fileData = null;
            in.close();
            in = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // onLoad must have run first, so that player and sb are non-null.
        player.dispose();
        player = null;

        this.channel = null;
        this.statisticalURL = null;
        this.game = null;
        this.platform = null;
        this.ipLocation = null;
        this.uploadUrl = null;
        this.downloadUrl = null;
        this.updateUrl = null;
        sb.delete(0, sb.length());
        sb = null;
    }

    public void update(Observable observable, Object arg) {
    }

    public void setUploadDownloadURL(String uploadURL, String downloadURL) {
        this.uploadUrl = uploadURL;
        this.downloadUrl = downloadURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateUrl = updateURL;
    }

    public void statisticalData(String url, String port, Net.NetResponse handler) {

    }

    public void uploadRankingData(String url, String port, Net.NetResponse handler) {

    }

    public void uploadData(final HashMap<String, String> values, final Net.NetResponse handler, boolean enablePlatform) {
        // Returns at once, and the handler is invoked from the new thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Net.httpPost(uploadUrl, values, handler);
            }
        }).start();
    }

    public void downloadData(String number, final CallbackListener listener) {
        // Receives the JSONArray, or null, that getJSONArray passes on and turns it into a Boolean
        // for the caller's listener.
        CallbackListener callbackListener = new CallbackListener() {

            @Override
            public void callback(Object context) {
                try {
                    // Null means the fetch or the JSON parse failed, so the caller gets FALSE.
                    if (null == context) {
                        if (listener != null) {
                            listener.callback(Boolean.FALSE);
                        }
                        return;
                    }

                    boolean result = true;
                    JSONArray ary = (JSONArray) context;
                    String recordPath = JsGameEngine.getInstance().getApplication().getStoragePath() + "record/";
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject object = (JSONObject) ary.get(i);
                        // Element i is an object keyed by its own index as a string, for example
                        // [{"0":u0},{"1":u1}].
                        String url = (String) object.get(String.valueOf(i));
                        String fileName = Net.getFileNameFromUrl(url);

                        // Each file is saved under the storage path plus "record/", named from its
                        // URL. A single failure makes the overall result false, but the remaining
                        // files are still downloaded.
                        boolean downloadResult = Net.httpDownload(url, new File(recordPath + fileName), null);

                        if (!downloadResult) {
                            result = false;
                        }
                        object = null;
                    }
                    if (listener != null) {
                        listener.callback(Boolean.valueOf(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The request URL is downloadUrl with number appended directly.
        getJSONArray(downloadUrl + number, callbackListener);
    }

    public void viewRankingData(String url) {

    }

    public void getJSONArray(final String url, final CallbackListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                JSONArray ary = null;
                try {
                    // On any failure ary stays null. The listener, which must be non-null, is then
                    // called once with either the array or null.
                    ary = new JSONArray(Net.getUrlResponseContent(url).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.callback(ary);
            }
        }).start();
    }

    public Player getPlayer() {
        return player;
    }

    public String getPlayerName() {
        return player.getPlayerName();
    }

    public void setPlayerName(String playerName) {
        player.setPlayerName(playerName);
    }

    public String getPlayerUUID() {
        return player.getUniqueID();
    }

    /**
     * The handler is stored in a field so downloadEventHandler can reach it. The method returns
     * immediately while doUpdate runs on a new thread.
     */
    public void updateResource(UpdateEventHandler eventHandler) {
        this.updateEventHandler = eventHandler;
        new Thread(updateRunnable).start();
    }

    /**
     * Encodes the string to bytes and emits two upper-case hex digits per byte, high nibble first,
     * so byte 0x4A becomes "4A". If the encoding is unsupported, enable is cleared and an empty
     * string is returned.
     */
    private String string2hex(String data) {
        String hexString = "0123456789ABCDEF";
        char[] hexChars = hexString.toCharArray();
        StringBuffer sbBuffer = new StringBuffer("");
        byte[] bytes = null;

        try {
            bytes = data.getBytes("UnicodeBigUnmarked");
            for (int i = 0; i < bytes.length; i++) {
                int bit;
                bit = (bytes[i] & 0x0f0) >> 4;
                sbBuffer.append(hexChars[bit]);
                bit = bytes[i] & 0x0f;
                sbBuffer.append(hexChars[bit]);
            }
        } catch (UnsupportedEncodingException e) {
            enable = false;
            e.printStackTrace();
        }
        return sbBuffer.toString();
    }

    private String urlEncode(String srcString) throws UnsupportedEncodingException {
		return srcString;
	}

    private void doUpdate() {
        JSONArray resourceJArray = null;
        try {
            // The update URL's response is itself a URL, whose content has the form base#json. A
            // response "B#{...}" gives the download base B and the manifest.
            String data = Net.getUrlResponseContent(updateUrl).toString();
            data = Net.getUrlResponseContent(data).toString();
            String[] responses = data.split("#");
            data = responses[0];

            String url = data;
            String jsonStr = responses[1];
            JSONObject dlJSONObject = new JSONObject(jsonStr);

            // Each manifest entry carries an "md5" hash and a "file" name.
            resourceJArray = (JSONArray) dlJSONObject.get("Array");

            dlJSONObject = null;

            jsonStr = null;
            data = null;
            responses = null;

            List listFilesNeedUpdate = new ArrayList();
            for (int i = 0; i < resourceJArray.length(); i++) {
                JSONObject object = (JSONObject) resourceJArray.get(i);
                String resMd5 = (String) object.get("md5");
                String resFileName = object.getString("file");

                // A file missing locally, or one whose MD5 string differs from the manifest by
                // case-sensitive equals, goes on the update list.
                byte[] datas = ResourceMaster.getResourceAsBytes(resFileName);

                if (null == datas) {
                    listFilesNeedUpdate.add(resFileName);
                } else {
                    String md5 = MD5Util.getMD5String(datas);

                    if (!md5.equals(resMd5)) {
                        listFilesNeedUpdate.add(resFileName);
                    }
                }
            }

            resourceJArray = null;

            int updateFilesNum = listFilesNeedUpdate.size();
            // The total is set before the loop so that every progress report includes it.
            updateFileTotalNum = updateFilesNum;

            for (int i = 0; i < updateFilesNum; i++) {
                // Index and name are set before each download because downloadEventHandler reads
                // them while that download reports progress.
                this.updateFileIndex = i;
                this.updateFileName = (String) listFilesNeedUpdate.get(i);

                File file = ResourceMaster.getSDFile(updateFileName);

                String strUrl = url + updateFileName;
                // Downloads run one after another on this worker thread. Each file goes to the SD
                // location of the same name, fetched from base URL plus name.
                Net.httpDownload(strUrl, file, downloadEventHandler);
            }

            if (null != updateEventHandler) {
                // updateComplete is sent after the loop. A file that failed to download is
                // reported only through downloadFailed.
                updateEventHandler.updateComplete();
            }

            listFilesNeedUpdate.clear();
            listFilesNeedUpdate = null;
            this.updateFileName = null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a response without '#' or malformed JSON, reaches the
            // handler as updateFailed with its text.
            if (null != updateEventHandler) {
                updateEventHandler.updateFailed(e.toString());
            }
        }
    }

    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            doUpdate();
        }
    };

    /**
     * Forwards each download's progress with the file index, total and name that doUpdate set, and
     * passes download failures through as updateFailed.
     */
    private Net.DownLoadEventHandler downloadEventHandler = new Net.DownLoadEventHandler() {

        @Override
        public void downloadProgress(int currentSize, int totalSize) {
            if (null != updateEventHandler) {
                updateEventHandler.updateProgress(currentSize, totalSize, updateFileIndex, updateFileTotalNum,
                        updateFileName);
            }
        }

        @Override
        public void downloadComplete(File downloadedFile) {
        }

        @Override
        public void downloadFailed(String errorMessage) {
            if (null != updateEventHandler) {
                updateEventHandler.updateFailed(errorMessage);
            }
        }
    };
}
