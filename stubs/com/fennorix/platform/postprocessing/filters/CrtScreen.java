// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.filters;

/**
 * CRT画面过滤器的选项(CrtMonitor使用)
 */
public final class CrtScreen {
	/**
	 * CRT的效果，v为可组合的位值
	 */
	public enum Effect {
		TweakContrast(1), Tint(4), Scanlines(8), PhosphorVibrance(16);

		public final int v;

		Effect(int v) {
			this.v = v;
		}
	}

	/**
	 * RGB分离方式
	 */
	public enum RgbMode {
		ChromaticAberrations
	}

	private CrtScreen() {
	}
}
