package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.framework.components.UIPainter;
import com.fennorix.framework.components.UIPainterPlayer;

public interface ActorUIPainter extends UIPainter {
	/**
	 * paint播放,可以返回該次render動作
	 * @param graphics
	 * @param player
	 * @param uiX
	 * @param uiY
	 * @param zoomRatioX 縮放倍率X
	 * @param zoomRatioY 縮放倍率Y
	 * @param mirror
	 * @return 顯示的action
	 */
	public Action drawOnUI(IGraphics graphics, UIPainterPlayer player,
                           int uiX, int uiY, float zoomRatioX, float zoomRatioY, boolean mirror);
}
