// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.spine;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.platform.device.ResourceMaster;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Spine骨骼动画替身: 读取Spine的json文件中的动画(按文件中的顺序，时长为各时间轴中最大的time)，
 * 播放时只记录骨骼的当前动画与时间，不画骨骼。
 */
public final class SpineAnimation {
	/** 动画名，下标即动作索引 */
	private final List<String> names = new ArrayList<String>();
	/** 动画时长(秒) */
	private final List<Float> durations = new ArrayList<Float>();

	/**
	 * @param fileName Spine的json文件，位于动画文件夹 s_FolderNames[3] 中
	 * @param scale 缩放(不画骨骼，未使用)
	 */
	public SpineAnimation(String fileName, float scale) throws Exception {
		String path = ResourceMaster.getFolder(new StringBuilder(), 3).append(fileName).toString();
		byte[] bytes = ResourceMaster.getResourceAsBytes(path);
		if (bytes == null) {
			throw new FileNotFoundException(path);
		}
		read(new JSONTokener(new String(bytes, StandardCharsets.UTF_8)), true);
	}

	/**
	 * 按顺序读取json对象的成员；顶层只进入"animations"，其成员为各动画
	 */
	private void read(JSONTokener tokener, boolean top) {
		if (tokener.nextClean() != '{') {
			throw tokener.syntaxError("A JSONObject text must begin with '{'");
		}
		if (tokener.nextClean() == '}') {
			return;
		}
		tokener.back();
		for (;;) {
			String key = tokener.nextValue().toString();
			if (tokener.nextClean() != ':') {
				throw tokener.syntaxError("Expected a ':' after a key");
			}
			if (top && key.equals("animations")) {
				read(tokener, false);
			} else {
				Object value = tokener.nextValue();
				if (!top) {
					names.add(key);
					durations.add(maxTime(value));
				}
			}
			char c = tokener.nextClean();
			if (c == '}') {
				return;
			}
			if (c != ',') {
				throw tokener.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	/** json值中所有"time"的最大值 */
	private static float maxTime(Object value) {
		float max = 0;
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (String key : object.keySet()) {
				Object child = object.get(key);
				if (key.equals("time") && child instanceof Number) {
					max = Math.max(max, ((Number) child).floatValue());
				} else {
					max = Math.max(max, maxTime(child));
				}
			}
		} else if (value instanceof JSONArray) {
			for (Object child : (JSONArray) value) {
				max = Math.max(max, maxTime(child));
			}
		}
		return max;
	}

	/** 动画(动作)数 */
	public int getActionCount() {
		return names.size();
	}

	/**
	 * @return 动画名
	 */
	public Object getAnimation(int index) {
		return names.get(index);
	}

	/**
	 * 骨骼数据(替身中即本动画)，用来创建 Skeleton
	 */
	public SpineAnimation getSkeletonData() {
		return this;
	}

	/**
	 * 把动画在time时的姿势应用到骨骼
	 * @param time 秒
	 * @param isLoop 是否循环(否则停在最后)
	 */
	public void logic(Skeleton skeleton, int animIndex, float time, boolean isLoop) {
		float duration = durations.get(animIndex);
		skeleton.animationIndex = animIndex;
		if (duration <= 0) {
			skeleton.time = 0;
		} else {
			skeleton.time = isLoop ? time % duration : Math.min(time, duration);
		}
	}

	/**
	 * 描画骨骼(替身不画)
	 */
	public void paint(IGraphics g, Skeleton skeleton, int x, int y, boolean flipX, float flipZ, float scaleY) {
	}

	public void dispose() {
		names.clear();
		durations.clear();
	}
}
