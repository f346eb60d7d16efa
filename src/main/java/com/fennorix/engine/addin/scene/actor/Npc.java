/*
 * An actor that can never be attacked and copies its state from a template actor. clone allocates
 * baseInfos to the template's length, then reset copies the base, custom and unified data arrays,
 * reinitializes, clears the save flag, sets save id to -1 and records the template's actor id as
 * parent. logic falls back to the parent logic only when scanScript returns false.
 */
package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.scene.SceneAddin;

/**
 * 根据被当做模板的actor，克隆出一个相同外形的actor
 * 
 */
public class Npc extends Actor {

    public Npc(SceneAddin scene) {
        super(scene);
    }

    public void logic() {

        if (!scanScript()) {
            super.logic();
        }
    }

    public byte[][] getSaveInfo() {
        return new byte[][] { DEFAULT_SAVE_INFO_BASEINFO, null, new byte[0], new byte[0] };
    }

    public final boolean checkCanbeAttacked(Actor actor, byte attackObject) {
        return false;
    }

    public Object clone() {

        Npc npc = new Npc(getSceneAddin());
        // Must be allocated before reset, which copies baseInfos.length entries into it.
        npc.baseInfos = new short[this.baseInfos.length];
        npc.setScene(getScene());
        npc.reset(this);
        return npc;
    }

    public void reset(Actor original) {

        try {
            super.reset(original);
            System.arraycopy(original.baseInfos, 0, baseInfos, 0, baseInfos.length);

            // Reallocates only on a length mismatch, so repeated resets reuse the existing array.
            if (customDatas == null || customDatas.length != original.customDatas.length) {

                customDatas = null;
                customDatas = new int[original.customDatas.length];
            }

            System.arraycopy(original.customDatas, 0, customDatas, 0, customDatas.length);

            if (original.unifiedCustomDatas != null) {

                if (unifiedCustomDatas == null || unifiedCustomDatas.length != original.unifiedCustomDatas.length) {

                    unifiedCustomDatas = null;
                    unifiedCustomDatas = new int[original.unifiedCustomDatas.length];
                }

                System.arraycopy(original.unifiedCustomDatas, 0, unifiedCustomDatas, 0, unifiedCustomDatas.length);
            } else {
                unifiedCustomDatas = null;
            }

            initialize(baseInfos, customDatas, unifiedCustomDatas);
            clearFlag(FLAG_NEED_SAVE);
            baseInfos[BASEINFO_SAVE_ID] = -1;
            setFlag(FLAG_DO_LOGIC);
            resetAnimation();
            setClear(false);
            parentActorId = original.baseInfos[BASEINFO_ACTOR_ID];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
