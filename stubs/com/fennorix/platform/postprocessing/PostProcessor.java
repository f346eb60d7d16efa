// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing;

import com.fennorix.CIL.postprocessorffect.PostProcessorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 后期处理器替身: 记录效果及其开关，不改变画面。
 * 有效果开启时 capture() 开始一次捕获，render() 结束捕获并通知监听器。
 */
public final class PostProcessor {
	/** 是否查询渲染状态(替身中无作用) */
	public static boolean EnableQueryStates = true;

	/**
	 * 后期处理效果: 各效果记录自己的参数
	 */
	public abstract static class Effect {
		private boolean enabled = true;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	private final List<Effect> effects = new ArrayList<Effect>();
	private PostProcessorListener listener;
	private boolean enabled = true;
	private boolean capturing;

	/**
	 * 平台是否支持后期处理
	 */
	public static boolean enabled() {
		return true;
	}

	/**
	 * @param useDepth 是否使用深度缓冲(替身中无作用)
	 * @param useAlphaChannel 是否使用透明通道(替身中无作用)
	 * @param use32Bits 是否使用32位缓冲(替身中无作用)
	 */
	public PostProcessor(boolean useDepth, boolean useAlphaChannel, boolean use32Bits) {
	}

	public void setListener(PostProcessorListener listener) {
		this.listener = listener;
	}

	public void addEffect(Effect effect) {
		effects.add(effect);
	}

	/**
	 * 关闭所有效果
	 */
	public void closeEffect() {
		for (Effect effect : effects) {
			effect.setEnabled(false);
		}
	}

	/**
	 * 处理器开启且至少有一个效果开启
	 */
	public boolean isReady() {
		if (enabled) {
			for (Effect effect : effects) {
				if (effect.isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 开始捕获画面
	 * @return 是否开始了捕获(之后须调用 render())
	 */
	public boolean capture() {
		if (!capturing && isReady()) {
			capturing = true;
			return true;
		}
		return false;
	}

	/**
	 * 结束捕获并输出到屏幕(替身不改变画面)
	 */
	public void render() {
		if (capturing) {
			capturing = false;
			if (listener != null) {
				listener.beforeRenderToScreen();
			}
		}
	}

	/**
	 * 输出到屏幕前的混合设置(替身中无作用)
	 */
	public void beforeRenderToScreen(boolean blending) {
	}

	/**
	 * 重建缓冲(替身没有缓冲)
	 */
	public void rebind() {
	}

	public void dispose() {
		effects.clear();
		listener = null;
	}
}
