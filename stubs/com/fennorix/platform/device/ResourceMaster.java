// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.device;

import com.fennorix.platform.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * 游戏资源: 从游戏文件夹读取(setRootPath设置)，缺失的资源返回null。
 *
 * <pre>
 * 游戏文件夹的布局(N = 编号)
 * 位置                                   文件                        方法
 * ------------------------------------   -------------------------   ---------------------------------------------
 * 根目录                                  ui.js                       getFile_uijs
 *                                        scene.bin                   getFile_scenebin            s_FileBinNames[0]
 *                                        net.bin (网络地址)           NetAddin直接用 s_FileBinNames[1]
 *                                        map.bin                     getFile_mapbin              s_FileBinNames[2]
 *                                        gamedata.bin                getFile_gamedatabin         s_FileBinNames[3]
 *                                        text.bin                    getFile_textbin             s_FileBinNames[4]
 *                                        multilanguage.bin           getFile_multilanguagebin    s_FileBinNames[5]
 *                                        path.bin                    getFile_pathbin             s_FileBinNames[6]
 *                                        particle.bin                getFile_particlebin         s_FileBinNames[7]
 *                                        particleeffect.bin          getFile_particleeffectbin   s_FileBinNames[8]
 *                                        guide.bin                   getFile_guidebin            s_FileBinNames[9]
 * s_FolderNames[0]  scene/               sceneN.bin, scriptN.bin     getFile_scene, getFile_script
 * s_FolderNames[1]  ai/                  aiN.bin                     getFile_ai
 * s_FolderNames[3]  animation/           场景动画: animation.bin, animationN.bin, mlgN.bin, imageN.png, imageN.jpg,
 *                                        音效(媒体名), Spine的json文件(动画文件中的文件名)
 * s_FolderNames[4]  language/            语言文件(语言名，无扩展名)     getFolder(sb,4) + 语言名
 * s_FolderNames[5]  map/                 mapN.bin, 地图的 mlgN.bin, imageN.png, imageN.jpg
 * s_FolderNames[6]  data/                (下面两个文件夹的上级)
 *   + [10]          data/res/            数据库动画: animation.bin, animationN.bin, mlgN.bin, imageN.png/jpg,
 *                                        mp3(媒体名; gamedata的MEDIA表、createSound/createMusic)
 *   + [12]          data/particleeffect/ effectN.p (ParticleEffect替身的格式)  getFile_particleeffect
 * s_FolderNames[7]  ui/                  N.u (界面)、界面动画: animation.bin, animationN.bin, mlgN.bin, imageN.png/jpg
 * s_FolderNames[2], [8], [9], [11]       未使用("")
 *
 * 文件名 = s_FileFrontNames[k] + N + s_FileExtNames[k]:
 *   k: 0 scene, 1 script, 2 map, 3 ai, 4 animation, 5 mlg, 6 png, 7 jpg, 8 ui("" + 名称 + ".u"), 9 particleeffect, 10 mp3
 * jpg的编号取绝对值(MLG中 imageRef<=0 表示 image(-imageRef).jpg)。
 * 媒体/mp3: 名称原样使用，没有扩展名时加 ".mp3"。
 * getFile_*(sb, ...) 把名称追加到sb并返回sb；根目录与 scene/ai/map 文件带文件夹，
 * 其它(动画、MLG、图片、媒体、特效、animation.bin)只有文件名，由调用者先追加文件夹。
 *
 * 存储目录(Application.getStoragePath()):
 *   record/     DeviceRecordStore 的记录与JS数据文件
 *   sdcard/     模拟SD卡: getSDFile(名称)；档案备份 sdcard/record/(getVirtualArchiveSDFile)。
 *               sdcard/ 下与资源同名的文件(网络更新下载的)优先于游戏文件夹中的资源。
 * </pre>
 */
public final class ResourceMaster {
	/** 文件夹名 */
	public static final String[] s_FolderNames = {
		"scene/", "ai/", "", "animation/", "language/", "map/", "data/", "ui/", "", "", "res/", "", "particleeffect/"
	};
	/** 编号文件的前缀 */
	public static final String[] s_FileFrontNames = {
		"scene", "script", "map", "ai", "animation", "mlg", "image", "image", "", "effect", ""
	};
	/** 编号文件的扩展名 */
	public static final String[] s_FileExtNames = {
		".bin", ".bin", ".bin", ".bin", ".bin", ".bin", ".png", ".jpg", ".u", ".p", ".mp3"
	};
	/** 全局文件名 */
	public static final String[] s_FileBinNames = {
		"scene.bin", "net.bin", "map.bin", "gamedata.bin", "text.bin", "multilanguage.bin", "path.bin",
		"particle.bin", "particleeffect.bin", "guide.bin", "animation.bin"
	};

	/** 游戏文件夹 */
	private static File root = new File(".");

	private ResourceMaster() {
	}

	/**
	 * 设置游戏文件夹(启动器/测试调用)
	 */
	public static void setRootPath(String path) {
		root = new File(path);
	}

	public static StringBuilder getFolder(StringBuilder sb, int index) {
		return sb.append(s_FolderNames[index]);
	}

