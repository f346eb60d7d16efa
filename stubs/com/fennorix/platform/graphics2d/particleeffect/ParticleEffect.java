// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.graphics2d.particleeffect;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffectBindingObject;
import com.fennorix.platform.device.ResourceMaster;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 粒子特效替身: 不画粒子，只记录播放进度。
 * <p>
 * 特效文件(本替身的格式): java.util.Properties 文本，frames = 一次播放的帧数(默认60)。
 * 每次 paint 推进一帧，满 frames 帧后 isComplete() 为true。
 * 由同一源特效创建的实例彼此 equals(引擎按源查找缓存中的实例)。
 */
public final class ParticleEffect implements IParticleEffect {
	/** 源特效(源特效的source是自己) */
	private final ParticleEffect source;
	/** 一次播放的帧数 */
	private final int frames;

	private int frame;
	private boolean complete;
	private boolean alive;
	private int x;
	private int y;
	private CompleteListener listener;
	private IParticleEffectBindingObject bindingObject;
	private boolean needRestart;
	private boolean stayInPlace;

	private ParticleEffect(ParticleEffect source, int frames) {
		this.source = source == null ? this : source;
		this.frames = frames;
	}

	/**
	 * 读取源特效
	 * @param file 特效文件路径
	 * @param imagesFolder 特效图片所在的文件夹(不画图，未使用)
	 * @return 文件不存在时为null
	 */
	public static ParticleEffect create(StringBuilder file, String imagesFolder) {
		InputStream in = ResourceMaster.getResourceAsStream(file.toString());
		if (in == null) {
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return new ParticleEffect(null, Integer.parseInt(properties.getProperty("frames", "60").trim()));
	}

	/**
	 * 由源特效创建一个新实例
	 */
	public static ParticleEffect create(IParticleEffect source) {
		ParticleEffect src = ((ParticleEffect) source).source;
		return new ParticleEffect(src, src.frames);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ParticleEffect && ((ParticleEffect) o).source == source;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(source);
	}

	@Override
	public void start() {
		reset();
		alive = true;
	}

	@Override
	public void reset() {
		frame = 0;
		complete = false;
	}

	@Override
	public void close() {
		alive = false;
	}

	@Override
	public boolean isAlive() {
		return alive;
	}

	@Override
	public boolean isComplete() {
		return complete;
	}

	/**
	 * 推进一帧(不画任何东西)
	 */
	@Override
	public void paint(IGraphics graphics) {
		if (alive && !complete && ++frame >= frames) {
			complete = true;
		}
	}

	@Override
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setListener(CompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public CompleteListener getListener() {
		return listener;
	}

	@Override
	public void setBindingObject(IParticleEffectBindingObject bindingObject) {
		this.bindingObject = bindingObject;
	}

	@Override
	public void setNeedRestart(boolean needRestart) {
		this.needRestart = needRestart;
	}

	@Override
	public boolean needRestart() {
		return needRestart;
	}

	@Override
	public void setStayInPlace(boolean stayInPlace) {
		this.stayInPlace = stayInPlace;
	}

	@Override
	public void dispose() {
		alive = false;
		listener = null;
		bindingObject = null;
	}
}
