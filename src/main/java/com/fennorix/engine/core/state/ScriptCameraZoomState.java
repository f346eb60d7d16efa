/*
 * Steps a post-processor zoom from a start value to an end value by a fixed amount each tick, as a
 * plain or radial-blur zoom, then returns to the script-run state.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;

public class ScriptCameraZoomState extends ScriptRunState {
	private int x, y;
	private byte endZoom;
	/**
	 * 0:普通
	 * 1:放射性模糊
	 */
	private byte type;

	private float zoom;
	private float speed;

	public void setCameraZoom(int x, int y, byte zoom, byte resultZoom, short time,
			byte type) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.zoom = zoom;
		this.endZoom =  resultZoom;
		// Example: zoom 1 to 3 over 20 ticks gives 0.1 per tick.
		speed = (float) (this.endZoom - zoom) / time;

	}

	public void logic() {
		GameEngine engine = JsGameEngine.getInstance();
		// The sign of speed picks the finishing test; a zero speed takes the second branch, so
		// equal start and end finish on the first tick.
		if (speed > 0) {
			if (zoom >= endZoom) {
				engine.setState(GameEngine.STATE_SCRIPT_RUN);
				return;
			}
		} else {
			if (zoom <= endZoom) {
				engine.setState(GameEngine.STATE_SCRIPT_RUN);
				return;
			}
		}

		zoom += speed;

		PostProcessorAddin postProcessorAddin = engine.getPostProcessorAddin();
		switch (type) {
		case 0:
			postProcessorAddin.zoom(x, y, zoom);
			break;

		case 1:
			postProcessorAddin.radialBlurZoom(x, y, zoom);
			break;
		default:
			break;
		}
		
		scene.actorsInScriptPlayAnimation();

	}
}
