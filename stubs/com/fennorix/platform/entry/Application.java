// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.entry;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.CIL.device.DeviceInputHandler;
import com.fennorix.CIL.device.DeviceSensorEventListener;
import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.entry.IWebViewClient;
import com.fennorix.CIL.postprocessorffect.IPostProcessing;
import com.fennorix.platform.device.DeviceRecordStore;
import com.fennorix.platform.device.ResourceMaster;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 宿主程序(平台)。游戏(engine.game.Game)继承本类。
 * <p>
 * 宿主的驱动顺序: create(), onLoad(设备宽, 设备高, 虚拟宽, 虚拟高)，然后每帧先 onFrame() 再 paint(graphics)。
 * 这里没有广告、支付、分享、推送、传感器、网页视图与二维码: 都回答"否"，支付回调为未支付
 * (只有测试自己调用 setChargePaid(true) 后才回调已支付)；对话框不显示，回调为取消。
 */
public abstract class Application {
	/** 运行平台 */
	public enum Platform {
		ANDROID, PC
	}

	/** 系统属性: 存储目录，未设置时为工作目录下的 storage/ */
	private static final String STORAGE_PROPERTY = "fennorix.storage";

	/** postRunnable 排队的任务，在帧线程(onFrame)中执行 */
	private final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<Runnable>();

	private int deviceWidth;
	private int deviceHeight;

	/** 最近一秒的帧率(第一秒内为引擎默认的60) */
	private int fps = 60;
	private int frameCount;
	private long fpsStartMs;
	private long startMs;

	private IPostProcessing postProcessing;
	private CallbackListener exitGameCallback;
	/** 测试设置: 支付是否成功 */
	private boolean chargePaid;
	private boolean destroyed;

	/**
	 * 载入
	 * @param deviceWidth 设备宽度
	 * @param deviceHeight 设备高度
	 * @param virtualWidth 虚拟宽度
	 * @param virtualHeight 虚拟高度
	 */
	public void onLoad(int deviceWidth, int deviceHeight, int virtualWidth, int virtualHeight) {
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
	}

	/**
	 * 设备尺寸改变(窗口大小改变)
	 */
	public void setDeviceSize(int width, int height) {
		this.deviceWidth = width;
		this.deviceHeight = height;
	}

	public int getDeviceWidth() {
		return deviceWidth;
	}

	public int getDeviceHeight() {
		return deviceHeight;
	}

	/**
	 * 把任务交给帧线程，在下一次 onFrame() 中执行(可从任何线程调用)
	 */
	public void postRunnable(Runnable runnable) {
		runnables.add(runnable);
	}

	/**
	 * 宿主每帧在 paint 之前调用一次: 执行已排队的任务(执行中新排队的留到下一帧)，
	 * 统计帧率，驱动后期处理。
	 */
	public void onFrame() {
		long now = System.currentTimeMillis();
		if (startMs == 0) {
			startMs = now;
			fpsStartMs = now;
		}
		frameCount++;
		if (now - fpsStartMs >= 1000) {
			fps = (int) (frameCount * 1000L / (now - fpsStartMs));
			frameCount = 0;
			fpsStartMs = now;
		}
		for (int n = runnables.size(); n > 0; n--) {
			Runnable runnable = runnables.poll();
			if (runnable == null) {
				break;
			}
			runnable.run();
		}
		if (postProcessing != null) {
			postProcessing.update((now - startMs) / 1000f);
		}
	}

	/**
	 * 当前帧率
	 */
	public int getFps() {
		return fps;
	}

	/**
	 * 存储目录(系统属性 fennorix.storage，默认为工作目录下的 storage)，以'/'结尾
	 */
	public static String getStoragePath() {
		return new File(System.getProperty(STORAGE_PROPERTY, "storage")).getAbsolutePath() + "/";
	}