	private static StringBuilder file(StringBuilder sb, int kind, int id) {
		return sb.append(s_FileFrontNames[kind]).append(id).append(s_FileExtNames[kind]);
	}

	public static StringBuilder getFile_uijs(StringBuilder sb) {
		return sb.append("ui.js");
	}

	public static StringBuilder getFile_scenebin(StringBuilder sb) {
		return sb.append(s_FileBinNames[0]);
	}

	public static StringBuilder getFile_mapbin(StringBuilder sb) {
		return sb.append(s_FileBinNames[2]);
	}

	public static StringBuilder getFile_gamedatabin(StringBuilder sb) {
		return sb.append(s_FileBinNames[3]);
	}

	public static StringBuilder getFile_textbin(StringBuilder sb) {
		return sb.append(s_FileBinNames[4]);
	}

	public static StringBuilder getFile_multilanguagebin(StringBuilder sb) {
		return sb.append(s_FileBinNames[5]);
	}

	public static StringBuilder getFile_pathbin(StringBuilder sb) {
		return sb.append(s_FileBinNames[6]);
	}

	public static StringBuilder getFile_particlebin(StringBuilder sb) {
		return sb.append(s_FileBinNames[7]);
	}

	public static StringBuilder getFile_particleeffectbin(StringBuilder sb) {
		return sb.append(s_FileBinNames[8]);
	}

	public static StringBuilder getFile_guidebin(StringBuilder sb) {
		return sb.append(s_FileBinNames[9]);
	}

	/** 动画文件夹中的 animation.bin(只有文件名) */
	public static StringBuilder getFile_animationbin(StringBuilder sb) {
		return sb.append(s_FileBinNames[10]);
	}

	public static StringBuilder getFile_scene(StringBuilder sb, int sceneId) {
		return file(getFolder(sb, 0), 0, sceneId);
	}

	public static StringBuilder getFile_script(StringBuilder sb, int sceneId) {
		return file(getFolder(sb, 0), 1, sceneId);
	}

	public static StringBuilder getFile_map(StringBuilder sb, int mapId) {
		return file(getFolder(sb, 5), 2, mapId);
	}

	public static StringBuilder getFile_ai(StringBuilder sb, int aiId) {
		return file(getFolder(sb, 1), 3, aiId);
	}

	public static StringBuilder getFile_animation(StringBuilder sb, int animationId) {
		return file(sb, 4, animationId);
	}

	public static StringBuilder getFile_MLG(StringBuilder sb, int mlgId) {
		return file(sb, 5, mlgId);
	}

	public static StringBuilder getFile_png(StringBuilder sb, int imageId) {
		return file(sb, 6, imageId);
	}

	/** jpg图片，编号取绝对值 */
	public static StringBuilder getFile_jpg(StringBuilder sb, int imageId) {
		return file(sb, 7, Math.abs(imageId));
	}

	/** 界面文件: ui/ + 名称(引擎传入"N.u") */
	public static StringBuilder getFile_ui(StringBuilder sb, String name) {
		return getFolder(sb, 7).append(s_FileFrontNames[8]).append(name);
	}

	public static StringBuilder getFile_particleeffect(StringBuilder sb, int index) {
		return file(sb, 9, index);
	}

	/** 动画的媒体文件 */
	public static StringBuilder getFile_media(StringBuilder sb, String name) {
		return getFile_mp3(sb, name);
	}

	/** mp3文件: 名称原样使用，没有扩展名时加".mp3" */
	public static StringBuilder getFile_mp3(StringBuilder sb, String name) {
		sb.append(name);
		if (name.lastIndexOf('.') < 0) {
			sb.append(s_FileExtNames[10]);
		}
		return sb;
	}

	/**
	 * 读取资源的全部字节
	 * @param name 相对游戏文件夹的路径
	 * @return 资源不存在时为null
	 */
	public static byte[] getResourceAsBytes(String name) {
		File file = getSDFileOf(name);
		if (!file.isFile()) {
			file = new File(root, name);
		}
		return readFile(file);
	}

	/**
	 * 读取文件
	 * @return 文件不存在或读取失败时为null
	 */
	static byte[] readFile(File file) {
		if (!file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 打开资源(整个读入内存，available()为全部长度)
	 * @return 资源不存在时为null
	 */
	public static InputStream getResourceAsStream(String name) {
		byte[] bytes = getResourceAsBytes(name);
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	/**
	 * 模拟SD卡上的文件(上级文件夹会被创建)，用于写入网络更新的资源
	 */
	public static File getSDFile(String name) {
		File file = getSDFileOf(name);
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * 模拟SD卡上的档案备份文件，例如 "record/0.v0002.rec"
	 */
	public static File getVirtualArchiveSDFile(String name) {
		return getSDFileOf(name);
	}

	public static void deleteVirtualArchiveSDFile(String name) {
		getSDFileOf(name).delete();
	}

	/**
	 * 资源日期: 游戏文件夹的修改时间(毫秒)
	 */
	public static long getResDate() {
		return root.lastModified();
	}

	private static File getSDFileOf(String name) {
		return new File(Application.getStoragePath() + "sdcard/", name);
	}
}
