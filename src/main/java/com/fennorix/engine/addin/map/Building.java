/*
 * Places one animated building on the map and draws it with parallax. The building picks one model
 * from a shared model array by ID and keeps its own two-slot animation state, which the model
 * advances and reads on each paint. Camera coordinates are scaled by per-axis follow speeds, given
 * in percent, both when testing visibility and when offsetting the drawing.
 */
package com.fennorix.engine.addin.map;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.object.SceneObject;
import com.fennorix.framework.system.Utils;
import com.fennorix.framework.system.drawing.Rectangle;

public class Building extends SceneObject implements IDisposable {

    /**
     * Slot 0 holds the frame index and slot 1 the delay counter (BuildingModel.FrameIndex and
     * DelayIndex). Each building has its own array, so buildings that share a model still animate
     * independently.
     */
    private short[] animationState = new short[2];

    private short x;

    private short y;

    private short layer;

    /**
     * 摄像机跟随速度
     */
    private short cameraFollowSpeedX;

    /**
     * Both speeds are percentages of camera movement. For example, camX 400 at speed 50 shifts the
     * building by 200.
     */
    private short cameraFollowSpeedY;

    private BuildingModel buildingModel;

    private BuildingModel[] buildingModels;

    public int logicTime = -1;

    public Building(BuildingModel[] buildingModels) {
        this.buildingModels = buildingModels;
    }

    @Override
    public void setXY(int x, int y) {
        // These are narrowing casts, so coordinates outside the short range wrap.
        this.x = (short) x;
        this.y = (short) y;
    }

    @Override
    public short getX() {
        return this.x;
    }

    @Override
    public short getY() {
        return this.y;
    }

    public void setLayer(short layer) {
        this.layer = layer;
    }

    public short getLayer() {
        return this.layer;
    }

    public void setCameraFollowSpeed(short cameraFollowSpeedX, short cameraFollowSpeedY) {
        this.cameraFollowSpeedX = cameraFollowSpeedX;
        this.cameraFollowSpeedY = cameraFollowSpeedY;
    }

    /**
     * The id must index buildingModels. This must be called before isInCamera, isInRectangle or
     * paint, which all dereference buildingModel.
     */
    public void setBuildingModelID(short id) {
        this.buildingModel = buildingModels[id];
    }

    @Override
    public boolean isInCamera(int camX, int camY, int camWidth, int camHeight) {
        short width = buildingModel.getWidth();
        short height = buildingModel.getHeight();

        // The building box is offset by the model's left and top. Only the camera origin is
        // scaled, and integer division truncates it.
        return Utils.isRectangleIntersects(x + buildingModel.getLeft(), y + buildingModel.getTop(), width,
                height, camX * cameraFollowSpeedX / 100, camY * cameraFollowSpeedY / 100, camWidth, camHeight);
    }

    public boolean isInRectangle(Rectangle rc) {
        short width = buildingModel.getWidth();
        short height = buildingModel.getHeight();
        return rc.intersectsWith(x + buildingModel.getLeft(), y + buildingModel.getTop(), width, height);
    }

    public void paint(IGraphics g, int camX, int camY) {
        // Logic runs before each paint, so every paint call advances the animation by exactly one
        // tick.
        buildingModel.logic(animationState);
        // Screen position is x - camX*speed/100. For example, x 300, camX 200 and speed 50 give
        // 200.
        buildingModel.paint(g, x - camX * cameraFollowSpeedX / 100, y - camY * cameraFollowSpeedY
                / 100, animationState);
    }

    @Override
    public void dispose() {
        // The models came from the constructor's caller, so they are only dereferenced here, not
        // disposed.
        animationState = null;
        buildingModel = null;
        buildingModels = null;

    }
}
