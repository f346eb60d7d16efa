/*
 * Turns a keyframe's effect code into scene or post-processing actions for an object placed in the
 * world. effectLogic dispatches on frame.getEffect(). Camera shake and stiffness go to the Scene.
 * Zoom and radial distortion zoom go to the engine's PostProcessorAddin, centred on the object's
 * screen position plus the frame's offset. The close effect switches off stiffness, zoom and
 * radial distortion together, and an unmatched code does nothing.
 */
package com.fennorix.engine.addin.scene.object;

import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.core.JsGameEngine;

public abstract class EffectObject extends SceneObject {

	public final short getXOnScreen() {
		// Screen x is world x minus the camera's left edge and the current shake swing, plus the
		// map offset. For example, x 500, left 320, swing 4 and offset 0 give 176; the result is
		// narrowed to short.
		int yOnScreenOffsetX = Map.getCameraLeft() + Map.getShakeCameraSwingLeft() - Map.getOffsetX();
		return (short) (getX() - yOnScreenOffsetX);
	}

	public final short getYOnScreen() {
		// Uses the same transform as getXOnScreen, but with the camera top, the vertical swing and
		// the y offset.
		int yOnScreenOffsetY = Map.getCameraTop() + Map.getShakeCameraSwingTop() - Map.getOffsetY();
		return (short) (getY() - yOnScreenOffsetY);
	}

	public void effectLogic(Scene scene, Frame frame) {
		switch (frame.getEffect()) {
		case Frame.EFFECT_CLOSE:
			doKeyFrameEffectClose(scene);
			break;
		case Frame.EFFECT_SHAKECAMERA:
			doKeyFrameEffectShakeCamera(scene, frame);
			break;
		case Frame.EFFECT_STIFFNESS:
			doKeyFrameEffectStiffness();
			break;
		case Frame.EFFECT_CLOSE_STIFFNESS:
			doKeyFrameEffectCloseStiffness(scene);
			break;
		case Frame.EFFECT_ZOOMCAMERA:
			doKeyFrameEffectZoomCamera(frame);
			break;
		case Frame.EFFECT_CLOSE_ZOOMCAMERA:
			doKeyFrameEffectCloseZoomCamera();
			break;
		case Frame.EFFECT_RADIALDISTORTION_ZOOMCAMERA:
			doKeyFrameEffectRadialDistortionZoomCamera(frame);
			break;
		case Frame.EFFECT_CLOSE_RADIALDISTORTION_ZOOMCAMERA:
			doKeyFrameEffectCloseRadialDistortionZoomCamera();
			break;
		}
	}

	/**
	 * Closing clears all three effects at once, in the order stiffness, zoom, radial distortion.
	 */
	private void doKeyFrameEffectClose(Scene scene) {
		doKeyFrameEffectCloseStiffness(scene);
		doKeyFrameEffectCloseZoomCamera();
		doKeyFrameEffectCloseRadialDistortionZoomCamera();
	}

	private void doKeyFrameEffectShakeCamera(Scene scene, Frame frame) {
		scene.setShakeCamera(frame.getShakeCameraDir(), frame.getShakeCameraSwing(), frame.getShakeCameraTime(), frame
				.getShakeOnceFrameCount());
	}

	public abstract void doKeyFrameEffectStiffness();

	private void doKeyFrameEffectCloseStiffness(Scene scene) {
		scene.closeStiffness();
	}

	private PostProcessorAddin getPostProcessorAddin() {
		return JsGameEngine.getInstance().getPostProcessorAddin();
	}

	private void doKeyFrameEffectZoomCamera(Frame frame) {
		// A flipped object gets the frame's horizontal offset mirrored to the opposite side of its
		// screen position.
		int zoomOffsetX = flipX() ? -frame.getZoomOffsetX() : frame.getZoomOffsetX();
		int x = getXOnScreen() + (short) zoomOffsetX;
		int y = getYOnScreen() + frame.getZoomOffsetY();
		// The frame stores the zoom in tenths, so 15 becomes 1.5.
		float zoomAmount = frame.getZoom() / 10.f;
		getPostProcessorAddin().zoom(x, y, zoomAmount);
	}

	private void doKeyFrameEffectCloseZoomCamera() {
		// If the zoomer does not exist, closing does nothing.
		if (getPostProcessorAddin().zoomer != null) {
			getPostProcessorAddin().zoomer.setEnabled(false);
		}
	}

	/**
	 * Computes its centre the same way as the plain zoom, but sends the result to radialBlurZoom.
	 */
	private void doKeyFrameEffectRadialDistortionZoomCamera(Frame frame) {
		int zoomOffsetX = flipX() ? -frame.getZoomOffsetX() : frame.getZoomOffsetX();
		int x = getXOnScreen() + (short) zoomOffsetX;
		int y = getYOnScreen() + frame.getZoomOffsetY();
		float zoomAmount = frame.getZoom() / 10.f;
		getPostProcessorAddin().radialBlurZoom(x, y, zoomAmount);
	}

	private void doKeyFrameEffectCloseRadialDistortionZoomCamera() {
		if (getPostProcessorAddin().radialBlurZoom != null) {
			getPostProcessorAddin().radialBlurZoom.setEnabled(false);
		}
	}
}