	/**
	 * 设备唯一标识: 第一次使用时生成，保存在存储目录的 uniqueid 文件中
	 */
	public String getUniqueID() {
		File file = new File(getStoragePath() + "uniqueid");
		try {
			if (file.isFile()) {
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			}
			String id = UUID.randomUUID().toString();
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
			return id;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 设备语言，例如 "zh_CN"(Locale.getDefault())
	 */
	public String getLanguage() {
		return Locale.getDefault().toString();
	}

	public Platform getPlatform() {
		return Platform.PC;
	}

	/**
	 * 程序包名: 游戏类所在的包
	 */
	public String getAppPackageName() {
		return getClass().getPackage().getName();
	}

	public boolean isNetworkAvailable() {
		return true;
	}

	/**
	 * 设置由宿主每帧驱动的后期处理
	 */
	public void setPostProcessing(IPostProcessing postProcessing) {
		this.postProcessing = postProcessing;
	}

	/**
	 * 备份文件到模拟SD卡(存储目录的 sdcard/ 下)
	 * @param folder 文件夹，例如 "/record/"
	 * @param fileName 文件名
	 * @param data 内容
	 */
	public void copyFileToSDCard(String folder, String fileName, byte[] data) {
		try {
			Files.write(ResourceMaster.getSDFile(folder + fileName).toPath(), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从模拟SD卡恢复备份到记录目录
	 * @param folder 文件夹，例如 "/record/"
	 * @param fileName 文件名(记录为 编号+扩展名)
	 * @return 备份的内容，没有备份时为null
	 */
	public byte[] copyFileToRecordDirectory(String folder, String fileName) {
		File backup = ResourceMaster.getVirtualArchiveSDFile(folder + fileName);
		if (!backup.isFile()) {
			return null;
		}
		try {
			byte[] data = Files.readAllBytes(backup.toPath());
			File file = new File(DeviceRecordStore.getRecordStorePath() + fileName);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 询问是否退出游戏: 这里不询问，回答"否"(继续游戏)
	 */
	public void exitGameMessageBox() {
	}

	/**
	 * 内存不足: 提示后退出
	 */
	public void exitGameMessageBoxWithOutofMemory() {
		System.err.println("Out of memory, exiting the game.");
		notifyDestroyed();
	}

	/**
	 * 游戏要求结束程序: 标记结束，由启动器关闭
	 */
	public void notifyDestroyed() {
		destroyed = true;
	}

	/**
	 * 游戏是否已要求结束程序(启动器查询)
	 */
	public boolean isDestroyed() {
		return destroyed;
	}

	public void setExitGameCallback(CallbackListener exitGameCallback) {
		this.exitGameCallback = exitGameCallback;
	}

	public CallbackListener getExitGameCallback() {
		return exitGameCallback;
	}

	/** 第三方插件: 没有 */
	public void invokeThirdpartyPlugin(String pluginName, Object... args) {
	}

	/** 第三方数据: 没有 */
	public Object getCustomProperties(Object target, Object key) {
		return null;
	}

	/** 第三方数据: 没有 */
	public Object getThirdpartyData(Object target, Object key) {
		return null;
	}

	/** 第三方接口: 没有 */
	public Object invokeThirdpartyInterface(Object target, Object... args) {
		return null;
	}

	/** 统计上报: 没有 */
	public void reportingData(String name, Object... args) {
	}

	/** 显示广告等: 没有 */
	public void show(String type) {
	}

	/** 广告: 没有 */
	public void showAds(String position) {
	}

	/** 分享: 没有 */
	public void share() {
	}

	/** 分享: 没有 */
	public void share(String text) {
	}

	/** 推送: 没有 */
	public boolean push() {
		return false;
	}

	/** 进入游戏时是否开启声音 */
	public boolean soundEnableOnEntry() {
		return true;
	}

	/** 传感器: 没有，监听器不会被调用 */
	public void setSensorEventListener(int type, DeviceSensorEventListener listener) {
	}

	/**
	 * 测试用(包内可见，只有测试能调用): 之后的支付是否成功(默认未支付)
	 */
	void setChargePaid(boolean chargePaid) {
		this.chargePaid = chargePaid;
	}

	/**
	 * 支付: 在帧线程回调，未设置 setChargePaid(true) 时为未支付。
	 * 已支付时星币为价格；响应为 extra。
	 */
	public void doCharge(String productId, String productName, String productDesc, final ChargeCallback chargeCallback,
			final int price, final Object extra, boolean supportRepeat) {
		if (chargeCallback == null) {
			return;
		}
		final boolean paid = chargePaid;
		postRunnable(new Runnable() {
			@Override
			public void run() {
				chargeCallback.receiveChargeResult(paid ? ChargeCallback.RESULT_PAID : ChargeCallback.RESULT_NOT_PAID,
						paid ? price : 0, extra);
			}
		});
	}

	/** 激励广告: 没有 */
	public boolean incentivizedAdIsReady() {
		return false;
	}

	/** 激励广告: 没有，不显示也不回调 */
	public boolean watchIncentivizedAds(String adUid, int price, Object extra, ChargeCallback chargeCallback) {
		return false;
	}

	/**
	 * 输入对话框: 不显示，在帧线程回调取消(isOk=false，文本为原内容)
	 */
	public void showInputDialog(String title, final String content, final DeviceInputHandler handler) {
		if (handler == null) {
			return;
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				handler.input(false, content);
			}
		});
	}

	/**
	 * 消息框: 不显示，在帧线程回调 Boolean.FALSE(未确认)
	 */
	public void showMessageBox(String content, String title, final CallbackListener listener) {
		if (listener == null) {
			return;
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				listener.callback(Boolean.FALSE);
			}
		});
	}

	/** 网页视图: 没有 */
	public IWebViewClient getWebViewClient() {
		return null;
	}

	/** 显示二维码: 没有 */
	public boolean showQRcode(byte[] msg) {
		return false;
	}

	/**
	 * 扫描二维码: 没有相机，在帧线程回调 null
	 */
	public void scanQRcode(final CallbackListener listener) {
		if (listener == null) {
			return;
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				listener.callback(null);
			}
		});
	}
}
