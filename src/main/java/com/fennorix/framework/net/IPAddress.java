/*
 * Fetches the user's location data from a remote JSON service and keeps it as one '|'-joined
 * string, with a copy in a device record store as fallback. initialize starts a background thread
 * that calls accessIP. If that returns an empty string, the thread reads the saved copy with
 * readIpInfo. accessIP posts the tag names as parameters, joins the response values in ip_tags
 * order, and saves the result encrypted through Utils. ipInfo holds the IP_wait text until the
 * thread replaces it, and getIpFromCache returns its current value.
 */
package com.fennorix.framework.net;

import com.fennorix.CIL.net.Net;
import com.fennorix.framework.system.Utils;
import com.fennorix.platform.device.DeviceRecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @hide
 * 获得用户的所在地信息
 */

public final class IPAddress {
	private String ipInfo;// ip地址信息
	private String sinaUrl;// 新浪url
	// ip地址参数 start,end,country,province,city,isp
	public String ipStart;// 起始ip
	public String ipEnd;// 结尾ip
	public String ipCountry;// 国家
	public String ipProvince;// 省份
	public String ipCity;// 城市
	public String ipIsp;// 网络服务提供商(ISP)
	public String ipWait;// 正在获取
	public String ipUrl;// URL地址

	private static final byte[] IP_wait = new byte[] { 0x77, 0x61, 0x69, 0x74 };
	private static final byte[] IP_start = new byte[] { 0x73, 0x74, 0x61, 0x72,
			0x74 };
	private static final byte[] IP_end = new byte[] { 0x65, 0x6E, 0x64 };
	private static final byte[] SINA_URL = new byte[] { 0x68, 0x74, 0x74, 0x70,
			0x3A, 0x2F, 0x2F, 0x69, 0x6E, 0x74, 0x2E, 0x64, 0x70, 0x6F, 0x6F,
			0x6C, 0x2E, 0x73, 0x69, 0x6E, 0x61, 0x2E, 0x63, 0x6F, 0x6D, 0x2E,
			0x63, 0x6E, 0x2F, 0x69, 0x70, 0x6C, 0x6F, 0x6F, 0x6B, 0x75, 0x70,
			0x2F, 0x69, 0x70, 0x6C, 0x6F, 0x6F, 0x6B, 0x75, 0x70, 0x2E, 0x70,
			0x68, 0x70, 0x3F, 0x66, 0x6F, 0x72, 0x6D, 0x61, 0x74, 0x3D, 0x6A,
			0x73 };
	private static final byte[] IP_country = new byte[] { 0x63, 0x6F, 0x75,
			0x6E, 0x74, 0x72, 0x79 };
	private static final byte[] IP_province = new byte[] { 0x70, 0x72, 0x6F,
			0x76, 0x69, 0x6E, 0x63, 0x65 };
	private static final byte[] IP_city = new byte[] { 0x63, 0x69, 0x74, 0x79 };
	private static final byte[] IP_isp = new byte[] { 0x69, 0x73, 0x70 };
	
	/**
	 * This order fixes both the request parameter order and the field order in the joined string.
	 */
	private static final String[] ip_tags = { new String(IP_start),
		new String(IP_end), new String(IP_country),
		new String(IP_province), new String(IP_city), new String(IP_isp)};

	private static IPAddress instance;

	/**
	 * Created lazily on the first call, without locking.
	 */
	public static IPAddress getInstance() {
		if (instance == null) {
			instance = new IPAddress();
		}
		return instance;
	}

	public IPAddress() {
		ipInfo = new String(IP_wait);
		sinaUrl = new String(SINA_URL);
	}

	// 这里需要新开一个线程以防阻塞当前渲染线程
	public void initialize() {
		new Thread(new Runnable() {
			public void run() {
				// The request can wait up to 15 seconds, so it runs off the caller's thread.
				ipInfo = accessIP();// 读取IP地址信息
				// accessIP returns "" only when the response has an "error" key, so only then is
				// the saved copy read.
				if (ipInfo.equals("")) {// 获取信息失败,读缓存
					ipInfo = readIpInfo();
				}
			}
		}).start();
	}

	public String accessIP() {
		String out = "";

		ArrayList header = new ArrayList();
		ArrayList params = new ArrayList();

		for (String s : ip_tags) {
			params.add(s);
		}
		// The timeout is 15 * 1000 = 15000 ms.
		HashMap response = Net.postUrlJsonObj(header, sinaUrl, params, 15 * 1000);
		if (response.get("error") != null) {
			return out;
		}
		
		for (int i = 0; i < ip_tags.length; i++) {
			// With six tags the result has five separators, a|b|c|d|e|f; a missing key is appended
			// as the text "null".
			out = out + response.get(ip_tags[i]);
			if (i != ip_tags.length - 1) {
				out = out + "|";
			}
		}
		
		// Each successful fetch overwrites record 0.
		writeIpInfo(out);

		return out;
	}

	private void writeIpInfo(final String ipInfo) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(b);
			Utils.encryptString(dos, ipInfo);
			byte[] data = b.toByteArray();
			DeviceRecordStore recordStore = DeviceRecordStore.openRecordStore("tadpi");
			// Any exception in this block is swallowed, so a failed save is silent.
			recordStore.setRecord(0, data, 0, data.length);
			recordStore.closeRecordStore();
			recordStore = null;
			dos.close();
			b.close();
			data = null;
		} catch (Exception e) {
		}
	}

	private String readIpInfo() {
		// Returned unchanged when the record can't be opened, read or decrypted.
		String out = new String(IP_wait);
		try {
			DeviceRecordStore recordStore = DeviceRecordStore.openRecordStore("tadpi");
			if (recordStore != null && recordStore.getNumRecords() >= 0) {
				byte[] b = recordStore.getRecord(0);
				recordStore.closeRecordStore();
				recordStore = null;
				if (b != null) {
					ByteArrayInputStream tmpIn = new ByteArrayInputStream(b);
					DataInputStream dis = new DataInputStream(tmpIn);
					// Reverses the encryptString used in writeIpInfo.
					out = Utils.decryptString(dis);
					dis.close();
					dis = null;
					tmpIn.close();
					tmpIn = null;
				}
				b = null;
			}
		} catch (Exception e) {
		}
		return out;
	}

	public String getIpFromCache() {
		return ipInfo;
	}
}
