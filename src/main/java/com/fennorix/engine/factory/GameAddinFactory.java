/*
 * Builds the fixed set of sixteen game addins by reflection and then wires them to one another.
 * createAddins instantiates each class in gameAddinsClass into the same array slot, so the index
 * constants also serve as lookup keys into the returned array. attachAddin must receive that same
 * array to register observers between slots. dispose drops the class table, after which
 * createAddins can no longer run.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.IAddinFactory;
import com.fennorix.engine.addin.ai.AIAddin;
import com.fennorix.engine.addin.animation.AnimationAddin;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.guide.GuideAddin;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.map.MapAddin;
import com.fennorix.engine.addin.net.NetAddin;
import com.fennorix.engine.addin.particle.ParticleAddin;
import com.fennorix.engine.addin.particleeffect.ParticleEffectAddin;
import com.fennorix.engine.addin.path.PathAddin;
import com.fennorix.engine.addin.postprocessor.PostProcessorAddin;
import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.text.MultiLanguageAddin;
import com.fennorix.engine.addin.timer.TimerAddin;

/**
 * 游戏组件工厂
 */
public final class GameAddinFactory implements IAddinFactory {

    //Index for game addin
    public static final int TEXT_ADDIN = 0;
    /**
     * Each constant is the position of its class in gameAddinsClass and of the instance in the
     * array from createAddins. For example, SCENE_ADDIN is 6 and slot 6 holds SceneAddin, so the
     * table and the constants must be edited together.
     */
    public static final int ANIMATION_ADDIN = 1;
    public static final int UI_ADDIN = 2;
    public static final int MAP_ADDIN = 3;
    public static final int GAMEDATA_ADDIN = 4;
    public static final int SCRIPT_ADDIN = 5;
    public static final int SCENE_ADDIN = 6;
    public static final int AI_ADDIN = 7;
    public static final int PATH_ADDIN = 8;
    public static final int PARTICLE_ADDIN = 9;
    public static final int JAVASCRIPT_ADDIN = 10;
    public static final int NET_ADDIN = 11;
    public static final int PARTICLEEFFECT_ADDIN = 12;
    public static final int GUIDE_ADDIN = 13;
    public static final int POSTPROCESSOR_ADDIN = 14;
    public static final int TIMER_ADDIN = 15;

    //组件类定义
    private Class[] gameAddinsClass = {MultiLanguageAddin.class, AnimationAddin.class, UIAddin.class, MapAddin.class, GameDataAddin.class, ScriptAddin.class, SceneAddin.class, AIAddin.class, PathAddin.class, ParticleAddin.class, JavaScriptAddin.class, NetAddin.class, ParticleEffectAddin.class, GuideAddin.class, PostProcessorAddin.class, TimerAddin.class};

    /**
     * Create all addin and return a array which contains all new instance of addin
     * 创建展示的 组件 和 脚本动作匹配
     */
    public Addin[] createAddins() {
        // There is one slot per class, so the result length, currently 16, always equals the table
        // length and every index constant falls inside it.
        Addin[] addins = new Addin[gameAddinsClass.length];
        for (int i = 0; i < gameAddinsClass.length; i++) {
            Class addinClass = gameAddinsClass[i];
            try {
                // Class.newInstance runs the public no-argument constructor and gives a fresh
                // instance on each call. If it throws InstantiationException or
                // IllegalAccessException, the stack trace is printed, the slot is left null and
                // the loop carries on with the next class.
                addins[i] = (Addin)addinClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return addins;
    }

    /**
     * Attach addin
     *
     * @param addins An array for addin
     */
    public void attachAddin(Addin[] addins) {
        // Calls addObserver on a source addin with a target addin for seventeen fixed pairings,
        // mostly feeding SceneAddin (seven times) and UIAddin. Every index used here must hold a
        // non-null addin, because a slot left null by a failed creation makes the call throw
        // NullPointerException.
        addins[AI_ADDIN].addObserver(addins[SCENE_ADDIN]);//AI:动画,音频,移动
        addins[MAP_ADDIN].addObserver(addins[SCENE_ADDIN]);//地图:显示/隐藏 图层
        addins[PATH_ADDIN].addObserver(addins[SCENE_ADDIN]);//寻路:定位 开始/停止
        addins[PATH_ADDIN].addObserver(addins[PARTICLE_ADDIN]);//寻路:路径移动的粒子
        addins[SCRIPT_ADDIN].addObserver(addins[SCENE_ADDIN]);//脚本:脚本:添加/移除 对象,动画,Camera定位/调整/移动/特效
        addins[PARTICLE_ADDIN].addObserver(addins[SCENE_ADDIN]);//粒子:粒子停止
        addins[ANIMATION_ADDIN].addObserver(addins[SCENE_ADDIN]);//播放动画:播放声音
        addins[PARTICLEEFFECT_ADDIN].addObserver(addins[SCENE_ADDIN]);//暂无此项响应
        addins[ANIMATION_ADDIN].addObserver(addins[GAMEDATA_ADDIN]);//播放动画
        addins[SCENE_ADDIN].addObserver(addins[PARTICLE_ADDIN]);//暂无此项响应
        addins[GUIDE_ADDIN].addObserver(addins[UI_ADDIN]);//新手指引:暂停/继续/重置游戏
        addins[ANIMATION_ADDIN].addObserver(addins[UI_ADDIN]);//播放动画:按钮的播放动画暂停/播放/播+逆
        addins[JAVASCRIPT_ADDIN].addObserver(addins[UI_ADDIN]);//暂无此项响应
        addins[PARTICLEEFFECT_ADDIN].addObserver(addins[UI_ADDIN]);//粒子:按钮的关联粒子效果
        addins[UI_ADDIN].addObserver(addins[GUIDE_ADDIN]);//UI:展示/隐藏 指引提示
        addins[JAVASCRIPT_ADDIN].addObserver(addins[GUIDE_ADDIN]);//暂无此项响应
        addins[JAVASCRIPT_ADDIN].addObserver(addins[TIMER_ADDIN]);//执行matech动作
    }

    /**
     * 清理
     */
    public void dispose() {
        // Once the table is null, createAddins throws NullPointerException when it reads the table
        // length, so call this only after all addins have been created.
        gameAddinsClass = null;
    }

}
