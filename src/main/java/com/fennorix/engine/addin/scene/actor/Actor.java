/*
 * Models a scene actor whose persistent state lives in index-addressed arrays: short baseInfos
 * (position, layer, state, action, direction, and flags split into 16-bit halves), int properties
 * for combat stats, and custom data arrays. logicBegin applies any queued priorState and zeroes
 * per-frame outputs. logic runs AI, continuous attacks and buffs, then logicEnd clears this
 * frame's hit results. Movement and gravity clear the actor's mark in the map actor layer, test
 * map tiles, precise boxes and the lock-camera rectangle, then re-mark it. Attacks pass from
 * doAttackLogic through hasBeAttacked to doInjuriesLogic, which drains shields into HP and queues
 * hurt, stun or death states.
 */
package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffectBindingObject;
import com.fennorix.engine.addin.ai.AI;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.animation.FrameEventHandler;
import com.fennorix.engine.addin.animation.PreciseColBox;
import com.fennorix.engine.addin.gamedata.BuffData;
import com.fennorix.engine.addin.gamedata.BuffUnifiedCustomData;
import com.fennorix.engine.addin.gamedata.DigitalTextObject;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.Skill;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.particleeffect.ParticleEffectObject;
import com.fennorix.engine.addin.path.Path;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.addin.script.ScriptLogic;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.debugger.Debug;
import com.fennorix.engine.mlg.Module;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.UIPainterPlayer;
import com.fennorix.framework.system.Utils;
import com.fennorix.framework.system.drawing.Rectangle;
import com.fennorix.platform.device.DeviceFont;
import com.fennorix.platform.util.HashIntMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base for scene actors. Subclasses supply getSaveInfo and clone. The public baseInfos,
 * properties and custom data arrays are the storage that saves, scripts and getData read, so an
 * index constant is a layout contract. The box getters below hand out a rectangle that later
 * getter calls overwrite.
 */
public abstract class Actor extends ScriptHolder
        implements FrameEventHandler, ActorUIPainter, Cloneable, IParticleEffectBindingObject, IAttackObject {

    /**
     * 基本信息
     */
    public static final byte DATA_TYPE_BASEINFO = 0;
    /**
     * 角色属性
     */
    public static final byte DATA_TYPE_PROPERTY = 1;
    /**
     * 自定义数据
     */
    public static final byte DATA_TYPE_CUSTOMDATA = 2;
    /**
     * 全局变量
     */
    public static final byte DATA_TYPE_SV = 3;
    /**
     * 任务,触发条件
     */
    public static final byte DATA_TYPE_TASK = 4;
    /**
     * 场景角色模块特殊数据
     */
    public static final byte DATA_TYPE_SPECIALDATA = 5;
    /**
     * 道具
     */
    public static final byte DATA_TYPE_GOODS = 6;
    /**
     * 装备
     */
    public static final byte DATA_TYPE_EQUIPMENT = 7;
    /**
     * 角色/战场自定义统一属性
     */
    public static final byte DATA_TYPE_UNIFIED_CUSTOMDATA = 8;

    /**
     * 扣血数字
     */
    public static final byte MINUS_HP_DIGITAL = 0;
    /**
     * 加血数字
     */
    public static final byte ADD_HP_DIGITAL = MINUS_HP_DIGITAL + 1;
    /**
     * 会心数字
     */
    public static final byte CRIT_DIGITAL = ADD_HP_DIGITAL + 1;
    /**
     * 数字文本类型数量
     */
    public static final byte DIGITAL_MAX = CRIT_DIGITAL + 1;

    /**
     * 角色数据类型:无
     */
    public static final byte ACTOR_DATA_TYPE_NONE = 0;
    /**
     * 角色数据类型:英雄
     */
    public static final byte ACTOR_DATA_TYPE_HERO = ACTOR_DATA_TYPE_NONE + 1;
    /**
     * 角色数据类型:道具
     */
    public static final byte ACTOR_DATA_TYPE_GOODS = ACTOR_DATA_TYPE_HERO + 1;
    /**
     * 角色数据类型:装备
     */
    public static final byte ACTOR_DATA_TYPE_EQUIP = ACTOR_DATA_TYPE_GOODS + 1;
    /**
     * 角色数据类型:商人
     */
    public static final byte ACTOR_DATA_TYPE_TRADER = ACTOR_DATA_TYPE_EQUIP + 1;
    /**
     * 角色数据类型:敌人
     */
    public static final byte ACTOR_DATA_TYPE_ENEMY = ACTOR_DATA_TYPE_TRADER + 1;

    /**
     * 状态标志:忽略切换到此状态
     */
    public static final int STATE_FLAG_IGNORE = 1 << 0;
    /**
     * 状态标志:表示受伤ID不生效
     */
    public static final int STATE_FLAG_IGNORE_HURTID = 1 << 1;
    /**
     * 状态标志:表示闪避ID不生效
     */
    public static final int STATE_FLAG_IGNORE_MISSID = 1 << 2;
    /**
     * 状态标志:表示这一状态下不必自动改变方向（直接使用当前方向）
     */
    public static final int STATE_FLAG_IGNORE_AUTOFACEDIR = 1 << 3;
    /**
     * 状态标志:表示这个状态不可以被Stunned打断
     */
    public static final int STATE_FLAG_IGNORE_STUNNED = 1 << 4;
    /**
     * 状态标志:表示这个动作动画不受动画中语句的影响
     */
    public static final int STATE_FLAG_IGNORE_ANIMATION_INSCRIPT = 1 << 5;

    /**
     * 基本信息数组索引:ClassId
     */
    public static final int BASEINFO_CLASS_ID = 0;
    /**
     * 基本信息数组索引:角色Id
     */
    public static final int BASEINFO_ACTOR_ID = 1;
    /*
    * 层级
    */
    public static final int BASEINFO_LAYER = 2;
    /*
    * 激活盒:X
    */
    public static final int BASEINFO_ACTIVE_X = 3;
    /*
    * 激活盒:Y
    */
    public static final int BASEINFO_ACTIVE_Y = 4;
    /*
    * 激活盒:Width
    */
    public static final int BASEINFO_ACTIVE_WIDTH = 5;
    /*
    * 激活盒:Height
    */
    public static final int BASEINFO_ACTIVE_HEIGHT = 6;
    /*
    * 位置坐标x
    */
    public static final int BASEINFO_X = 7;
    /*
    * 位置坐标y
    */
    public static final int BASEINFO_Y = 8;
    /*
    * 状态
    */
    public static final int BASEINFO_STATE = 9;
    /*
    * 动画ID
    */
    public static final int BASEINFO_ANIMATION_ID = 10;
    /*
    * 动作ID
    */
    public static final int BASEINFO_ACTION_ID = 11;
    /**
     * 数据类型
     */
    public static final int BASEINFO_DATA_TYPE = 12;
    /**
     * 数据ID
     */
    public static final int BASEINFO_DATA_ID = 13;
    /*
    * 方向
    */
    public static final int BASEINFO_DIR = 14;
    /*
    * 移动速度
    */
    public static final int BASEINFO_MOVE_SPEED = 15;
    /*
    * 移动方向
    */
    public static final int BASEINFO_MOVE_DIR = 16;
    /*
    * 基本信息数据公共部分索引
    */
    public static final int BASEINFO_PUBLIC_MAX = 17;
    /**
     * 激活盒:Right
     */
    public static final int BASEINFO_ACTIVE_RIGHT = 17;
    /**
     * 激活盒:Bottom
     */
    public static final int BASEINFO_ACTIVE_BOTTOM = 18;

    /**
     * 连击数
     */
    public static final int BASEINFO_COMBO_COUNT = 19;

    /**
     * 相机里X坐标
     */
    public static final int BASEINFO_X_IN_CAMERA = 20;
    /**
     * 相机里y坐标
     */
    public static final int BASEINFO_Y_IN_CAMERA = 21;
    /**
     * 显示Z轴
     */
    public static final int BASEINFO_SHOW_Z = 22;
    /**
     * 附着值
     */
    public static final int BASEINFO_SHOW_BINDING_VALUE = 23;
    /**
     * 附着优先级
     */
    public static final int BASEINFO_SHOW_BINDING_PRIORITY = 24;
    /**
     * 重力抗力
     */
    public static final int BASEINFO_SHOW_GRAVITY_RESISTANCE = 25;
    /**
     * 新LENGTH
     */
    public static final int BASEINFO_NEW_LENGTH = 26;

    /*
    * 角色保存类中的基础信息结构
    */
    /*
    * 脚本ID
    */
    public static final int BASEINFO_SCRIPT_ID = BASEINFO_PUBLIC_MAX;
    /*
    * 标志
    */
    public static final int BASEINFO_FLAG = BASEINFO_SCRIPT_ID + 1;
    /**
     * 标志
     */
    public static final int BASEINFO_FLAG_EX = BASEINFO_FLAG + 1;
    /**
     * 高度
     */
    public static final int BASEINFO_Z = BASEINFO_FLAG_EX + 1;
    /**
     * 附着值
     */
    public static final int BASEINFO_BINDING_VALUE = BASEINFO_Z + 1;
    /**
     * 附着优先级
     */
    public static final int BASEINFO_BINDING_PRIORITY = BASEINFO_BINDING_VALUE + 1;
    /**
     * 重力抗力
     */
    public static final int BASEINFO_GRAVITY_RESISTANCE = BASEINFO_BINDING_PRIORITY + 1;

    /**
     * 保存ID
     */
    public static final int BASEINFO_SAVE_ID = BASEINFO_GRAVITY_RESISTANCE + 1;
    /**
     * 标志
     */
    public static final int BASEINFO_FLAG2 = BASEINFO_SAVE_ID + 1;
    /**
     * 标志
     */
    public static final int BASEINFO_FLAG2_EX = BASEINFO_FLAG2 + 1;

    /**
     * 基本信息数组的长度
     */
    public static final int BASEINFO_LENGTH = BASEINFO_FLAG2_EX + 1;

    /*
    * 角色属性
    */
    /*
    * 当前HP
    */
    public static final int PROPERTY_HP = 0;
    /*
    * 最大HP
    */
    public static final int PROPERTY_MAXHP = 1;
    /*
    * 当前MP
    */
    public static final int PROPERTY_MP = 2;
    /*
    * 最大MP
    */
    public static final int PROPERTY_MAXMP = 3;
    /*
    * 攻速
    */
    public static final int PROPERTY_FIGHT_SPEED = 4;
    /*
    * 物理攻击力
    */
    public static final int PROPERTY_PHY_ATTACK = 5;
    /*
    * 物防
    */
    public static final int PROPERTY_PHY_DEFENCE = 6;
    /*
    * 魔法攻
    */
    public static final int PROPERTY_MGC_ATTACK = 7;
    /*
    * 魔防
    */
    public static final int PROPERTY_MGC_DEFENCE = 8;
    /*
    * 命中率
    */
    public static final int PROPERTY_HIT_RATE = 9;
    /*
    * 闪避率
    */
    public static final int PROPERTY_DODGE_RATE = 10;
    /*
    * 暴击率
    */
    public static final int PROPERTY_CRIT_RATE = 11;
    /**
     * 当前经验
     */
    public static final int PROPERTY_EXP = 12;
    /**
     * 等级
     */
    public static final int PROPERTY_LEVEL = 13;
    /**
     * 距下一等级需要经验值
     */
    public static final int PROPERTY_CUR_EXP = 14;
    /**
     * 伤害波动
     */
    public static final int PROPERTY_ATTACK_FLUCTUATION = 15;
    /**
     * 金币
     */
    public static final int PROPERTY_MONEY = 16;
    /**
     * 韧性
     */
    public static final int PROPERTY_RESILIENCE = 17;
    /**
     * 暴击倍率
     */
    public static final int PROPERTY_CRIT_MULTIPLIER = 18;
    /**
     * 吸血几率
     */
    public static final int PROPERTY_HPSTEAL_RATE = 19;
    /**
     * 吸血比例
     */
    public static final int PROPERTY_HPSTEAL = 20;
    /**
     * 吸蓝比例
     */
    public static final int PROPERTY_MPSTEAL = 21;
    /**
     * 伤害反弹几率
     */
    public static final int PROPERTY_DAMAGE_RETURN_RATE = 22;
    /**
     * 伤害反弹比例
     */
    public static final int PROPERTY_DAMAGE_RETURN = 23;
    /**
     * 物理穿透
     */
    public static final int PROPERTY_PHY_ARMORREDUCTION = 24;
    /**
     * 魔法穿透
     */
    public static final int PROPERTY_MGC_ARMORREDUCTION = 25;
    /**
     * 恢复HP比例
     */
    public static final int PROPERTY_RECOVER_HP = 26;
    /**
     * 恢复MP比例
     */
    public static final int PROPERTY_RECOVER_MP = 27;
    /**
     * 眩晕几率
     */
    public static final int PROPERTY_STUNNED_RATE = 28;
    /**
     * 增加HP值
     */
    public static final int PROPERTY_INCREASE_HP = 29;
    /**
     * 物理伤害加成
     */
    public static final int PROPERTY_PHY_DAMAGEBONUS = 30;
    /**
     * 魔法伤害加成
     */
    public static final int PROPERTY_MGC_DAMAGEBONUS = 31;
    /**
     * 韧性/暴击
     */
    public static final int PROPERTY_RESILIENCE_MULTIPLIER = 32;
    /**
     * 护盾
     */
    public static final int PROPERTY_SHIELD = 33;
    /**
     * 格挡比率(万份比)
     */
    public static final int PROPERTY_BLOCK_RATE = 34;
    /**
     * 连续物理攻击次数
     */
    public static final int PROPERTY_CONTINUOUS_PHY_ATTACK = 35;
    /**
     * 连续魔法攻击次数
     */
    public static final int PROPERTY_CONTINUOUS_MGC_ATTACK = 36;
    /**
     * 恢复HP效果加成
     */
    public static final int PROPERTY_RECOVER_HP_GAIN = 37;
    /**
     * 恢复MP效果加成
     */
    public static final int PROPERTY_RECOVER_MP_GAIN = 38;
    /**
     * 角色属性数组的长度
     */
    public static final int PROPERTY_LENGTH = 39;

    /**
     * 扣血特殊
     */
    public static final int SPECIALDATA_DPF = 0;
    /**
     * 回复Hp(PROPERTY)
     */
    public static final int SPECIALDATA_PROPERTY_HP_DIGITAL = SPECIALDATA_DPF + 1;
    /**
     * 回复MP(PROPERTY)
     */
    public static final int SPECIALDATA_PROPERTY_MP_DIGITAL = SPECIALDATA_PROPERTY_HP_DIGITAL + 1;
    /**
     * 回复Money(PROPERTY)
     */
    public static final int SPECIALDATA_PROPERTY_MONEY_DIGITAL = SPECIALDATA_PROPERTY_MP_DIGITAL + 1;
    /**
     * 伤害值
     */
    public static final int SPECIALDATA_INJURIESVALUE = SPECIALDATA_PROPERTY_MONEY_DIGITAL + 1;
    /**
     * 受到攻击的H距离
     */
    public static final int SPECIALDATA_BEATTACKEDDISTANCE_H = SPECIALDATA_INJURIESVALUE + 1;
    /**
     * 受到攻击的V距离
     */
    public static final int SPECIALDATA_BEATTACKEDDISTANCE_V = SPECIALDATA_BEATTACKEDDISTANCE_H + 1;
    /**
     * 水平速度
     */
    public static final int SPECIALDATA_X_SPEED = SPECIALDATA_BEATTACKEDDISTANCE_V + 1;
    /**
     * 垂直速度
     */
    public static final int SPECIALDATA_Y_SPEED = SPECIALDATA_X_SPEED + 1;
    /**
     * 吸血
     */
    public static final int SPECIALDATA_STEALHP = SPECIALDATA_Y_SPEED + 1;
    /**
     * 吸蓝
     */
    public static final int SPECIALDATA_STEALMP = SPECIALDATA_STEALHP + 1;
    /**
     * 伤害反弹值
     */
    public static final int SPECIALDATA_DAMAGERETURN = SPECIALDATA_STEALMP + 1;
    /**
     * 被增加的HP值
     */
    public static final int SPECIALDATA_INCREASEHP = SPECIALDATA_DAMAGERETURN + 1;
    /**
     * 恢复HP值
     */
    public static final int SPECIALDATA_RECOVERHP = SPECIALDATA_INCREASEHP + 1;
    /**
     * 恢复MP值
     */
    public static final int SPECIALDATA_RECOVERMP = SPECIALDATA_RECOVERHP + 1;
    /**
     * 攻击标志ID
     */
    public static final int SPECIALDATA_ATTACKFLAGID = SPECIALDATA_RECOVERMP + 1;
    /**
     * 长度
     */
    public static final int SPECIALDATA_LENGTH = SPECIALDATA_ATTACKFLAGID + 1;

    /*
    * 标志
    */
    /**
     * 是否参加碰撞检测
     */
    public static final int FLAG_COLLISION = 1 << 0;
    /**
     * 忽略重力
     */
    public static final int FLAG_IGNORE_GRAVITY = 1 << 1;
    /**
     * 全局逻辑
     */
    public static final int FLAG_GLOBAL_LOGIC = 1 << 2;
    /**
     * 执行逻辑
     */
    public static final int FLAG_DO_LOGIC = 1 << 3;

    /*
    * 是否可见
    */
    public static final int FLAG_VISIBLE = 1 << 4;
    /**
     * 需要保存
     */
    public static final int FLAG_NEED_SAVE = 1 << 5;
    /**
     * 显示数字
     */
    public static final int FLAG_SHOW_DIGITAL = 1 << 6;

    /**
     * 跟随Camera移动
     */
    public static final int FLAG_MOVE_WITH_CAMERA = 1 << 7;

    /**
     * 被伤害时方向自动改变
     */
    public static final int FLAG_AUTOSET_FACE_AND_MOVE_DIR_OF_THE_INJURIES = 1 << 8;
    /**
     * 忽略攻击位移
     */
    public static final int FLAG_IGNORE_ATTACK_DISPLACEMENT = 1 << 9;

    /**
     * 可与角色精确碰撞
     */
    public static final int FLAG_PRECISE_COLLISION_ACTOR = 1 << 10;

    /**
     * 升级中
     */
    public static final int FLAG_IN_LEVELUP = 1 << 11;
    /**
     * 无敌
     */
    public static final int FLAG_INVINCIBILITY = 1 << 12;
    /**
     * 在执行脚本中
     */
    public static final int FLAG_IN_SCRIPT = 1 << 13;
    /**
     * 冻结帧序列
     */
    public static final int FLAG_FREEZE_SQUENCE = 1 << 14;

    /**
     * 僵直效果
     */
    public static final int FLAG_STIFFNESS = 1 << 15;

    /**
     * 提供DPF
     */
    public static final int FLAG_PROVIDE_DPF = 1 << 16;
    /**
     * 被攻击
     */
    public static final int FLAG_BE_ATTACKED = 1 << 17;
    /**
     * 忽略HurtID/MissID/StunnedID
     */
    public static final int FLAG_IGNORE_HURT_MISS_STUNNED_ID = 1 << 18;
    /**
     * 忽略攻击僵直
     */
    public static final int FLAG_IGNORE_ATTACK_STIFFNESS = 1 << 19;
    /**
     * 吸血
     */
    public static final int FLAG_STEAL_HP = 1 << 20;
    /**
     * 吸蓝
     */
    public static final int FLAG_STEAL_MP = 1 << 21;
    /**
     * 被吸蓝
     */
    public static final int FLAG_BE_STEALED_MP = 1 << 22;
    /**
     * 发动伤害反弹
     */
    public static final int FLAG_DAMAGE_RETURN = 1 << 23;
    /**
     * 被增加HP值
     */
    public static final int FLAG_BE_INCREASE_HP = 1 << 24;
    /**
     * 逻辑前置
     */
    public static final int FLAG_LOGIC_FRONT = 1 << 25;
    /**
     * 同类型(同DataType)不判断精准碰撞
     */
    public static final int FLAG_SAMEDATATYPE_NO_PRECISE_COLLISION = 1 << 26;
    /**
     * 逻辑后置
     */
    public static final int FLAG_LOGIC_POSTPOSITION = 1 << 27;

    /**
     * 阻止触屏操作角色
     */
    public static final int FLAG_BLOCK_TOUCH = 1 << 28;
    /*
    * 可以精确碰撞地图
    */
    public static final int FLAG_PRECISE_COLLISION_MAPDATA = 1 << 29;
    /**
     * 不受其他角色关键帧僵直影响
     */
    public static final int FLAG_IGNORE_STIFFNESS = 1 << 30;
    /**
     * 阻止粒子
     */
    public static final int FLAG_BLOCK_PARTICLE = 1 << 31;

    /*
    * 标志位数量
    */
    public static final int FLAG_LENGTH = 32;

    /*
    * 标志2
    */
    /**
     * 伤害可以转化为HP
     */
    public static final int FLAG2_DAMAGE_TURNS_INTO_HP = 1 << 0;
    /**
     * 抗BUFF
     */
    public static final int FLAG2_ANTI_BUFF = 1 << 1;

    /*
    * 角色层级分布
    */
    /*
    * 地面
    */
    public static final byte LAYER_GROUND = 0;
    /*
    * 中间层
    */
    public static final byte LAYER_MIDDLE = 50;
    /**
     * 忽略角色
     */
    public static final byte LAYER_IGNORE_ACTOR = 99;
    /*
    * 飞行层
    */
    public static final byte LAYER_SKY = 100;

    /*
    * 移动判断返回状态
    */
    /*
    * 正常返回
    */
    public static final byte RETURN_NORMAL = 0;
    /*
    * 碰触英雄
    */
    public static final byte RETURN_MEET_HERO = 1;

    /**
     * 坐标类型:地图
     */
    private static final byte XY_TYPE_MAP = 0;
    /**
     * 坐标类型:相机
     */
    private static final byte XY_TYPE_CAMERA = 1;

    /**
     * 攻击类型:物理攻击
     */
    public static final byte TYPE_PHY_ATTACK = 0;
    /**
     * 攻击类型:魔法攻击
     */
    public static final byte TYPE_MGC_ATTACK = 1;
    /**
     * 攻击类型:吸蓝
     */
    public static final byte TYPE_STEAL_MP = 2;
    /**
     * 攻击类型:增加HP
     */
    public static final byte TYPE_INCREASE_HP = 3;
    /**
     * 攻击类型:连续物理攻击
     */
    public static final byte TYPE_CONTINUOUS_PHY_ATTACK = 4;
    /**
     * 攻击类型:连续魔法攻击
     */
    public static final byte TYPE_CONTINUOUS_MGC_ATTACK = 5;
    /**
     * 攻击类型:连续增加HP
     */
    public static final byte TYPE_CONTINUOUS_INCREASE_HP = 6;

    /**
     * 攻击对象:敌人
     */
    public static final byte AO_ENEMY = 0;
    /**
     * 攻击对象:我方
     */
    public static final byte AO_WE = 1;
    /**
     * 攻击对象:自己
     */
    public static final byte AO_MYSELF = 2;
    /**
     * 攻击对象:队友(不含自己)
     */
    public static final byte AO_TEAMMATE = 3;
    /**
     * 攻击对象:敌人或我方
     */
    public static final byte AO_ENEMY_WE = 4;
    /**
     * 攻击对象:敌人或自己
     */
    public static final byte AO_ENEMY_MYSELF = 5;
    /**
     * 攻击对象:敌人或队友
     */
    public static final byte AO_ENEMY_TEAMMATE = 6;

    /**
     * 攻击计算类型:计算闪避
     */
    public static final int FLAG_CACLU_MISSRATE = 1 << 0;
    /**
     * 攻击计算类型:计算防御
     */
    public static final int FLAG_CACLU_DEFENSE = 1 << 1;
    /**
     * 攻击计算类型:计算吸血
     */
    public static final int FLAG_CACLU_HPSTEAL = 1 << 2;
    /**
     * 攻击计算类型:计算伤害反弹
     */
    public static final int FLAG_CACLU_DAMAGE_RETURN = 1 << 3;
    /**
     * 攻击计算类型:计算韧性
     */
    public static final int FLAG_CACLU_RESILIENCE = 1 << 4;
    /**
     * 攻击计算类型:计算护甲减免
     */
    public static final int FLAG_CACLU_ARMOR_REDUCTION = 1 << 5;

    /**
     * 攻击计算类型:必暴击
     */
    public static final int FLAG_INEVITABLE_CRIT = 1 << 6;
    /**
     * 攻击计算类型:必触发吸血
     */
    public static final int FLAG_INEVITABLE_STEALHP = 1 << 7;
    /**
     * 攻击计算类型:增加对方MP/被对方吸MP
     */
    public static final int FLAG_ADD_STEALED_MP = 1 << 8;
    /**
     * 攻击计算类型:计算Y轴偏移
     */
    public static final int FLAG_CACLU_Y_DEVIATION = 1 << 9;
    /**
     * 攻击计算类型:必眩晕
     */
    public static final int FLAG_INEVITABLE_STUNNED = 1 << 10;
    /**
     * 攻击计算类型:百分比计算伤害
     */
    public static final int FLAG_PERCENTAGE_DAMAGE = 1 << 11;
    /**
     * 攻击计算类型:计算格挡
     */
    public static final int FLAG_CACLU_BLOCKRATE = 1 << 12;

    /*
    * 默认保存的基本信息索引
    */
    public static final byte[] DEFAULT_SAVE_INFO_BASEINFO = {BASEINFO_FLAG, BASEINFO_FLAG_EX,
            BASEINFO_STATE, BASEINFO_LAYER, BASEINFO_DATA_ID, BASEINFO_ACTION_ID,
            BASEINFO_X, BASEINFO_Y, BASEINFO_Z, BASEINFO_DIR, BASEINFO_MOVE_SPEED, BASEINFO_MOVE_DIR,
            BASEINFO_BINDING_VALUE, BASEINFO_BINDING_PRIORITY, BASEINFO_GRAVITY_RESISTANCE};

    /**
     * 角色精确盒碰撞对象
     */
    private static PreciseColBox preciseCollisionBox = new PreciseColBox();
    /**
     * Shared by every actor. checkPreciseCollisionWithActors copies its own precise box here
     * before the scan, so the box stays fixed while other actors' boxes are fetched in the loop.
     */
    private static Rectangle s_TempRectangle = new PreciseColBox();

    /**
     * False from construction and set to true only as the last step of dispose, so isDisposed
     * reports whether cleanup has finished.
     */
    private boolean isDisposed;

    /**
     * 基本信息
     */
    public short baseInfos[];//保存
    /**
     * 角色属性
     */
    public int[] properties;//保存
    /**
     * 自定义数据
     */
    public int[] customDatas;//保存
    /**
     * 角色/战场自定义统一属性
     */
    public int[] unifiedCustomDatas;//保存
    /**
     * 动画文件Animation
     */
    private Animation animation;
    /**
     * 动画播放器AnimationPlayer
     */
    private AnimationPlayer animationPlayer;
    /**
     * 当前场景
     */
    private Scene scene;
    /**
     * 临时矩形
     */
    private PreciseColBox tempRectangle;
    /**
     * 切入状态标识
     */
    private short cutInState;
    /**
     * 切出状态标识
     */
    private short cutOutState;
    /**
     * 优先状态
     */
    private short priorState;
    /**
     * collision
     */
    private int collision;
    /**
     * 移动速度
     */
    private short moveSpeed;//保存

    /**
     * 攻击方式:攻击类型/对象(需要保存)
     */
    private short attackFlag;//保存

    /**
     * Script逻辑对象
     */
    private ScriptLogic scriptLogic;
    /**
     * 场景动画聚合
     */
    private SceneAddin sceneAddin;

    /**
     * 攻击计数回调委托
     */
    private AttackCountCallback attackCountCallback;
    /**
     * 行动状态映射表
     */
    private short[][] actionStateMap;
    /**
     * 状态标志表
     */
    private short[] stateIgnoreMap;

    /**
     * 状态类型表
     */
    private byte[] stateTypeMap;

    /**
     * 移动路径
     */
    private Path path;

    /**
     * 移动索引
     */
    private int pathPointIndex;
    /**
     * 移动是否结束
     */
    private boolean isPathMoveOver;
    /**
     * 触摸状态
     */
    private byte touchState;
    /*
    * AI对象
    */
    private AI ai;

    /**
     * Maps a source MLG id to its replacement. It is created lazily by replaceMLG, and while it is
     * null updateMLGs does nothing.
     */
    private HashIntMap replaceMLGMap;
    /**
     * Module id remapping. It is filled only by the four-argument replaceMLG and is applied only
     * to modules whose MLG id was replaced.
     */
    private HashIntMap replaceModuleMap;
    /**
     * One entry per action of the animation. An entry turns true once that action's frames have
     * been rewritten, so each action is rewritten at most once until a new mapping or a new
     * animation resets every entry to false.
     */
    private boolean[] actionMLGReplaced;
    /**
     * Remembers a module's original MLG id before updateMLGs overwrites it. Later lookups then map
     * from the original id rather than from the already-replaced one.
     */
    private HashMap<Module, Short> moduleSrcMLGIDMap;
    /**
     * Substitution table consulted by getReplaceActor. A missing key returns the actor that was
     * asked for.
     */
    private HashMap<Actor, Actor> replaceActorsMap;
    /**
     * Fetched once from the engine singleton in the constructor. It supplies the level-gap dodge,
     * block, resilience and defence tuning and the defence adjustment value used by the damage
     * formulas.
     */
    protected GameDataAddin gamedataAddin;

    /**
     * 数字文本
     */
    private DigitalTextObject[] digitalTextObjects;
    /**
     * 数字文本数量
     */
    private short digitalTextCount = 0;
    /*
    * 颜色
    */
    private int hue;
    /*
    * 颜色持续时间
    */
    private byte hueDuration;

    /**
     * Passed to the graphics object by beginRender before every actor draw and reset to -1 by
     * endRender. The initial -1 is the same value endRender restores.
     */
    private int shaderId = -1;
    /**
     * 清除
     */
    private boolean isClear;

    /**
     * -1 marks "no parent". The constructor and initialize both write it, so reinitialising an
     * actor drops any earlier parent.
     */
    public short parentActorId;//保存
    /*
    * 特殊数据不需要保存
    */
    private int specialdata_dpf;
    /**
     * Damage of the last hit taken this frame, written by doInjuriesLogic. It is readable through
     * SPECIALDATA_INJURIESVALUE until logicEnd zeroes it.
     */
    private int specialdata_injuriesValue;
    /**
     * Horizontal distance from the attack box centre to this actor's collision box centre, written
     * onto the target by doAttackLogic. logicEnd resets it to Short.MAX_VALUE, which therefore
     * reads as "not hit this frame".
     */
    private short specialdata_beAttackedDistanceH;
    /**
     * Vertical counterpart of the horizontal hit distance, with the same Short.MAX_VALUE reset in
     * logicEnd.
     */
    private short specialdata_beAttackedDistanceV;
    /**
     * Signed pixel step of the last horizontal move made by moveAStepTowards. logicBegin zeroes
     * it, so scripts see 0 when the actor did not move along that axis this frame.
     */
    private short specialdata_xSpeed;
    /**
     * Signed pixel step of the last vertical move, reset by logicBegin like the horizontal step.
     */
    private short specialdata_ySpeed;
    /**
     * HP to be gained from life steal. It is summed on the attacker by doInjuriesLogic, added to
     * HP by delayLogic and zeroed in logicBegin.
     */
    private int specialdata_stealHP;
    /**
     * MP this actor lost to a steal this frame. It is read through SPECIALDATA_STEALMP and cleared
     * by logicEnd.
     */
    private int specialdata_beStealedMP;
    /**
     * Reflected damage this attacker took this frame. It accumulates over several hits and is
     * cleared by logicBegin.
     */
    private int specialdata_damageReturn;
    /**
     * Healing received from the last increase-HP hit. logicEnd clears it.
     */
    private int specialdata_beIncreasedHP;
    /**
     * Attack flag id copied from the attack data of the last hit. logicEnd resets it to 0.
     */
    private short specialdata_attackFlagID;
    /**
     * 角色名字
     */
    private String name;
    /**
     * 名字颜色
     */
    private int nameColor;
    /**
     * 名字字型
     */
    private byte nameFontType;
    /**
     * 名字大小
     */
    private byte nameFontSize;
    /*
    * 角色名位置位移
    */
    private short offsetNameX;
    /**
     * The name is drawn at the painted origin plus offsetNameX and offsetNameY, so these shift the
     * name label without moving the actor.
     */
    private short offsetNameY;

    /**
     * 标记
     */
    private Object tag;
    /*
    * 动作效果:僵直时间
    */
    private short stiffnessTime;

    /**
     * 粒子效果
     */
    private ParticleEffectObject particleEffectObject;
    /**
     * 避免攻击的角色列表
     */
    public List<Short> avoidAttackActors;

    /**
     * 帧延迟列表
     */
    private HashIntMap frameDelayMap;

    /**
     * 持续攻击列表
     */
    private List<ContinuousAttackObject> continuousAttackObjects;
    /*
    * Buff列表
    */
    private List<Buff> buffs;

    /**
     * 缩放比例
     */
    private float scaleX = 1.0f;
    /**
     * Target scale. curScaleX and curScaleY step toward it during updateAnimation and snap to it
     * once scaleTime reaches 0.
     */
    private float scaleY = 1.0f;
    /**
     * 当前缩放比例
     */
    private float curScaleX = 1.0f;
    /**
     * Scale actually handed to the animation player when painting. It differs from the target only
     * while a timed scale change is running.
     */
    private float curScaleY = 1.0f;
    /**
     * 缩放增量
     */
    private float scaleXIncrement = 0.0f;
    /**
     * Per-frame step added to curScaleY, computed by setScale as (target - previous target) /
     * frames.
     */
    private float scaleYIncrement = 0.0f;

    /**
     * 缩放剩余时间
     */
    private short scaleTime;

    /*
    * 技能数据
    */
    private Skill skill;
    /**
     * Level passed to skill.getProperty whenever a skill value is looked up.
     */
    private short skillLevel;
    /**
     * Chooses between replacing (true) and adding to (false) the actor's own property value in
     * getAttackPropertyWithSkill.
     */
    private boolean skillReplaceActorProperties;

    /**
     * Needs a non-null sceneAddin because it reads the animation project here. baseInfos is not
     * allocated yet, so initialize must run before any method that touches the arrays.
     */
    protected Actor(SceneAddin sceneAddin) {
        this.sceneAddin = sceneAddin;
        //默认为没有父角色
        parentActorId = -1;
        // One rectangle per actor. Every box getter copies its result into it, so a caller must
        // copy a returned box before calling another getter on the same actor.
        tempRectangle = new PreciseColBox();
        this.animationPlayer = new AnimationPlayer(sceneAddin.getAnimationProject());
        // Taken from the engine singleton, which therefore has to exist before any actor is built.
        gamedataAddin = JsGameEngine.getInstance().getGameDataAddin();
        //初始化优先状态为－1
        priorState = -1;
        isDisposed = false;
        //默认触摸状态
        touchState = 1;
    }

    protected SceneAddin getSceneAddin() {
        return sceneAddin;
    }

    @Override
    public AnimationProject getAnimationProject() {
        // Returns null when no scene addin is attached instead of failing.
        if (sceneAddin != null) {
            return sceneAddin.getAnimationProject();
        }
        return null;
    }

    /**
     * Loads a saved or template record. Arrays of the right length are adopted by reference, so
     * later writes to the actor also change the caller's arrays. Shorter arrays are copied into
     * place. After the data is in, the state, action and AI tables for the stored animation are
     * loaded and the gravity and destination fields are reset to the stored position.
     */
    public void initialize(short[] actorBaseInfo,
                           int[] actorCustomData,
                           int[] actorUnifiedCustomData) throws Exception {
        parentActorId = -1;
        // A short record is copied over the start of the existing array, or over a fresh zeroed
        // array of BASEINFO_LENGTH. For example, 20 incoming values fill slots 0 to 19 and slots
        // 20 to 26 keep their previous or zero values.
        if (actorBaseInfo.length < BASEINFO_LENGTH) {
            if (this.baseInfos == null) {
                this.baseInfos = new short[BASEINFO_LENGTH];
            }
            System.arraycopy(actorBaseInfo, 0,
                    this.baseInfos, 0, actorBaseInfo.length);
        } else if (actorBaseInfo.length == BASEINFO_LENGTH) {
            // Same length: the array itself is kept, not a copy.
            this.baseInfos = actorBaseInfo;
        }

        //长度不一致时只复制重叠部分
        if ((this.customDatas == null || actorCustomData == null) || (actorCustomData.length == this.customDatas.length)) {
            // Taken when either side is null or the lengths match. A null argument therefore sets
            // customDatas to null.
            this.customDatas = actorCustomData;
        } else {
            // For example, an existing length of 8 and an incoming length of 5 copy 5 values and
            // leave indices 5 to 7 unchanged.
            System.arraycopy(actorCustomData, 0, this.customDatas, 0, Math.min(actorCustomData.length, this.customDatas.length));
        }

        if ((this.unifiedCustomDatas == null || actorUnifiedCustomData == null) || (actorUnifiedCustomData.length == this.unifiedCustomDatas.length)) {
            // Same adopt-or-copy rule as the custom data above, applied to the unified custom
            // data.
            this.unifiedCustomDatas = actorUnifiedCustomData;
        } else {
            System.arraycopy(actorUnifiedCustomData, 0, this.unifiedCustomDatas, 0,
                    Math.min(actorUnifiedCustomData.length, this.unifiedCustomDatas.length));
        }

        // An animation id of -1 means the actor has no animation. The state tables, action map and
        // AI are then left as they were.
        short animationId = this.baseInfos[Actor.BASEINFO_ANIMATION_ID];
        if (animationId != -1) {
            this.stateTypeMap = sceneAddin.getStateTypeMap(animationId);
            this.stateIgnoreMap = sceneAddin.getStateFlagMap(animationId);
            this.actionStateMap = sceneAddin.getActionStateMap(animationId);
            this.ai = sceneAddin.getAIAddin().loadAI(animationId);
            // Picks the action for the stored state and direction and restarts playback from its
            // beginning.
            setActionMap(true);
        }
        // 重置重力状态
        resetGravityState();

        // Seeds the destination fields with the stored position so the first move or gravity step
        // starts from where the record placed the actor.
        dstX = this.baseInfos[BASEINFO_X];
        dstY = this.baseInfos[BASEINFO_Y];
        dstZ = this.baseInfos[BASEINFO_Z];
    }

    /**
     * 重置重力状态
     */
    @Override
    public void resetGravityState() {
        // The superclass reset runs first, then the height is cleared, so any Z value read from a
        // saved record is discarded.
        super.resetGravityState();
        this.baseInfos[BASEINFO_Z] = 0;
    }

    /**
     * 初始化数字文本对象
     */
    public void initializeDigitalTextObjects(int digitalCount) {
        // The objects exist only if FLAG_SHOW_DIGITAL is already set when this runs. Without it
        // digitalTextObjects stays null and addDigital returns early.
        if (checkFlag(FLAG_SHOW_DIGITAL)) {
            digitalTextObjects = new DigitalTextObject[digitalCount];
            for (int index = 0; index < digitalCount; index++) {
                digitalTextObjects[index] = new DigitalTextObject();
            }
        }
    }

    /**
     * 初始化动画（动画为空时重新获取）
     */
    public void initializeAnimation() {
        // Lazy: an animation that is already set is kept even if the animation id has changed
        // since.
        if (animation == null) {
            resetAnimation();
        }
    }

    public void resetAnimation() {
        // Looks up the animation by the id stored in baseInfos. For a skeletal animation this also
        // rebinds the player's skeleton.
        animation = getAnimation(baseInfos[BASEINFO_ANIMATION_ID]);
    }

    public void initializeAI() {
        // AI is loaded by initialize only when the animation id is not -1. A null AI is skipped
        // here and in logic.
        if (ai != null) {
            ai.initialize(this);
        }
    }

    public AI getAI() {
        return ai;
    }

    public void setSkill(Skill skill, short skillLevel, boolean skillReplaceActorProperties) {
        this.skill = skill;
        this.skillLevel = skillLevel;
        if (this.skill != null) {
            // Writes the skill-adjusted pools back into properties. Max values are computed before
            // current values, so each current value is paired with its new maximum.
            this.properties[PROPERTY_MAXHP] = getAttackPropertyWithSkill(PROPERTY_MAXHP);
            this.properties[PROPERTY_HP] = getAttackPropertyWithSkill(PROPERTY_HP);
            this.properties[PROPERTY_MAXMP] = getAttackPropertyWithSkill(PROPERTY_MAXMP);
            this.properties[PROPERTY_MP] = getAttackPropertyWithSkill(PROPERTY_MP);
            this.properties[PROPERTY_SHIELD] = getAttackPropertyWithSkill(PROPERTY_SHIELD);
        }
        // Stored after the pools are recomputed above.
        this.skillReplaceActorProperties = skillReplaceActorProperties;
    }

    @Override
    public int getAttackPropertyWithSkill(int propertyIndex) {
        // Starts from the stored property. Percent values are in ten-thousandths. For a base of
        // 1000 and a skill value of 500: add mode with percent gives 1000 + 1000*500/10000 = 1050,
        // replace mode with percent gives 50, add mode with a flat value gives 1500, replace mode
        // with a flat value gives 500.
        int value = this.properties[propertyIndex];
        if (skill != null) {
            if (skillReplaceActorProperties) {
                if (skill.isValue2Percent(propertyIndex)) {
                    //万分比
                    value = (value * skill.getProperty(propertyIndex, skillLevel)) / 10000;
                } else {
                    value = skill.getProperty(propertyIndex, skillLevel);
                }
            } else {
                if (skill.isValue2Percent(propertyIndex)) {
                    //万分比
                    value += (value * skill.getProperty(propertyIndex, skillLevel)) / 10000;
                } else {
                    value += skill.getProperty(propertyIndex, skillLevel);
                }
            }
        }
        return value;
    }

    public void setName(String actorName, long color, byte fontSize, short offsetX, short offsetY) {
        // Delegates with font type 0.
        setName(actorName, color, (byte) 0, fontSize, offsetX, offsetY);
    }

    /**
     * 设置角色名字
     *
     * @param actorName 角色名字
     * @param color     颜色
     * @param fontType  字体类型
     * @param fontSize  字体大小
     * @param offsetX   偏移X
     * @param offsetY   偏移Y
     */
    public void setName(String actorName, long color, byte fontType, byte fontSize, short offsetX, short offsetY) {
        if (actorName == null) {
            this.name = null;
        } else {
            // A non-null name is passed through GameUtils.replacePlayerName before it is stored. A
            // null name clears the stored name, and paint then skips drawing it.
            this.name = GameUtils.replacePlayerName(actorName);
        }
        // The long colour is narrowed to its low 32 bits.
        this.nameColor = (int) color;
        this.nameFontType = fontType;
        this.nameFontSize = fontSize;
        this.offsetNameX = offsetX;
        this.offsetNameY = offsetY;
    }

    /**
     * 添加避免攻击的角色
     *
     * @param actorAnimationId
     */
    public void addAvoidAttackActor(short actorAnimationId) {
        if (avoidAttackActors == null) {
            avoidAttackActors = new ArrayList<Short>();
        }
        // The contains check keeps animation ids unique in the list.
        if (!avoidAttackActors.contains(actorAnimationId)) {
            avoidAttackActors.add(actorAnimationId);
        }
    }

    /**
     * 移除避免攻击的角色
     *
     * @param actorAnimationId
     */
    public void removeAvoidAttackActor(short actorAnimationId) {
        if (avoidAttackActors != null) {
            // The cast makes this call List.remove(Object), removing the matching id. Without it
            // the short would widen to int and remove by list index.
            avoidAttackActors.remove((Short) actorAnimationId);
        }
    }

    /**
     * 清空避免攻击角色列表
     */
    public void clearAvoidAttackActor() {
        if (avoidAttackActors != null) {
            avoidAttackActors.clear();
        }
    }

    /**
     * @param text         内容
     * @param color        颜色
     * @param outlineColor 描边颜色
     * @param fontSize     大小
     * @param offsetX      偏移X
     * @param offsetY      偏移Y
     * @param movedX       移动X
     * @param movedY       移动Y
     */
    public void addTipsText(String text, long color, long outlineColor, byte fontSize,
                            short offsetX, short offsetY, short movedX, short movedY) {
        // Delegates with font type 0.
        addTipsText(text, color, outlineColor, (byte) 0, fontSize, offsetX, offsetY, movedX, movedY);
    }

    /**
     * @param text         内容
     * @param color        颜色
     * @param outlineColor 描边颜色
     * @param fontType     字体类型
     * @param fontSize     大小
     * @param offsetX      偏移X
     * @param offsetY      偏移Y
     * @param movedX       移动X
     * @param movedY       移动Y
     */
    public void addTipsText(String text, long color, long outlineColor, byte fontType, byte fontSize,
                            short offsetX, short offsetY, short movedX, short movedY) {
        // The tip is anchored at X and at Y plus Z. Z is zero or negative, so a raised actor's tip
        // appears above it.
        sceneAddin.getTipsTextManager()
                .add(baseInfos[BASEINFO_X], baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z],
                        text, color, outlineColor, fontType, fontSize, offsetX, offsetY, movedX, movedY);
    }

    /**
     * 设置标记
     *
     * @param tag 标记
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 设置缩放比例
     *
     * @param scaleX     缩放比例:X
     * @param scaleY     缩放比例:Y
     * @param scaleFrame 缩放时长(帧)
     */
    public void setScale(float scaleX, float scaleY, short scaleFrame) {
        // The increments start from the previous target, not the current interpolated scale. Going
        // from 1.0 to 2.0 over 10 frames gives an increment of 0.1 per frame, curScale restarts at
        // 1.0 and updateAnimation adds 0.1 each frame until scaleTime runs out.
        scaleXIncrement = (scaleX - this.scaleX) / scaleFrame;
        scaleYIncrement = (scaleY - this.scaleY) / scaleFrame;
        this.curScaleX = this.scaleX;
        this.curScaleY = this.scaleY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleTime = scaleFrame;
    }

    /**
     * 进入僵直效果
     *
     * @param stiffnessTime 僵直时长
     */
    public void attackStiffness(short stiffnessTime) {
        //只保留较长的僵直时间
        if (stiffnessTime > this.stiffnessTime) {
            this.stiffnessTime = stiffnessTime;
        }
    }

    public short getAttackStiffnessTime() {
        return stiffnessTime;
    }

    public void stiffnessLogic() {
        // Counts down once per call and stops at 0. attackStiffness can only raise the value, so
        // the longest pending stiffness wins.
        if (stiffnessTime > 0) {
            stiffnessTime--;
        }
    }

    @Override
    public boolean flipX() {
        // Direction 3 is "right" in setDirection's numbering, and only that direction is drawn
        // mirrored.
        return baseInfos[BASEINFO_DIR] == 3;
    }

    /**
     * 设置动画ID
     *
     * @param animationId 动画ID
     */
    public final void setAnimationId(short animationId) {
        // Switches the animation object and the tables loaded for the given id.
        this.animation = getAnimation(animationId);
        if (replaceMLGMap != null) {
            // Replacement mappings refer to modules of the old animation, so they are dropped and
            // every action is marked as not yet rewritten.
            replaceMLGMap.clear();
            if (replaceModuleMap != null) {
                replaceModuleMap.clear();
            }
            Arrays.fill(actionMLGReplaced, false);
        }
        stateTypeMap = sceneAddin.getStateTypeMap(animationId);
        stateIgnoreMap = sceneAddin.getStateFlagMap(animationId);
        actionStateMap = sceneAddin.getActionStateMap(animationId);
        // Restarts playback but keeps the stored action id. The next setState or setDirection
        // picks the action from the new table.
        resetActionPlay();
    }

    /**
     * 获取动画
     *
     * @return 角色动画
     */
    public final Animation getAnimation() {
        return animation;
    }

    private final Animation getAnimation(short animationId) {
        // -1 yields null. Other ids index the project's animation array directly, so an
        // out-of-range id throws.
        if (animationId != -1) {
            Animation animation = sceneAddin.getAnimationProject().getAnimations()[animationId];
            // 类型1为骨骼动画
            if (animation != null && animation.getType() == Animation.SPINE_ANIMATION) {
                // Side effect: a skeletal animation rebinds this actor's player, including when
                // the lookup only serves a UI draw.
                animationPlayer.setSkeleton(animation.getSpineAnimation());
            }
            return animation;
        }
        return null;
    }

    /**
     * 设置角色基本信息
     *
     * @param baseInfoIndex BaseInfo索引
     * @param value         要设置的值
     */
    public void setBaseInfo(int baseInfoIndex, short value) {
        // Only the cases below are writable. Any other index, including the animation and action
        // ids, is ignored. SHOW_* indices are aliases that overlap real slots, so they must go
        // through this switch rather than straight into the array.
        switch (baseInfoIndex) {
            case BASEINFO_LAYER:
                baseInfos[baseInfoIndex] = value;
                break;

            case BASEINFO_X: {
                Map map = getMap();
                // Clamped to 0 to map width inclusive. setXY clamps to width - 1 instead, so a
                // value of exactly the width is kept here. For example, 5000 on a 2000-wide map
                // becomes 2000.
                if (value < 0) {
                    value = 0;
                } else if (value > map.getWidth()) {
                    value = (short) map.getWidth();
                }
                // Clears the actor-layer mark at the old position before moving. The new position
                // is not marked here.
                clearActorLayerDataByCurrentXY();
                baseInfos[baseInfoIndex] = value;
            }
            break;

            case BASEINFO_Y: {
                Map map = getMap();
                if (value < 0) {
                    value = 0;
                } else if (value > map.getHeight()) {
                    value = (short) map.getHeight();
                }
                clearActorLayerDataByCurrentXY();
                baseInfos[baseInfoIndex] = value;
            }
            break;

            case BASEINFO_STATE:
                // Negative or out-of-table states are dropped silently rather than passed to
                // setState.
                if (value < 0 || value >= actionStateMap.length) {
                    break;
                }
                setState(value);
                break;

            case BASEINFO_DIR:
                // Accepts 0 to 6. setDirection acts on 0 to 4 and 6, so 5 is accepted here and
                // then ignored.
                if (value >= 0 && value <= 6) {
                    setDirection((byte) value, false);
                }
                break;

            case BASEINFO_MOVE_SPEED:
                // Writes both the runtime field read by moveAStepTowards and the stored value read
                // by linearMove.
                setMoveSpeed(value);
                baseInfos[BASEINFO_MOVE_SPEED] = value;
                break;

            case BASEINFO_MOVE_DIR:
                // Only the four cardinal move directions, 0 to 3, are accepted.
                if (value >= 0 && value < 4) {
                    setMoveDir((byte) value);
                }
                break;

            case BASEINFO_X_IN_CAMERA:
                getMap().clearActorLayerData(baseInfos[BASEINFO_X], baseInfos[BASEINFO_Y]);
                // Camera-relative X becomes a map position by adding the camera left edge. setXY
                // then clamps it to the map.
                setXY((short) (Map.getCameraLeft() + value), baseInfos[BASEINFO_Y]);
                break;
            case BASEINFO_Y_IN_CAMERA:
                getMap().clearActorLayerData(baseInfos[BASEINFO_X], baseInfos[BASEINFO_Y]);
                setXY(baseInfos[BASEINFO_X], (short) (Map.getCameraTop() + value));
                break;
            case BASEINFO_SHOW_Z:
                //高度的值只允许为负值
                if (value > 0) {
                    // A positive height becomes 0, so the actor can be lifted but never placed
                    // below the ground.
                    value = 0;
                }
                baseInfos[BASEINFO_Z] = value;
                break;
            case BASEINFO_SHOW_BINDING_VALUE:
                // SHOW_BINDING_VALUE (23) is redirected to the stored binding slot (21), which is
                // why the alias cannot be written into the array directly.
                baseInfos[BASEINFO_BINDING_VALUE] = value;
                break;
            case BASEINFO_SHOW_BINDING_PRIORITY:
                baseInfos[BASEINFO_BINDING_PRIORITY] = value;
                break;
            case BASEINFO_SHOW_GRAVITY_RESISTANCE:
                baseInfos[BASEINFO_GRAVITY_RESISTANCE] = value;
                break;
            default:
                break;
        }
    }

    /**
     * 增加角色基本信息
     *
     * @param baseInfoIndex baseInfoIndex
     * @param addValue      addValue
     */
    public void addBaseInfo(int baseInfoIndex, short addValue) {
        // Reads the raw array slot, adds, truncates to short, and routes the result through
        // setBaseInfo so the same clamping and side effects apply. For example, X 100 plus 20
        // becomes setBaseInfo(X, 120).
        this.setBaseInfo(baseInfoIndex, (short) (this.baseInfos[baseInfoIndex] + addValue));
    }

    /**
     * 设置角色属性
     *
     * @param propertyIndex propertyIndex
     * @param value         value
     * @param isDisplay     isDisplay
     */
    public void setProperty(int propertyIndex, int value, boolean isDisplay) {
        // The old value is captured so the displayed digit shows the requested change.
        int preValue = this.properties[propertyIndex];
        switch (propertyIndex) {
            case PROPERTY_HP:
                if (isDisplay) {
                    // The digit shows the requested delta, not the clamped one. With HP 90 and max
                    // 100, setting 130 displays +40 while adjustHP stores 100.
                    addPropertyDigital(propertyIndex, value - preValue);
                }
                this.properties[propertyIndex] = value;
                adjustHP();
                break;

            case PROPERTY_MAXHP:
                this.properties[propertyIndex] = value;
                // Lowering the maximum also lowers current HP to it.
                adjustHP();
                break;

            case PROPERTY_MP:
                if (isDisplay) {
                    addPropertyDigital(propertyIndex, value - preValue);
                }
                this.properties[propertyIndex] = value;
                adjustMP();
                break;

            case PROPERTY_MAXMP:
                this.properties[propertyIndex] = value;
                adjustMP();
                break;

            case PROPERTY_MONEY:
                if (isDisplay) {
                    addPropertyDigital(propertyIndex, value - preValue);
                }
                this.properties[propertyIndex] = value;
                break;

            default:
                this.properties[propertyIndex] = value;
                break;
        }
        // Sent for every write, including writes that change nothing. notifyUpdateUI is an empty
        // hook here.
        notifyUpdateUI(DATA_TYPE_PROPERTY, propertyIndex);
    }

    /**
     * 设置特殊数据
     *
     * @param specialDataIndex specialDataIndex
     * @param value            value
     */
    public void setSpecialData(int specialDataIndex, int value) {
        // Only the three digital entries are writable, and each goes through setProperty with
        // display on. Other indices are ignored.
        switch (specialDataIndex) {
            case SPECIALDATA_PROPERTY_HP_DIGITAL:
                setProperty(PROPERTY_HP, value, true);
                break;
            case SPECIALDATA_PROPERTY_MP_DIGITAL:
                setProperty(PROPERTY_MP, value, true);
                break;
            case SPECIALDATA_PROPERTY_MONEY_DIGITAL:
                setProperty(PROPERTY_MONEY, value, true);
                break;
        }
    }

    /**
     * 获取特殊数据
     *
     * @param specialDataIndex specialDataIndex
     * @return
     */
    public int getSpecialData(int specialDataIndex) {
        switch (specialDataIndex) {
            case SPECIALDATA_DPF:
                return specialdata_dpf;
            case SPECIALDATA_PROPERTY_HP_DIGITAL:
                return properties != null ? properties[PROPERTY_HP] : 0;
            case SPECIALDATA_PROPERTY_MP_DIGITAL:
                return properties != null ? properties[PROPERTY_MP] : 0;
            case SPECIALDATA_PROPERTY_MONEY_DIGITAL:
                return properties != null ? properties[PROPERTY_MONEY] : 0;
            case SPECIALDATA_INJURIESVALUE:
                return specialdata_injuriesValue;
            case SPECIALDATA_BEATTACKEDDISTANCE_H:
                return specialdata_beAttackedDistanceH;
            case SPECIALDATA_BEATTACKEDDISTANCE_V:
                return specialdata_beAttackedDistanceV;
            case SPECIALDATA_X_SPEED:
                return specialdata_xSpeed;
            case SPECIALDATA_Y_SPEED:
                return specialdata_ySpeed;
            case SPECIALDATA_STEALHP:
                return specialdata_stealHP;
            case SPECIALDATA_STEALMP:
                return specialdata_beStealedMP;
            case SPECIALDATA_DAMAGERETURN:
                return specialdata_damageReturn;
            case SPECIALDATA_INCREASEHP:
                return specialdata_beIncreasedHP;
            case SPECIALDATA_RECOVERHP:
                // Derived on each read. MAXHP 2000 with RECOVER_HP 500 (ten-thousandths) gives
                // 2000*500/10000 = 100.
                return properties != null ? properties[PROPERTY_MAXHP] * properties[PROPERTY_RECOVER_HP] / 10000 : 0;
            case SPECIALDATA_RECOVERMP:
                return properties != null ? properties[PROPERTY_MAXMP] * properties[PROPERTY_RECOVER_MP] / 10000 : 0;
            case SPECIALDATA_ATTACKFLAGID:
                return specialdata_attackFlagID;

            default:
                break;
        }
        // Unknown indices read as 0.
        return 0;
    }

    /**
     * 角色属性数字文本
     *
     * @param propertyIndex 属性索引
     * @param value         数值
     */
    public void addPropertyDigital(int propertyIndex, int value) {

    }

    /**
     * 设置角色属性
     *
     * @param propertyIndex propertyIndex  属性索引
     * @param value         value          数值
     */
    public void setProperty(int propertyIndex, int value) {
        // Shorthand that writes without showing a digit.
        this.setProperty(propertyIndex, value, false);
    }

    /**
     * 修改属性值
     *
     * @param propertyIndex propertyIndex 属性索引
     * @param addValue      addValue      数值
     */
    public void addProperty(int propertyIndex, int addValue) {
        // Shorthand that adds without showing a digit.
        this.addProperty(propertyIndex, addValue, false);
    }

    /**
     * 修改属性值
     *
     * @param propertyIndex propertyIndex 属性索引
     * @param addValue      addValue      数值
     * @param isDisplay     isDisplay
     */
    public void addProperty(int propertyIndex, int addValue, boolean isDisplay) {
        if (propertyIndex == PROPERTY_LEVEL && addValue == 0) { //等级增加0时不处理
            return;
        }
        // Reads the current value, adds, and lets setProperty clamp HP or MP and notify the UI.
        setProperty(propertyIndex, this.properties[propertyIndex] + addValue, isDisplay);
    }

    /**
     * 调整HP
     */
    public final void adjustHP() {
        // Keeps HP within 0 to MAXHP. Call it after MAXHP changes so that HP follows.
        if (this.properties[PROPERTY_HP] < 0) {
            this.properties[PROPERTY_HP] = 0;
        } else if (this.properties[PROPERTY_HP] > this.properties[PROPERTY_MAXHP]) {
            this.properties[PROPERTY_HP] = this.properties[PROPERTY_MAXHP];
        }
    }

    /**
     * 调整MP
     */
    public final void adjustMP() {
        // Same clamp for MP against MAXMP.
        if (this.properties[PROPERTY_MP] < 0) {
            this.properties[PROPERTY_MP] = 0;
        } else if (this.properties[PROPERTY_MP] > this.properties[PROPERTY_MAXMP]) {
            this.properties[PROPERTY_MP] = this.properties[PROPERTY_MAXMP];
        }
    }

    /**
     * 调整HP/MP
     */
    public final void adjustHPMP() {
        this.adjustHP();
        this.adjustMP();
    }

    /**
     * 设置移动速度
     *
     * @param moveSpeed moveSpeed
     */
    public final void setMoveSpeed(short moveSpeed) {
        // Writes only the runtime field. The stored BASEINFO_MOVE_SPEED is untouched, and
        // linearMove reads the stored value.
        this.moveSpeed = moveSpeed;
    }

    /**
     * 获取当前移动速度
     *
     * @return
     */
    public final short getMoveSpeed() {
        return this.moveSpeed;
    }

    /**
     * 设置移动方向
     *
     * @param moveDir moveDir
     */
    public final void setMoveDir(byte moveDir) {
        // Writes the stored move direction, which moveAStepTowards reads to pick its axis and
        // sign.
        this.baseInfos[BASEINFO_MOVE_DIR] = moveDir;
    }

    /**
     * 获取移动方向
     *
     * @return
     */
    public final short getMoveDir() {
        return this.baseInfos[BASEINFO_MOVE_DIR];
    }

    /**
     * 激活角色
     *
     * @param x           x
     * @param y           y
     * @param xyType      xyType
     * @param dir         dir
     * @param needVisible needVisible
     */
    public void activate(short x, short y, byte xyType, byte dir, boolean needVisible) {
        //1.清除层级坐标
        clearActorLayerDataByCurrentXY();
        // Coordinates are interpreted by xyType. The camera case writes the position without
        // clamping.
        switch (xyType) {
            case XY_TYPE_MAP:
                //通过地图x/y坐标激活
                if ((x == -1) && (y == -1)) {
                    // (-1, -1) keeps the stored position, which is then still clamped by setXY.
                    x = baseInfos[BASEINFO_X];
                    y = baseInfos[BASEINFO_Y];
                }
                setXY(x, y);
                break;

            case XY_TYPE_CAMERA:
                //通过相机xy激活
                baseInfos[BASEINFO_X] = (short) (Map.getCameraLeft() + x);
                baseInfos[BASEINFO_Y] = (short) (Map.getCameraTop() + y);
                break;
        }

        //是否需要激活后可见
        if (needVisible) {
            setFlag(FLAG_VISIBLE);
        } else {
            clearFlag(FLAG_VISIBLE);
        }
        //激活
        setFlag(FLAG_DO_LOGIC);

        // isSetState true restarts the action if the direction changes.
        setDirection(dir, true);
        //相机跟随的角色激活后调整相机
        if (this == scene.getActorCameraFollowed()) {
            scene.adjustCameraXY();
        }
        // Requires setScene to have been called. The scene refreshes its active and draw lists
        // after the flags are in place.
        scene.updateActivateActors();
        scene.updateDrawItemInfo();
    }

    /**
     * 移除某个角色
     */
    public void remove() {
        // Clearing FLAG_VISIBLE also clears the actor-layer mark, through clearFlag's switch.
        clearFlag(FLAG_VISIBLE);
        clearFlag(FLAG_DO_LOGIC);
    }

    /**
     * 设置方向
     *
     * @param dir        dir 0:上,1:下,2:左,3:右,4:随机,6:反向
     * @param isSetState isSetState
     */
    public final void setDirection(byte dir, boolean isSetState) {
        switch (dir) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.setFourDirection(dir, isSetState);
                break;

            case 4:
                // Math.random() is below 1.0, so the cast gives 0 to 3.
                this.setFourDirection((byte) (Math.random() * 4.0), isSetState);
                break;

            case 6:
                // 6 flips the current facing. Values 5 and above 6 fall through and change
                // nothing.
                this.setFourDirection(GameUtils.getOppositeDirection((byte) this.getDirection()), isSetState);
                break;
        }
    }

    private final void setFourDirection(byte dir, boolean isSetState) {
        // Only a real change reapplies the action map, so setting the same direction again does
        // not restart the animation.
        if (this.baseInfos[BASEINFO_DIR] != dir) {
            this.baseInfos[BASEINFO_DIR] = dir;
            setActionMap(isSetState);
        }
    }

    /**
     * 得到反方向
     *
     * @return 方向
     */
    public final byte getBackDirection() {
        switch (this.baseInfos[BASEINFO_DIR]) {
            case 0:
                return 1;
            case 1:
                return 0;
            case 2:
                return 3;
            case 3:
                return 2;
        }
        // -1 when the stored direction is not one of the four cardinal values.
        return -1;
    }


    /**
     * 设置X,Y坐标
     *
     * @param x x
     * @param y y
     */
    @Override
    public final void setXY(int x, int y) {
        Map map = getMap();
        // Without a map the position is left unchanged.
        if (map == null) {
            return;
        }
        // Clamps to 0 to size - 1. On a 640-wide map, 700 becomes 639 and -5 becomes 0. The
        // actor-layer mark is not touched here, so callers clear and re-mark around this call.
        if (x < 0) {
            x = 0;
        } else if (x >= map.getWidth()) {
            x = (short) (map.getWidth() - 1);
        }

        if (y < 0) {
            y = 0;
        } else if (y >= map.getHeight()) {
            y = (short) (map.getHeight() - 1);
        }
        baseInfos[BASEINFO_X] = (short) x;
        baseInfos[BASEINFO_Y] = (short) y;
    }

    /*
    * 获取XY
    */
    @Override
    public final short getX() {
        return baseInfos[BASEINFO_X];
    }

    @Override
    public final short getY() {
        return baseInfos[BASEINFO_Y];
    }

    @Override
    public final short getZ() {
        return baseInfos[BASEINFO_Z];
    }

    /**
     * @return 层级
     */
    public final short getLayer() {
        return baseInfos[BASEINFO_LAYER];
    }

    /**
     * 获取角色保存信息
     *
     * @return 角色信息Bytes
     */
    public abstract byte[][] getSaveInfo();

    public final void setPriorState(short priorState) {
        this.priorState = priorState;
    }

    /**
     * 设置状态
     *
     * @param state 状态
     */
    public final void setState(short state) {
        // A negative state selects the same table row as its absolute value but also forces the
        // action to restart. setState(-3) when already in state 3 still proceeds, because the
        // stored 3 differs from the signed -3.
        short temp = (short) Math.abs(state);
        // The flag table's length is the bounds check for the absolute state.
        if (temp >= stateIgnoreMap.length) {
            return;
        }
        if (Debug.PRINT_ACTOR_STATE) {
            System.out.println(this + " setState=" + state);
        }
        // States flagged STATE_FLAG_IGNORE refuse entry, and the cut-in and cut-out values stay as
        // they were.
        if (checkStateFlag(temp, STATE_FLAG_IGNORE)) {
            return;
        }
        // cutInState keeps the signed request and cutOutState the previous state. scanScript
        // clears both after scanning.
        this.cutInState = state;
        this.cutOutState = baseInfos[BASEINFO_STATE];
        if (cutOutState != state) {
            baseInfos[BASEINFO_STATE] = temp;
            // Guards reading a type for a previous state the current table no longer covers.
            if (cutOutState >= stateIgnoreMap.length) {
                return;
            }
            byte outState = stateTypeMap[cutOutState];
            byte inState = stateTypeMap[temp];
            //目标状态值为负数或状态类型不同时重置动作播放
            setActionMap(state < 0 || outState != inState);
        }
    }

    /**
     * Rewrites the modules of one action's frames to the replacement MLG ids, once per action
     * until actionMLGReplaced is reset. It runs from setAction, so an action is rewritten only
     * when it becomes current.
     */
    private void updateMLGs(short actionId) {
        if (replaceMLGMap != null && !actionMLGReplaced[actionId]) {
            Frame[] frames = animation.getActions()[actionId].getFrames();
            int frameCount = frames.length;
            for (int i = 0; i < frameCount; i++) {
                Module[] modules = frames[i].getModules();
                for (Module module : modules) {
                    int mlgID;
                    // Prefer the recorded original id. After the first rewrite,
                    // module.getSrcMLGID() may no longer be the id the mapping was keyed on.
                    Short srcMlgID = moduleSrcMLGIDMap.get(module);
                    if (srcMlgID != null) {
                        mlgID = (short) replaceMLGMap.get(srcMlgID);
                    } else {
                        mlgID = (short) replaceMLGMap.get(module.getSrcMLGID());
                        if (mlgID != -1) {
                            // Records the original id only when a mapping exists for it.
                            moduleSrcMLGIDMap.put(module, module.getSrcMLGID());
                        }
                    }
                    // A result of -1 leaves the module untouched.
                    if (mlgID != -1) {
                        module.setMLGID((short) mlgID);
                        if (replaceModuleMap != null) {
                            // The module id is remapped as well when module replacements were
                            // registered.
                            module.setModuleID((short) replaceModuleMap.get(module.getModuleID()));
                        }
                    }
                }
            }
            actionMLGReplaced[actionId] = true;
        }
    }

    public final void setPath(short actorPathsAnimationId, short actorPathIndex) {
        // Paths are grouped by an animation id and picked by index. Movement restarts from point
        // 0.
        this.path = this.sceneAddin.getPathAddin().getPaths(actorPathsAnimationId)[actorPathIndex];
        this.pathPointIndex = 0;
        this.isPathMoveOver = false;
    }

    /**
     * Applies one path point per call as an offset from the current position. The index advances
     * before use, so point 0 is never applied. With 4 points, calls use 1, 2 and 3 (marking the
     * move over), then wrap back to 1, so the path loops and isPathMoveOver is true only on the
     * step that used the last point.
     */
    public final void doPathMove() {
        if (this.path != null) {
            this.isPathMoveOver = false;
            short[] xPoints = this.path.getXPoints();
            short[] yPoints = this.path.getYPoints();
            this.pathPointIndex++;
            if (this.pathPointIndex == xPoints.length - 1) {
                this.isPathMoveOver = true;
            } else if (this.pathPointIndex == xPoints.length) {
                this.pathPointIndex = 1;
            } else if (this.pathPointIndex > xPoints.length) {
                return;
            }
            short previousX;
            short previousY;
            dstX = previousX = this.baseInfos[BASEINFO_X];
            dstY = previousY = this.baseInfos[BASEINFO_Y];

            Map map = this.scene.getMap();

            // The cell's layer value is saved before clearing so it can be written back at the new
            // position.
            byte preLayerData = map.getLayerData(Map.MAP_LAYER_ACTOR_DATA, previousX, previousY);
            // Sky-layer actors never write to the actor layer.
            if (this.baseInfos[BASEINFO_LAYER] != LAYER_SKY) {
                this.clearActorLayerDataByCurrentXY();
            }
            dstX += xPoints[this.pathPointIndex];
            dstY += yPoints[this.pathPointIndex];

            boolean isCollision = false;
            if (this.baseInfos[BASEINFO_LAYER] < LAYER_SKY) {
                // Only actors below the sky layer test map collision.
                isCollision = map.isCollision(dstX, dstY, true);
            }
            //非相机跟随的英雄不能移出相机范围
            if ((this instanceof Hero) && (this.getScene().getActorCameraFollowed() != this)) {
                if (!Utils.isPointInRectangle(dstX, dstY, Map.getCameraLeft(), Map.getCameraTop(), Map.getCameraWidth(), Map.getCameraHeight())) {
                    isCollision = true;
                }
            }
            // A blocked step leaves the actor where it was. There is no sliding along one axis.
            if (!isCollision) {
                this.baseInfos[BASEINFO_X] = dstX;
                this.baseInfos[BASEINFO_Y] = dstY;
            }
            if (this.baseInfos[BASEINFO_LAYER] != LAYER_SKY) {
                // Re-marks the actor layer at the final position, moved or not.
                this.setActorLayerDataByCurrentXY(preLayerData);
            }
        }
    }

    public final boolean isPathMoveOver() {
        return this.isPathMoveOver;
    }

    /**
     * 点击判断
     *
     * @param touchEventArgs touchEventArgs
     * @return
     */
    public final boolean isTouched(MouseEventArgs touchEventArgs) {
        // Mouse type selects down, up or drag.
        switch (touchEventArgs.getMouseType()) {
            case 0: // 按下
                if (checkFlag(FLAG_DO_LOGIC)) {
                    // The box is the shared tempRectangle, so shifting it into screen space here
                    // is overwritten by the next box getter call.
                    Rectangle touchRect = getActorTouchBox();
                    if (touchRect != null) {
                        //将地图的坐标转化成屏幕的坐标
                        touchRect.x -= Map.getCameraLeft();
                        touchRect.y -= Map.getCameraTop();
                        if (touchRect.contains(touchEventArgs.getX(), touchEventArgs.getY())) {
                            //主动阻止触摸
                            if (checkFlag(FLAG_BLOCK_TOUCH)) {
                                // The touch is still reported, but the event and touchState are
                                // recorded as "up", so a following drag is rejected.
                                touchEventArgs.setMouseType(1);
                            }
                            touchState = (byte) touchEventArgs.getMouseType();
                            return true;
                        }
                    }
                    return false;
                }
                // Inactive actors ignore presses and fall through to false.
                break;

            case 1: // 抬起
                this.touchState = 1;
                // Releases are accepted by every actor regardless of position.
                return true;

            case 2: // 拖动
                // A drag is accepted only after a press or drag on this same actor.
                if ((touchState == 0
                        || touchState == 2)
                        && checkFlag(FLAG_DO_LOGIC)) {
                    touchState = 2;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 重置触摸状态
     */
    public final void resetTouchState() {
        // 1 is the "up" value used by isTouched, so no drag continues from here.
        touchState = 1;
    }

    /**
     * Script逻辑
     *
     * @param scriptLogic scriptLogic
     */
    public void setScriptLogic(ScriptLogic scriptLogic) {
        this.scriptLogic = scriptLogic;
    }

    /**
     * 执行Script逻辑
     */
    public void doScriptLogic() {
        // Scripts run only while FLAG_IN_SCRIPT is set and a logic object is attached.
        if (this.scriptLogic != null && checkFlag(FLAG_IN_SCRIPT)) {
            this.scriptLogic.execute(this);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void autoMoveLogic() {
    }

    /**
     * 更新当前坐标并更新层级数据
     *
     * @param x
     * @param y
     */
    public void updateXY(short x, short y) {
        // Unlike setXY, the new position is not clamped. The actor-layer value is carried from the
        // old cell to the new one and the destination fields are synced.
        byte preLayerdata = getActorLayerDataByCurrentXY();
        clearActorLayerDataByCurrentXY();
        baseInfos[BASEINFO_X] = x;
        dstX = x;
        baseInfos[BASEINFO_Y] = y;
        dstY = y;
        setActorLayerDataByCurrentXY(preLayerdata);
    }

    /**
     * 获取方向
     *
     * @return 方向
     */
    public final short getDirection() {
        return baseInfos[BASEINFO_DIR];
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public final short getState() {
        return baseInfos[BASEINFO_STATE];
    }

    /**
     * @return 动画ID
     */
    public final short getAnimationId() {
        return baseInfos[BASEINFO_ANIMATION_ID];
    }

    /**
     * 获取角色基本信息
     *
     * @param baseInfoIndex Base Info Index
     * @return 角色基本信息
     */
    public short getBaseInfo(int baseInfoIndex) {
        // Raw slot read. Alias indices such as BASEINFO_SHOW_Z are not translated, so use getData
        // for those.
        return baseInfos[baseInfoIndex];
    }

    /**
     * 获取角色属性
     *
     * @param propertyIndex 索引
     * @return 角色属性
     */
    public int getProperty(int propertyIndex) {
        // -1 when there are no properties, which cannot be told apart from a stored -1.
        if (properties != null) {
            return properties[propertyIndex];
        }
        return -1;
    }

    /**
     * 获取自定义数据
     *
     * @param customDataIndex 自定义数据索引
     * @return 自定义数据
     */
    public int getCustomData(int customDataIndex) {
        // Indices are not checked, so an index outside the array throws.
        return customDatas[customDataIndex];
    }

    /**
     * 设置自定义数据
     *
     * @param customDataIndex customDataIndex
     * @param value           value
     */
    public void setCustomData(int customDataIndex, int value) {
        customDatas[customDataIndex] = value;
    }

    /**
     * 增加自定义数据
     *
     * @param customDataIndex customDataIndex
     * @param addValue        addValue
     */
    public void addCustomData(int customDataIndex, int addValue) {
        // Plain read-add-write with no clamping.
        setCustomData(customDataIndex, customDatas[customDataIndex] + addValue);
    }

    /**
     * 自定义统一属性
     *
     * @param customDataIndex index
     * @return 属性值
     */
    public int getUnifiedCustomDatas(int customDataIndex) {
        return unifiedCustomDatas[customDataIndex];
    }

    public void setUnifiedCustomDatas(int customDataIndex, int value) {
        unifiedCustomDatas[customDataIndex] = value;
    }

    public void addUnifiedCustomData(int customDataIndex, int addValue) {
        // Plain read-add-write on the unified custom data, with no clamping.
        this.setUnifiedCustomDatas(customDataIndex, unifiedCustomDatas[customDataIndex] + addValue);
    }

    /**
     * 根据状态和方向设置动作
     *
     * @param setDefaultState setDefaultState
     */
    private void setActionMap(boolean setDefaultState) {
        //方向防越界,状态防越界
        short direction = getDirection();
        // The table is rows per state and columns per direction, and the entry is the action id. A
        // missing table or an out-of-range state or direction leaves the current action in place.
        short state = getState();
        if (actionStateMap == null || state < 0 || state >= actionStateMap.length
                || direction < 0 || direction >= actionStateMap[state].length) {
            return;
        }
        setAction(actionStateMap[state][direction], setDefaultState);
    }

    /**
     * @return 状态表
     */
    public short[][] getActionStateMap() {
        return actionStateMap;
    }

    /**
     * 设置角色当前动作
     *
     * @param actionId        actionId
     * @param isResetToNormal isResetToNormal
     */
    private void setAction(short actionId, boolean isResetToNormal) {
        // The action id is written before playback is reset and modules are rewritten, so
        // updateMLGs works on the new action.
        this.baseInfos[BASEINFO_ACTION_ID] = actionId;
        if (isResetToNormal) {
            resetActionPlay();
        }
        updateMLGs(actionId);
    }

    /**
     * 重置动作播放器
     */
    public void resetActionPlay() {
        // Restarts the stored action's playback from its first frame.
        this.animationPlayer.resetAsc();
    }

    // ************************************************************************
    // Logic
    // ************************************************************************

    /**
     * 逻辑开始
     */
    public void logicBegin() {
        // Hurt, miss, stun and death states found while resolving hits are queued through
        // setPriorState and only take effect here, at the start of the actor's next logic pass.
        if (priorState != -1) {
            setState(priorState);
            priorState = -1;
        }
        specialdata_dpf = 0;
        specialdata_ySpeed = 0;
        specialdata_xSpeed = 0;
        specialdata_stealHP = 0;
        specialdata_damageReturn = 0;
        // Resets the collision code to 9, the same value isGravityCollision starts from.
        collision = 9;
    }

    /**
     * 逻辑结束
     */
    private void logicEnd() {
        // Hit results stay readable during the logic pass and are cleared once it finishes. The
        // hit distances go back to Short.MAX_VALUE.
        specialdata_beStealedMP = 0;
        specialdata_injuriesValue = 0;
        specialdata_beIncreasedHP = 0;
        specialdata_attackFlagID = 0;
        specialdata_beAttackedDistanceV = Short.MAX_VALUE;
        specialdata_beAttackedDistanceH = Short.MAX_VALUE;
    }

    /**
     * 逻辑(AI更新、持续攻击、Buff)
     */
    public void logic() {
        // Order: AI, subclass hook, continuous attacks, buffs, then logicEnd. AI therefore still
        // sees this frame's hit results before they are cleared.
        if (ai != null) {
            ai.update(this);
        }
        aiLogic_JavaCode();
        continuousAttackLogic();
        buffsLogic();
        logicEnd();
    }

    /**
     * Empty hook for subclass logic, run right after the AI update.
     */
    public void aiLogic_JavaCode() {

    }

    /**
     * 持续攻击逻辑
     */
    private void continuousAttackLogic() {
        if (continuousAttackObjects != null) {
            // Walks backwards so removing an entry by index does not skip the next one.
            int index = continuousAttackObjects.size() - 1;
            while (index > -1) {
                ContinuousAttackObject continuousAttackObject = continuousAttackObjects.get(index);
                // logic() returns true on frames where the object fires a hit.
                if (continuousAttackObject.logic()) {
                    short flag = continuousAttackObject.getAttackFlag();
                    boolean checkMiss = GameUtils.checkFlag(flag, FLAG_CACLU_MISSRATE);
                    // Inverted: defence counts only when FLAG_CACLU_DEFENSE is set.
                    boolean ignoreDefense = !GameUtils.checkFlag(flag, FLAG_CACLU_DEFENSE);
                    boolean hpSteal = GameUtils.checkFlag(flag, FLAG_CACLU_HPSTEAL);
                    boolean damageReturn = GameUtils.checkFlag(flag, FLAG_CACLU_DAMAGE_RETURN);
                    boolean resilience = GameUtils.checkFlag(flag, FLAG_CACLU_RESILIENCE);
                    boolean armorReduction = GameUtils.checkFlag(flag, FLAG_CACLU_ARMOR_REDUCTION);
                    boolean inevitableCrit = GameUtils.checkFlag(flag, FLAG_INEVITABLE_CRIT);
                    boolean inevitableHpSteal = GameUtils.checkFlag(flag, FLAG_INEVITABLE_STEALHP);
                    boolean inevitableStun = GameUtils.checkFlag(flag, FLAG_INEVITABLE_STUNNED);
                    boolean addStealedMp = GameUtils.checkFlag(flag, FLAG_ADD_STEALED_MP);
                    boolean percentDamage = GameUtils.checkFlag(flag, FLAG_PERCENTAGE_DAMAGE);
                    boolean checkBlock = GameUtils.checkFlag(flag, FLAG_CACLU_BLOCKRATE);
                    // 计算自身无敌状态
                    if (checkFlag(FLAG_INVINCIBILITY) || hasBeAttacked(continuousAttackObject.getAttacker(),
                            continuousAttackObject, continuousAttackObject, continuousAttackObject.getAttackValue(), continuousAttackObject.getAffectValue(),
                            continuousAttackObject.getAttackType(), checkMiss, checkBlock, ignoreDefense, hpSteal, damageReturn,
                            resilience, armorReduction, inevitableCrit, inevitableHpSteal, addStealedMp, true, true,
                            inevitableStun, percentDamage, continuousAttackObject.getBeAttackedMissCallback(),
                            continuousAttackObject.getBeAttackedBlockCallback())) {
                        // Also runs for invincible targets, which skip hasBeAttacked. Continuous
                        // hits pass checkCrit and ignoreDirection as true, so they can crit but
                        // never turn the target.
                        continuousAttackObject.getBeAttackedCallback().beAttacked(continuousAttackObject,
                                continuousAttackObject.getAttacker(), this);
                    }
                }
                // 无效实体回收
                if (continuousAttackObject.isClear()) {
                    // Finished objects are dropped whether or not they fired this frame.
                    continuousAttackObjects.remove(index);
                }
                index--;
            }
        }
    }

    @Override
    public void setJumpSpeed(int jumpSpeed) {
        // Jumps are ignored while FLAG_IGNORE_GRAVITY is set.
        if (!checkFlag(FLAG_IGNORE_GRAVITY)) {
            super.setJumpSpeed(jumpSpeed);
        }
    }

    /**
     * 物理判定(仅针对垂直坐标)
     *
     * @param gravity          gravity
     * @param collisionType    collisionType
     * @param isJumpMove       isJumpMove
     * @param jumpLandingSpeed jumpLandingSpeed
     * @param useZ             useZ
     * @return
     */
    @Override
    public boolean isGravityCollision(float gravity,
                                      byte collisionType,
                                      boolean isJumpMove,
                                      float jumpLandingSpeed,
                                      boolean useZ) {
        // Returns true when the fall or jump is stopped. In useZ mode only the height is
        // simulated: dstZ of 0 or more lands at Z 0 (state 0), and a negative dstZ stays airborne
        // (state 1).
        collision = 9;
        Map map = scene.getMap();
        if (useZ) {
            if (dstZ >= 0) {
                this.baseInfos[BASEINFO_Z] = 0;
                dstZ = 0;
                gravityCollisionState = 0;
                return true;
            } else {
                this.baseInfos[BASEINFO_Z] = dstZ;
            }
            gravityCollisionState = 1;
            return false;
        }
        //地图精确碰撞检测标志
        boolean isPreciseCollisionMap = map.checkFlag(Scene.FLAG_PRECISE_COLLISION);

        // The lock-camera rectangle is an extra boundary that actors may not cross from inside.
        Rectangle cullingRect = scene.getLockCameraRange();
        // 记录下重力判断前位置的层数据
        byte preLayerData = map.getLayerData(Map.MAP_LAYER_ACTOR_DATA, this.baseInfos[BASEINFO_X], this.baseInfos[BASEINFO_Y]);

        // 清除之前的层数据
        this.clearActorLayerDataByCurrentXY();
        // 获取碰撞框
        Rectangle actorColRect = getPreciseColBox(dstX, dstY);
        // 检测是否发生越界情况,越界即返回
        if (isGravityMapCollision(actorColRect, map, cullingRect)) {
            return true;
        }
        // Sky actors treat every step as free (1). Others ask the map at the current X and the new
        // Y.
        gravityCollisionState = baseInfos[BASEINFO_LAYER] < LAYER_SKY
                ? map.isCollision(this.baseInfos[BASEINFO_X], dstY, true, collisionType, isJumpMove)
                : (byte) 1;
        boolean isCollideFloor = gravityCollisionState == 0;
        // 2 means a map tile stopped the actor. Otherwise a precise check below may replace it
        // with its own result.
        int collisionFlag = isCollideFloor ? 2 : 1;
        if (isPreciseCollisionMap && !isCollideFloor && (baseInfos[BASEINFO_LAYER] < LAYER_SKY)) {
            // Precise checks run only when the coarse map test found no floor.
            int preciseResult = this.checkPreciseCollision(false, isJumpMove, dstY - this.baseInfos[BASEINFO_Y], cullingRect);
            if (preciseResult != 1) {
                isCollideFloor = true;
                collisionFlag = preciseResult;
            }
        }
        // 相机未跟随英雄时,英雄不能超出相机区域
        if ((this instanceof Hero)
                && !(scene.getActorCameraFollowed() instanceof Hero)
                && (!map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_TOP) && dstY < Map.getCameraTop()
                || !map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_BOTTOM) && dstY > Map.getCameraBottom()
                || !map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_LEFT) && dstX < Map.getCameraLeft()
                || !map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_RIGHT) && dstX > Map.getCameraRight())) {
            isCollideFloor = true;
            collisionFlag = 2;
        }

        // 没有发生碰撞则跌落
        if (!isCollideFloor) {
            // No floor: commit the new Y.
            setXY(this.baseInfos[BASEINFO_X], dstY);
        } else {
            // Combines the cause with a direction bit: 128 when moving down, 32 when moving up.
            // Landing on a tile while falling gives 2|128 = 130.
            this.collision = collisionFlag | (dstY > this.baseInfos[BASEINFO_Y] ? 128 : 32);
            int deltaHeight = 0;
            switch (gravityState) {
                case GRAVITYSTATE_JUMP:
                    if (collisionFlag == 2) {
                        deltaHeight = 1;
                        break;
                    }
                    if (actorColRect != null) {
                        // Jump hitting a precise box: dstY becomes the hit bottom plus the box
                        // height plus 1. A hit bottom of 200 and a box height of 40 give 241.
                        dstY = (short) (preciseCollisionBox.getBottom() + actorColRect.height + 1);
                    }
                    break;

                case GRAVITYSTATE_SWITCH_FALL:
                case GRAVITYSTATE_FALL:
                case GRAVITYSTATE_ON_GROUND:
                    if (collisionFlag == 2) {
                        deltaHeight = -1;
                        break;
                    }
                    if ((collisionFlag & 0x80) == 0 && actorColRect != null) {
                        // Falling onto a precise box shifts dstY by the gap between the hit top
                        // and the box bottom. A box bottom of 310 at dstY 310 against a hit top of
                        // 300 gives 300.
                        dstY = (short) (preciseCollisionBox.y - actorColRect.getBottom() + dstY);
                    }
                    break;

                default:
                    break;
            }
            // 地图碰撞时对齐到格子边界
            if (collisionFlag == 2) {
                // Snaps to a tile edge unless the neighbouring tile is solid. With 16-pixel tiles,
                // falling at dstY 165: 165/16 - 1 = 9, so dstY = 9*16 + 15 = 159. Jumping uses +1
                // instead: tile 11, dstY = 11*16 + 17 = 193.
                int blockX = dstX / map.getTileWidth();
                int preBlockY = dstY / map.getTileHeight() + deltaHeight;
                byte blockType = map.getLayerDataByTile(Map.MAP_LAYER_DATA, blockX, preBlockY);
                if (blockType != Map.MAP_LAYER_COLL_DATA && blockType != Map.MAP_LAYER_PARTICLE_COLL_DATA) {
                    dstY = (short) (preBlockY * map.getTileHeight() + (map.getTileHeight() + deltaHeight));
                }
            }
            setXY(this.baseInfos[BASEINFO_X], dstY);
        }
        // Re-marks the actor layer at the committed position with the value saved earlier.
        this.setActorLayerDataByCurrentXY(preLayerData);
        return isCollideFloor;
    }

    /**
     * 地图越界判定
     *
     * @param targetCollision 精确碰撞数据块
     * @param map             当前地图数据
     * @param cullingRect     锁定相机
     * @return true:角色立即停止移动
     */
    private boolean isGravityMapCollision(Rectangle targetCollision, Map map, Rectangle cullingRect) {
        // Without a precise box only the origin is tested. Leaving the top gives 34 (2|32),
        // leaving the bottom gives 130 (2|128), and dstY is reverted. A lock-camera edge counts
        // only when the actor starts inside it.
        if (targetCollision == null || targetCollision.isEmpty()) {
            if (dstY < 0
                    || cullingRect != null && dstY < cullingRect.y && this.baseInfos[BASEINFO_Y] >= cullingRect.y) {
                dstY = this.baseInfos[BASEINFO_Y];
                this.collision = 34;
                return true;
            } else if (dstY >= map.getHeight()
                    || cullingRect != null && dstY > cullingRect.getBottom()
                    && this.baseInfos[BASEINFO_Y] <= cullingRect.getBottom()) {
                dstY = this.baseInfos[BASEINFO_Y];
                this.collision = 130;
                return true;
            }
            return false;
        }

        // Box edges are moved by the pending vertical step.
        int preciseBoxTop = targetCollision.y + dstY - this.baseInfos[BASEINFO_Y];
        int preciseBoxBottom = targetCollision.getBottom() + dstY - this.baseInfos[BASEINFO_Y];

        if (targetCollision.y < 0 || cullingRect != null && targetCollision.y < cullingRect.y && preciseBoxTop >= cullingRect.y) {
            // Top case: the stored Y is pushed down by the overlap plus 1 when a lock rectangle
            // exists. This branch sets 34 but does not stop the gravity step.
            this.baseInfos[BASEINFO_Y] = (short) (cullingRect == null ? this.baseInfos[BASEINFO_Y] : this.baseInfos[BASEINFO_Y]
                    + (preciseBoxTop - cullingRect.y) + 1);
            dstY = this.baseInfos[BASEINFO_Y];
            this.collision = 34;
        } else if (targetCollision.getBottom() >= map.getHeight()
                || cullingRect != null && targetCollision.getBottom() > cullingRect.getBottom()
                && preciseBoxBottom <= cullingRect.getBottom()) {
            // Bottom case: Y is pulled up by the overlap past the lock bottom, and the step ends
            // with 130.
            this.baseInfos[BASEINFO_Y] = (short) (cullingRect == null ? this.baseInfos[BASEINFO_Y] : this.baseInfos[BASEINFO_Y]
                    + (cullingRect.getBottom() - preciseBoxBottom));
            dstY = this.baseInfos[BASEINFO_Y];
            this.collision = 130;
            return true;
        }
        return false;
    }

    @Override
    public boolean isInCamera(int cameraLeft, int cameraTop, int cameraWidth, int cameraHeight) {
        // Tests only the origin point, not the frame bounds.
        return Utils.isPointInRectangle(baseInfos[BASEINFO_X],
                baseInfos[BASEINFO_Y], cameraLeft, cameraTop, cameraWidth, cameraHeight);
    }

    public boolean isInCameraExtension() {
        Map map = getMap();
        if (map != null) {
            // Moves the actor into camera space less the map offset before testing the extension
            // rectangle.
            int cameraLeft = Map.getCameraLeft() - Map.getOffsetX();
            int cameraTop = Map.getCameraTop() - Map.getOffsetY();
            int actorX = baseInfos[BASEINFO_X] - cameraLeft;
            int actorY = baseInfos[BASEINFO_Y] - cameraTop;
            Rectangle extensionRect = map.getCameraExtensionRange();
            if (extensionRect != null) {
                if (extensionRect.contains(actorX, actorY)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isActorFrameRectIntersectWithCamera() {
        // SystemActor instances are tested by origin point, everyone else by scaled frame bounds.
        if (this instanceof SystemActor) {
            return isInCameraExtension();
        }
        Map map = getMap();
        Frame curFrame = getCurFrame(false);
        if (map != null && curFrame != null) {
            int cameraLeft = Map.getCameraLeft() - Map.getOffsetX();
            int cameraTop = Map.getCameraTop() - Map.getOffsetY();
            int actorX, actorY;
            int actorWidth, actorHeight;
            // The frame's scaled bounds are relative to the origin and are shifted into camera
            // space below.
            actorX = curFrame.getScaleLeft();
            actorY = curFrame.getScaleTop();
            actorWidth = curFrame.getScaleWidth();
            actorHeight = curFrame.getScaleHeight();
            actorX += baseInfos[BASEINFO_X] - cameraLeft;
            actorY += baseInfos[BASEINFO_Y] - cameraTop;
            Rectangle extensionRect = map.getCameraExtensionRange();
            if (extensionRect != null) {
                return Utils.isRectangleIntersects(
                        actorX, actorY, actorWidth, actorHeight,
                        extensionRect.x, extensionRect.y, extensionRect.width, extensionRect.height);
            }
        }
        return false;
    }

    /**
     * 关键帧逻辑
     */
    @Override
    public void keyFrameLogic(Frame keyFrame, boolean isPaint) {
        // Movement and effects run only on logic ticks. The key frame's hue is applied on both
        // logic and paint ticks.
        if (!isPaint) {
            // 关键帧移动
            doKeyFrameMove(keyFrame);
            // 关键帧特效逻辑
            effectLogic(scene, keyFrame);
        }
        // Duration 0 without auto-clear, so it is ignored while a timed hue (for example an injury
        // flash) is still counting down.
        setHue(keyFrame.getHue(), (byte) 0, false);
    }

    @Override
    public int getFrameDelay(Frame keyFrame) {
        if (frameDelayMap != null) {
            // Keyed by the frame's flag, with 0 meaning no extra delay.
            return frameDelayMap.get(keyFrame.getFlag(), 0);
        }
        return 0;
    }

    public void addFrameDelay(int frameFlag, int delayFrame) {
        if (frameDelayMap == null) {
            frameDelayMap = new HashIntMap();
        }
        // A delay of 0 removes the entry instead of storing 0.
        if (delayFrame == 0) {
            frameDelayMap.remove(frameFlag);
        } else {
            frameDelayMap.put(frameFlag, delayFrame);
        }
    }

    public void updateStaticAnimation() {
        if (animation == null || !checkFlag(FLAG_VISIBLE)) {
            return;
        }
        // Applies key-frame effects and hue without advancing the player, for frame animations
        // only.
        if (animation.getType() == Animation.FRAME_ANIMATION) {
            Frame keyFrame = getCurFrame(true);
            if (keyFrame != null && keyFrame.isKeyFrame()) {
                effectLogic(scene, keyFrame);
                setHue(keyFrame.getHue(), (byte) 0, false);
            }
        }
    }

    /**
     * 更新动画组
     */
    private final void updateAnimation(AnimationPlayer animationPlayer, int actionId, boolean force) {
        updateAnimation(animationPlayer, animation, actionId, force);
    }

    /**
     * 更新动画组
     */
    private final void updateAnimation(AnimationPlayer animationPlayer, Animation animation, int actionId, boolean force) {
        // force skips the visibility check, which the UI draw path relies on.
        if (animation == null || !force && !checkFlag(FLAG_VISIBLE)) {
            return;
        }
        // FLAG_FREEZE_SQUENCE is handed to the player each tick.
        animationPlayer.logic(animation, actionId, this, checkFlag(FLAG_FREEZE_SQUENCE));

        // Interpolates scale while frames remain, then snaps to the exact target to absorb float
        // drift.
        if (scaleTime > 0) {
            scaleTime--;
            curScaleX += scaleXIncrement;
            curScaleY += scaleYIncrement;
        } else {
            curScaleX = scaleX;
            curScaleY = scaleY;
        }
    }

    /**
     * 更新动画组
     */
    public final void updateAnimation(int actionId) {
        // Not forced, so hidden actors do not advance their animation.
        updateAnimation(animationPlayer, actionId, false);
    }

    public final void updateAnimation() {
        updateAnimation(baseInfos[BASEINFO_ACTION_ID]);
    }

    /**
     * 按位移移动一步
     */
    private void doMoveByFrame(short displacement) {
        // Moves by a displacement along the facing direction by temporarily swapping the move
        // speed. Facing right (3) with -8 moves 8 pixels left. Speed is restored afterwards; the
        // move direction stays changed.
        byte moveDir = (byte) this.baseInfos[BASEINFO_DIR];
        short moveSpeed = this.getMoveSpeed();

        // 位移为负值时反向移动
        if (displacement < 0) {
            displacement = (short) -displacement;
            moveDir = GameUtils.getOppositeDirection(moveDir);
        }
        setMoveSpeed(displacement);
        setMoveDir(moveDir);
        moveAStepTowards();
        setMoveSpeed(moveSpeed);
    }

    private void doKeyFrameMove(Frame keyFrame) {
        doMoveByFrame(keyFrame.getFrameDisplacement());
    }

    @Override
    public void doKeyFrameEffectStiffness() {
        // 场景角色
        for (Actor actor : scene.getActors()) {
            // Every other non-system actor in the scene is stunned by this key frame unless it has
            // FLAG_IGNORE_STIFFNESS.
            if (actor == null || actor == this || actor instanceof SystemActor || actor.checkFlag(FLAG_IGNORE_STIFFNESS)) {
                continue;
            }
            actor.setFlag(FLAG_STIFFNESS);
        }
    }

    /**
     * 是否动画播放完毕
     *
     * @return 是否动画播放完毕
     */
    public final boolean isActionOver() {
        return this.animationPlayer.isActionPlayOver();
    }

    /**
     * 确认是否当前帧是倒数第二帧
     *
     * @return 确认是否当前帧是倒数第二帧
     */
    public final boolean isPenultimateFrame() {
        return this.animationPlayer.isPenultimateFrame();
    }

    /**
     * 检测是否执行脚本逻辑
     *
     * @return 检测是否执行脚本逻辑
     */
    public final boolean scanScript() {
        // Starts a script only when a script id is set and none is running or flagged. The cut-in
        // and cut-out states are cleared after the scan whether or not a script started.
        if (baseInfos[BASEINFO_SCRIPT_ID] > -1 && !super.isInScriptRunning() && !checkFlag(FLAG_IN_SCRIPT)) {
            short scriptId = baseInfos[BASEINFO_SCRIPT_ID];
            setScript(getScene().getScripts()[scriptId]);
            super.scanScript(sceneAddin.getScriptAddin());
            clearCutInOutState();
            if (super.isInScriptRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 直线移向坐标点
     *
     * @param x x
     * @param y y
     * @return true 未到目标点;false 已到达目标点
     */
    public final boolean linearMove(int x, int y) {
        // One step toward (x, y) at the stored move speed. From (0,0) toward (30,40) at speed 10,
        // the angle gives speedX 6 and speedY 8, so the actor steps 6 right then 8 down. At
        // (24,32) both offsets fit within one step, so it snaps to the target.
        int offsetTargetX = x - baseInfos[BASEINFO_X];
        int offsetTargetY = y - baseInfos[BASEINFO_Y];
        if (offsetTargetX == 0 && offsetTargetY == 0) {
            return false;
        } else {
            double angle = Math.atan2(offsetTargetY, offsetTargetX);
            if (angle < 0.0) {
                angle += Math.PI * 2;
            }
            int speedX = (int) (this.baseInfos[BASEINFO_MOVE_SPEED] * Math.cos(angle));
            int speedY = (int) (this.baseInfos[BASEINFO_MOVE_SPEED] * Math.sin(angle));
            if ((Math.abs(offsetTargetX) <= Math.abs((speedX))) && (Math.abs(offsetTargetY) <= Math.abs((speedY)))) {
                this.updateXY((short) x, (short) y);
                return false;
            } else {
                // Overwrites the runtime move speed per axis and leaves it at the Y value
                // afterwards. A zero component makes that axis's step return false at once.
                this.moveSpeed = (short) Math.abs(speedX);
                this.baseInfos[BASEINFO_MOVE_DIR] = speedX > 0 ? (short) 3 : (short) 2;
                boolean xMove = this.moveAStepTowards();
                this.moveSpeed = (short) Math.abs(speedY);
                this.baseInfos[BASEINFO_MOVE_DIR] = speedY > 0 ? (short) 1 : (short) 0;
                boolean yMove = this.moveAStepTowards();
                // True when either axis step finished with bit 0 of collision set. A blocked
                // second axis overwrites collision.
                return xMove || yMove;
            }
        }
    }

    /**
     * 角色按移动方向移动一步
     *
     * @return 碰撞标志最低位是否仍被置位
     */
    public final boolean moveAStepTowards() {
        // 1 means "moved". Each blocked branch overwrites it with result | direction bit, and
        // result 2 or 4 leaves bit 0 clear.
        this.collision = 1;
        short moveSpeed = this.moveSpeed;
        if (moveSpeed == 0) {
            return false;
        }

        Map map = scene.getMap();

        short previousX;
        short previousY;
        dstX = previousX = this.baseInfos[BASEINFO_X];
        dstY = previousY = this.baseInfos[BASEINFO_Y];

        //地图精确碰撞检测标志
        boolean isPreciseCollisionMap = map.checkFlag(Scene.FLAG_PRECISE_COLLISION);
        // 锁定相机范围
        Rectangle cullingRect = scene.getLockCameraRange();

        byte preLayerData = map.getLayerData(Map.MAP_LAYER_ACTOR_DATA, previousX, previousY);

        this.clearActorLayerDataByCurrentXY();

        int actorCollisionDir = 0;
        //0:上,1下,2左,3右
        switch (this.baseInfos[BASEINFO_MOVE_DIR]) {
            case 0:
                actorCollisionDir = 32;
                // Speed is scaled by the scene's percent factor with a minimum of one pixel. Speed
                // 5 at 50% gives 2, and speed 1 at 50% gives 0, which becomes -1.
                specialdata_ySpeed = (short) (-moveSpeed * this.scene.getYSpeedFactor() / 100);
                if (specialdata_ySpeed == 0) {
                    specialdata_ySpeed = -1;
                }
                dstY += specialdata_ySpeed;
                // 判定是否越出地图或锁定相机
                if (dstY < 0
                        || cullingRect != null && dstY < cullingRect.y
                        && previousY >= cullingRect.y) {
                    this.collision = 2 | actorCollisionDir;
                    return false;
                }
                break;

            case 1:
                actorCollisionDir = 128;
                specialdata_ySpeed = (short) (moveSpeed * this.scene.getYSpeedFactor() / 100);
                if (specialdata_ySpeed == 0) {
                    specialdata_ySpeed = 1;
                }
                dstY += specialdata_ySpeed;
                if (dstY >= map.getHeight()
                        || cullingRect != null && dstY > cullingRect.getBottom()
                        && previousY <= cullingRect.getBottom()) {
                    this.collision = 2 | actorCollisionDir;
                    return false;
                }
                break;
            case 2:
                actorCollisionDir = 16;
                specialdata_xSpeed = (short) (-moveSpeed * scene.getXSpeedFactor() / 100);
                if (specialdata_xSpeed == 0) {
                    specialdata_xSpeed = -1;
                }
                dstX += specialdata_xSpeed;
                if (dstX < 0
                        || cullingRect != null && dstX < cullingRect.x && previousX >= cullingRect.x) {
                    this.collision = 2 | actorCollisionDir;
                    return false;
                }
                break;

            case 3:
                actorCollisionDir = 64;
                specialdata_xSpeed = (short) (moveSpeed * scene.getXSpeedFactor() / 100);
                if (specialdata_xSpeed == 0) {
                    specialdata_xSpeed = 1;
                }
                dstX += specialdata_xSpeed;
                if (dstX >= map.getWidth()
                        || cullingRect != null && dstX > cullingRect.getRight()
                        && previousX <= cullingRect.getRight()) {
                    this.collision = 2 | actorCollisionDir;
                    return false;
                }
                break;
        }
        // On precise-collision maps the whole precise box must stay inside the map. A missing
        // frame counts as outside.
        if (isPreciseCollisionMap && !isRangeOnTheMap(map, dstX, dstY)) {
            this.collision = 2 | actorCollisionDir;
            return false;
        }

        // 1表示可移动
        int xResult = 1;
        int yResult = 1;
        if (this.baseInfos[BASEINFO_LAYER] < LAYER_SKY) {
            // Each axis is tested from the old position on the other axis, so diagonal corner
            // cases are resolved one axis at a time.
            if (previousX != dstX) {
                xResult = map.isCollision(dstX, previousY);
                // On the ignore-actor layer a result of 4, the code checkPreciseCollision also
                // uses for a hit, is treated as free.
                if (baseInfos[BASEINFO_LAYER] == LAYER_IGNORE_ACTOR && xResult == 4) {
                    xResult = 1;
                }
                if (isPreciseCollisionMap && xResult == 1) {
                    // 查看角色精确碰撞盒是否发生碰撞
                    xResult = this.checkPreciseCollision(true, gravityCollisionState == 2,
                            dstX - previousX, cullingRect);
                }
            }
            if (previousY != dstY) {
                yResult = map.isCollision(previousX, dstY);
                if (baseInfos[BASEINFO_LAYER] == LAYER_IGNORE_ACTOR && yResult == 4) {
                    yResult = 1;
                }
                if (isPreciseCollisionMap && yResult == 1) {
                    yResult = this.checkPreciseCollision(false, gravityCollisionState == 2,
                            dstY - previousY, cullingRect);
                }
            }
        }

        // 相机未跟随英雄时,英雄不能超出相机区域
        if (this instanceof Hero && !(getScene().getActorCameraFollowed() instanceof Hero)) {
            if (!map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_TOP) && dstY < Map.getCameraTop()
                    || !map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_BOTTOM) && dstY > Map.getCameraBottom()) {
                yResult = 2;
            }
            if (!map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_LEFT) && dstX < Map.getCameraLeft()
                    || !map.checkFlag(Scene.FLAG_UNLOCK_CAMERA_RIGHT) && dstX > Map.getCameraRight()) {
                xResult = 2;
            }
        }
        // X is committed first, and Y then uses the updated X.
        if (xResult == 1) {
            this.setXY(dstX, this.baseInfos[BASEINFO_Y]);
        } else {
            this.collision = xResult | actorCollisionDir;
        }

        if (yResult == 1) {
            this.setXY(this.baseInfos[BASEINFO_X], dstY);
        } else {
            this.collision = yResult | actorCollisionDir;
        }

        this.setActorLayerDataByCurrentXY(preLayerData);
        // Reports whether the final collision value still has bit 0 set.
        return (collision & 1) != 0;
    }

    /**
     * 判定角色精确碰撞盒在目标点是否完全处于地图内
     *
     * @param map     地图
     * @param targetX 目标X
     * @param targetY 目标Y
     * @return true:处于地图内
     */
    private boolean isRangeOnTheMap(Map map, short targetX, short targetY) {
        // Reuses the shared hit box as a map-sized rectangle, which overwrites the last recorded
        // precise hit.
        preciseCollisionBox.x = 0;
        preciseCollisionBox.y = 0;
        preciseCollisionBox.width = map.getWidth();
        preciseCollisionBox.height = map.getHeight();
        PreciseColBox actorColRect = getPreciseColBox(targetX, targetY);
        if (actorColRect != null) {
            return preciseCollisionBox.contains(actorColRect);
        }
        return false;
    }

    /**
     * 精确碰撞检测
     *
     * @param isHorizontal       是否水平方向
     * @param isJumpMove         是否跳跃移动
     * @param outsideActorPixels 移动的像素差
     * @param cullingRect        锁定相机范围
     * @return 1:可移动,4:发生精确碰撞
     */
    private int checkPreciseCollision(boolean isHorizontal,
                                      boolean isJumpMove,
                                      int outsideActorPixels,
                                      Rectangle cullingRect) {
        // Clears the shared hit box, which a detected hit then refills. Actors with a non-zero
        // height skip precise checks entirely.
        preciseCollisionBox.setEmpty();
        // 有高度时不处理
        if (this.baseInfos[BASEINFO_Z] != 0) {
            return 1;
        }

        Map map = getMap();
        short tileWidth = map.getTileWidth();
        short tileHeight = map.getTileHeight();
        // The hit box takes the tile size so that a tile hit only needs its x and y set.
        preciseCollisionBox.width = tileWidth;
        preciseCollisionBox.height = tileHeight;

        int xIndex = dstX / tileWidth; // 精确碰撞格子地图X
        int yIndex = dstY / tileHeight; // 精确碰撞格子地图Y

        short mapWidth = map.getWidthByGrid();

        boolean isGroundChecked = false;
        if (isHorizontal) {
            if (outsideActorPixels < 0) {
                // 向左移
                if (xIndex - 1 >= 0) {
                    if (checkFlag(Actor.FLAG_PRECISE_COLLISION_MAPDATA)
                            && checkPreciseCollisionWithMapData(map, cullingRect, (byte) 2)) {
                        return 4;
                    }
                    if (checkPreciseCollisionWithActors(
                            tileWidth, tileHeight, isJumpMove, false, (byte) 2)) {
                        return 4;
                    }
                }
            } else if (outsideActorPixels > 0 && xIndex + 1 <= mapWidth) {
                // 向右移
                if (checkFlag(Actor.FLAG_PRECISE_COLLISION_MAPDATA)
                        && checkPreciseCollisionWithMapData(map, cullingRect, (byte) 3)) {
                    return 4;
                }
                if (checkPreciseCollisionWithActors(
                        tileWidth, tileHeight, isJumpMove, false, (byte) 3)) {
                    return 4;
                }
            }
        } else if (outsideActorPixels < 0) {
            // 向上移
            if (yIndex - 1 >= 0) {
                if (checkFlag(Actor.FLAG_PRECISE_COLLISION_MAPDATA)
                        && checkPreciseCollisionWithMapData(map, cullingRect, (byte) 0)) {
                    // Moving up, a map hit is only noted so the actor check can compare against
                    // it. Either one returns 4.
                    isGroundChecked = true;
                }
                if (checkPreciseCollisionWithActors(
                        tileWidth, tileHeight, isJumpMove, isGroundChecked, (byte) 0) || isGroundChecked) {
                    return 4;
                }
            }
        } else if (outsideActorPixels > 0 && yIndex + 1 <= map.getHeightByGrid()) {
            // 向下移
            if (checkFlag(Actor.FLAG_PRECISE_COLLISION_MAPDATA)
                    && checkPreciseCollisionWithMapData(map, cullingRect, (byte) 1)) {
                // Moving down, a map hit returns immediately, so isGroundChecked stays false for
                // the actor check.
                return 4;
            }
            if (checkPreciseCollisionWithActors(
                    tileWidth, tileHeight, isJumpMove, isGroundChecked, (byte) 1) || isGroundChecked) {
                return 4;
            }
        }
        return 1;
    }

    /**
     * 检测地图精确碰撞
     *
     * @param map         地图
     * @param cullingRect 锁定相机范围
     * @param direction   0:上,1:下,2:左,3:右
     * @return 是否发生碰撞
     */
    private boolean checkPreciseCollisionWithMapData(Map map, Rectangle cullingRect, byte direction) {
        // A box straddling the lock-camera rectangle creates a virtual hit just beyond it in the
        // movement direction. Otherwise the first solid tile under the box becomes the hit.
        Rectangle actorColRect = getPreciseColBox(dstX, dstY);// 精确碰撞
        if (actorColRect != null) {
            if (cullingRect != null && !cullingRect.contains(actorColRect) && cullingRect.intersectsWith(actorColRect)) {
                // Copies the lock rectangle into the shared hit box and shifts it by one rectangle
                // size. A lock rectangle of (0,0,320,240) moving down gives a hit at y 240.
                cullingRect.assignment(preciseCollisionBox);
                switch (direction) {
                    case 0:
                        preciseCollisionBox.y = cullingRect.y - cullingRect.height;
                        break;
                    case 1:
                        preciseCollisionBox.y = cullingRect.y + cullingRect.height;
                        break;
                    case 2:
                        preciseCollisionBox.x = cullingRect.x - cullingRect.width;
                        break;
                    case 3:
                        preciseCollisionBox.x = cullingRect.x + cullingRect.width;
                        break;
                }
                return true;
            }

            // 获取当前精准碰撞覆盖的地图格子范围
            int actorsColRect_minXIndex = actorColRect.x / map.getTileWidth();
            int actorsColRect_maxXIndex = (actorColRect.getRight() - 1) / map.getTileWidth();
            int actorsColRect_minYIndex = actorColRect.y / map.getTileHeight();
            int actorsColRect_maxYIndex = (actorColRect.getBottom() - 1) / map.getTileHeight();
            byte gradInfo;
            // 循环格子判定
            for (int y = actorsColRect_minYIndex; y <= actorsColRect_maxYIndex; y++) {
                for (int x = actorsColRect_minXIndex; x <= actorsColRect_maxXIndex; x++) {
                    gradInfo = map.getLayerDataByTile(Map.MAP_LAYER_DATA, x, y);
                    if (gradInfo == Map.MAP_LAYER_COLL_DATA || gradInfo == Map.MAP_LAYER_PARTICLE_COLL_DATA) {
                        // 设置精确碰撞格子
                        preciseCollisionBox.x = x * preciseCollisionBox.width;
                        preciseCollisionBox.y = y * preciseCollisionBox.height;
                        // A tile hit also sets the gravity state to 0, "on something".
                        this.gravityCollisionState = 0;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测与角色的精确碰撞
     *
     * @param isJumpMove      是否跳跃移动
     * @param isGroundChecked 是否已与地图碰撞
     * @param direction       0:上,1:下,2:左,3:右
     * @return 是否发生碰撞
     */
    private boolean checkPreciseCollisionWithActors(short tileWidth, short tileHeight,
                                                    boolean isJumpMove, boolean isGroundChecked, byte direction) {
        // 忽略角色层不与角色碰撞
        if (baseInfos[BASEINFO_LAYER] == LAYER_IGNORE_ACTOR) {
            // The ignore-actor layer never collides with actors.
            return false;
        }
        // 获取激活列表,用于检测是否有发生精准碰撞
        ActorList activeActors = scene.getActivateActors();
        Rectangle actorColRect = getPreciseColBox(dstX, dstY);
        if (actorColRect != null) {
            // Snapshot of this actor's destination box.
            actorColRect.assignment(s_TempRectangle);
            int index = activeActors.size();
            Actor actor;
            PreciseColBox targetColRect;
            // Scans active actors newest-index first and returns on the first overlap.
            while (--index >= 0) {
                actor = (Actor) activeActors.get(index);
                // 判断该角色是否在角色碰撞层
                if (actor == null || actor == this || !actor.checkFlag(FLAG_VISIBLE)
                        || !actor.checkFlag(FLAG_PRECISE_COLLISION_ACTOR)
                        || !sameDataTypeCollision(actor) || actor instanceof SystemActor
                        || actor.baseInfos[BASEINFO_LAYER] == LAYER_GROUND
                        || actor.baseInfos[BASEINFO_LAYER] == LAYER_IGNORE_ACTOR
                        || actor.baseInfos[BASEINFO_LAYER] >= LAYER_SKY) {
                    continue;
                }
                // The target's box at its own current position and height.
                targetColRect = actor.getPreciseColBox();
                if (targetColRect != null
                        && s_TempRectangle.intersectsWith(targetColRect)) {
                    if (isJumpMove) {
                        // While jumping, an odd box value blocks and an even value lets the actor
                        // pass through with state 2.
                        if (targetColRect.getValue() % 2 != 0) {// 单方向碰撞
                            if (isGroundChecked) {
                                switch (direction) {
                                    case 0: {
                                        // After a map hit while moving up, the actor box wins only
                                        // if its bottom is above the tile's bottom, and the tile
                                        // stays recorded. Otherwise the actor box replaces it
                                        // below.
                                        if (targetColRect.getBottom() < preciseCollisionBox.getBottom()) {
                                            this.gravityCollisionState = 0;
                                            return true;
                                        }
                                    }
                                    break;
                                    case 1: {
                                        if (targetColRect.y > preciseCollisionBox.y) {
                                            this.gravityCollisionState = 0;
                                            return true;
                                        }
                                    }
                                    break;
                                }
                            }
                            targetColRect.assignment(preciseCollisionBox);
                            this.gravityCollisionState = 0;
                            return true;
                        } else {
                            // 允许穿过
                            this.gravityCollisionState = 2;
                            return false;
                        }
                    }
                    if (isGroundChecked) {
                        switch (direction) {
                            case 0: {
                                if (targetColRect.getBottom() < preciseCollisionBox.getBottom()) {
                                    this.gravityCollisionState = 0;
                                    return true;
                                }
                            }
                            break;
                            case 1: {
                                if (targetColRect.y > preciseCollisionBox.y) {
                                    this.gravityCollisionState = 0;
                                    return true;
                                }
                            }
                            break;
                        }
                    }
                    // Non-jump overlap: the target box becomes the recorded hit.
                    targetColRect.assignment(preciseCollisionBox);
                    this.gravityCollisionState = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 已废弃 矩形的碰撞检测方法
     *
     * @param destX        destX
     * @param destY        destY
     * @param destWidth    destWidth
     * @param destHeight   destHeight
     * @param rectangleIdx rectangleIdx
     * @return
     */
    @Deprecated
    public boolean checkCollisionWithRectangle(short destX, short destY, short destWidth, short destHeight, byte rectangleIdx) {
        // Here this actor is the one tested. Raised, hidden, ground-layer, ignore-layer and sky
        // actors never match.
        if (baseInfos[BASEINFO_Z] != 0 || !checkFlag(FLAG_VISIBLE)
                || baseInfos[BASEINFO_LAYER] == LAYER_GROUND
                || baseInfos[BASEINFO_LAYER] == LAYER_IGNORE_ACTOR
                || baseInfos[BASEINFO_LAYER] >= LAYER_SKY) {
            return false;
        }
        Rectangle destBox = null;
        switch (rectangleIdx) {
            case 0:// 精确碰撞盒
                if (checkFlag(Actor.FLAG_COLLISION) && checkFlag(Actor.FLAG_PRECISE_COLLISION_ACTOR)) {
                    destBox = getPreciseColBox();
                }
                break;
            case 1:// 触摸盒
                destBox = getActorTouchBox();
                break;
            case 2:// 附着盒
                destBox = getBindingBox();
                break;
            case 3:// 被附着盒
                destBox = getBeBindingBox();
                break;
            case 4:// 攻击盒
                destBox = getAttBox();
                break;
            case 5:// 碰撞盒
                destBox = getColBox();
                break;
        }
        if (destBox != null
                && destBox.intersectsWith(destX, destY, destWidth, destHeight)) {
            return true;
        }
        return false;
    }

    /**
     * 判断相同类型的角色是否可精准碰撞
     *
     * @param targetActor targetActor
     * @return true:可碰撞,false:不可碰撞
     */
    private boolean sameDataTypeCollision(Actor targetActor) {
        // Blocks only when the target opts out of same-type collision and both share a data type.
        // Two enemies with the flag pass through each other, while an enemy and a hero still
        // collide.
        return !targetActor.checkFlag(Actor.FLAG_SAMEDATATYPE_NO_PRECISE_COLLISION)
                || !isSameDataType(targetActor);
    }

    /**
     * 清除当前位置角色信息
     */
    private void clearActorLayerDataByCurrentXY() {
        Map map = getMap();
        // Only actors with FLAG_COLLISION own a mark in the actor layer.
        if (checkFlag(FLAG_COLLISION)) {
            map.clearActorLayerData(baseInfos[BASEINFO_X], baseInfos[BASEINFO_Y]);
        }
    }

    private byte getActorLayerDataByCurrentXY() {
        Map map = getMap();
        // Reads the current cell whatever the flags are, so the value can be carried over.
        return map.getLayerData(Map.MAP_LAYER_ACTOR_DATA, this.baseInfos[BASEINFO_X], this.baseInfos[BASEINFO_Y]);
    }

    /**
     * 设置当前坐标层级数据
     *
     * @param layerData layerData
     */
    private void setActorLayerDataByCurrentXY(byte layerData) {
        Map map = getMap();
        if (checkFlag(FLAG_COLLISION)) {
            // Writes the given value only for colliding actors, mirroring the clear above.
            map.setLayerData(Map.MAP_LAYER_ACTOR_DATA, this.baseInfos[BASEINFO_X], this.baseInfos[BASEINFO_Y], layerData);
        }
    }

    /*
    * 跟随相机移动
    */
    public void moveWithCamera() {
        // A manually moved camera drags the actor by the camera's movement since its previous
        // position. An auto-moving camera steps the actor by the camera speed every intervalTime
        // ticks, and only while the camera has room to move that way. Rate 3 at runtime 9 moves;
        // runtime 10 does not.
        if (!checkFlag(FLAG_MOVE_WITH_CAMERA)) {
            return;
        }
        if (!Map.isCameraAutoMove()) {
            this.clearActorLayerDataByCurrentXY();
            baseInfos[BASEINFO_X] += (Map.getCameraLeft() - Map.getCameraPreLeft());
            baseInfos[BASEINFO_Y] += (Map.getCameraTop() - Map.getCameraPreTop());
        } else {
            Map map = getMap();
            short intervalTime = Map.getCameraMoveRate();
            int moveOffset = Map.getCameraMoveSpeed();
            int runtime = JsGameEngine.getInstance().gameRuntime;
            switch (Map.getCameraMoveDir()) {
                case 0:
                    if (Map
                            .getCameraTop() > 0 && intervalTime >= 1 && runtime % intervalTime == 0) {
                        this.clearActorLayerDataByCurrentXY();
                        baseInfos[BASEINFO_Y] -= moveOffset;
                    }
                    break;
                case 1:
                    if (Map.getCameraBottom() < map.getHeight() && intervalTime >= 1
                            && runtime % intervalTime == 0) {
                        this.clearActorLayerDataByCurrentXY();
                        baseInfos[BASEINFO_Y] += moveOffset;
                    }
                    break;
                case 2:
                    if (Map
                            .getCameraLeft() > 0 && intervalTime >= 1 && runtime % intervalTime == 0) {
                        this.clearActorLayerDataByCurrentXY();
                        baseInfos[BASEINFO_X] -= moveOffset;
                    }
                    break;
                case 3:
                    if (Map.getCameraRight() < map.getWidth() && intervalTime >= 1
                            && runtime % intervalTime == 0) {
                        this.clearActorLayerDataByCurrentXY();
                        baseInfos[BASEINFO_X] += moveOffset;
                    }
                    break;
            }
        }
    }

    private void beginRender(IGraphics graphics) {
        // -1 means no tint.
        if (hue != -1) {
            graphics.setMixedColor(hue);
        }
        graphics.setShader(shaderId);
    }

    private void endRender(IGraphics graphics) {
        // A negative duration is a countdown. setHue(c, 3) stores -3, and endRender goes -3 to -2
        // to -1 to 0, then clears the hue on the fourth call, so the tint shows on four draws.
        if (hueDuration < 0) {
            hueDuration++;
        } else if (hue != -1) {
            hue = -1;
        }
        // The tint and shader are always reset so the next draw starts clean.
        graphics.setMixedColor(-1);
        graphics.setShader(-1);
    }

    /*
     * 场景角色绘制
     */
    public void paint(IGraphics graphics, int actionId, int cameraLeft, int cameraTop, boolean isFlip) {
        // Nothing is drawn without an animation, including the name and particles.
        if (animation == null) {
            return;
        }

        short x = baseInfos[BASEINFO_X];
        short y = baseInfos[BASEINFO_Y];

        int paintX = x - cameraLeft;
        // Z is zero or negative, so a raised actor is drawn higher on screen.
        int paintY = y - cameraTop + baseInfos[BASEINFO_Z];

        if (checkFlag(FLAG_VISIBLE)) {

            if (particleEffectObject != null) {
                // Particle layers are drawn below and above the sprite.
                particleEffectObject.paintBelow(graphics);
            }

            beginRender(graphics);
            animationPlayer.paint(graphics, animation, actionId, paintX, paintY, isFlip, curScaleX, curScaleY);
            endRender(graphics);

            if (particleEffectObject != null) {
                particleEffectObject.paintAbove(graphics);
            }
            if (name != null) {
                IFont font = DeviceFont.getFont(nameFontType);
                graphics.setFont(font);
                graphics.setColor(nameColor);
                // Font size is set per draw and scale reset to 1, so the name is never scaled with
                // the actor.
                font.setSize(nameFontSize);
                font.setScale(1.0f, 1.0f);
                // 17:水平居中|顶部对齐
                graphics.drawString(name,
                        paintX + offsetNameX,
                        paintY + offsetNameY,
                        17);
            }
        }
    }

    public void paint(IGraphics graphics, int cameraLeft, int cameraTop) {
        // Facing right (3) mirrors the sprite.
        boolean isFlip = baseInfos[BASEINFO_DIR] == 3;
        paint(graphics, baseInfos[BASEINFO_ACTION_ID], cameraLeft, cameraTop, isFlip);
    }

    public void drawDigitalTextObjects(IGraphics graphics, int cameraLeft, int cameraTop) {
        if (digitalTextObjects == null) {
            return;
        }

        boolean isFlip = baseInfos[BASEINFO_DIR] == 3;
        int paintX = baseInfos[BASEINFO_X] - cameraLeft;
        int paintY = baseInfos[BASEINFO_Y] - cameraTop + baseInfos[BASEINFO_Z];
        for (DigitalTextObject digitalTextObject : digitalTextObjects) {
            // Only slots currently showing a number are drawn.
            if (digitalTextObject.checkNumber()) {
                drawDigitalTextObject(graphics, digitalTextObject,
                        cameraLeft, cameraTop, paintX, paintY, isFlip, true);
            }
        }
    }

    protected void drawDigitalTextObject(IGraphics graphics,
                                         DigitalTextObject digitalTextObject,
                                         int cameraX, int cameraY,
                                         int paintX, int paintY,
                                         boolean flipX, boolean needUpdateTranslate) {
        if (needUpdateTranslate) {
            digitalTextObject.updateTranslate((short) cameraX, (short) cameraY);
        }

        digitalTextObject.show(graphics, paintX, paintY, flipX);

        // A finished digit frees its slot. When the count reaches 0 the scene stops listing this
        // actor for digit drawing, pairing with addDigital's registration.
        if (digitalTextObject.isOver()) {
            digitalTextObject.clear();
            digitalTextCount--;
            if (digitalTextCount == 0) {
                scene.removeDigitalTextActor(this);
            }
        }
    }

    @Override
    public Action drawOnUI(IGraphics g,
                           UIPainterPlayer player,
                           int x, int y,
                           float scaleX,
                           float scaleY,
                           boolean useAnimationProjectAsMapping) {
        short actionID = player.getActionId();
        int loopCount = player.getLoopCount();
        // With mapping on, the animation is fetched again by the stored id, which rebinds a
        // skeletal player.
        Animation animation = useAnimationProjectAsMapping ? getAnimation(this.baseInfos[BASEINFO_ANIMATION_ID]) : this.animation;
        if (animation == null) {
            return null;
        }
        // Invalid action ids draw nothing and return null.
        if (actionID < 0 || actionID >= animation.getActionCount()) {
            return null;
        }
        switch (animation.getType()) {
            case Animation.FRAME_ANIMATION: {
                Action action = animation.getActions()[actionID];
                // Loop count 0 plays once: after the player's first getAsc() counter reaches 1,
                // the last frame is pinned and drawn.
                if (loopCount == 0) {
                    if (player.getAsc()[0] >= 1) {
                        Frame frame = player.setLastFrame(action);
                        if (frame.isKeyFrame()) {
                            keyFrameLogic(frame, false);
                        }
                        drawOnUI(g, player, animation, actionID, x, y, scaleX, scaleY);
                        return action;
                    }
                } else if (loopCount > 0) {
                    // A positive loop count decrements loopIndex on each penultimate frame and
                    // pins the last frame when it reaches 0.
                    if (player.isPenultimateFrame()) {
                        player.loopIndex--;
                    }
                    if (player.loopIndex <= 0) {
                        Frame frame = player.setLastFrame(action);
                        if (frame.isKeyFrame()) {
                            keyFrameLogic(frame, false);
                        }
                        drawOnUI(g, player, animation, actionID, x, y, scaleX, scaleY);
                        return action;
                    }
                }
            }
            break;
            default:
                break;
        }
        // Otherwise the UI player advances even if the actor is hidden.
        updateAnimation(player, animation, actionID, true);
        drawOnUI(g, player, animation, actionID, x, y, scaleX, scaleY);
        return animation.getActions()[actionID];
    }

    @Override
    public Action drawOnUI(IGraphics g,
                           UIPainterPlayer player,
                           int x, int y,
                           float scaleX,
                           float scaleY) {
        return drawOnUI(g, player, x, y, scaleX, scaleY, false);
    }

    @Override
    public Action drawOnUI(IGraphics g, UIPainterPlayer player,
                           Animation animation, int actionID,
                           int x, int y,
                           float scaleX, float scaleY) {
        // Facing right mirrors the drawing, and the actor's hue and shader apply. endRender here
        // also advances the hue countdown.
        boolean isFlip = baseInfos[BASEINFO_DIR] == 3;
        beginRender(g);
        player.paint(g, animation, actionID, x, y, isFlip, scaleX, scaleY);
        endRender(g);
        return animation.getActions()[actionID];
    }

    /**
     * 获取当前帧
     *
     * @param needCheckFrameLogic 是否需要判定当前逻辑帧
     * @return 当前帧
     */
    public final Frame getCurFrame(boolean needCheckFrameLogic) {
        if (baseInfos == null || animation == null || animationPlayer == null) {
            return null;
        }
        // Returns the player's frame for the stored action.
        short actionID = baseInfos[BASEINFO_ACTION_ID];
        Action[] actions = animation.getActions();
        if (actions != null) {
            return animationPlayer.getCurFrame(actions[actionID]);
        }
        return null;
    }

    /**
     * 获取角色碰撞盒
     *
     * @return 角色碰撞盒
     */
    public final Rectangle getColBox() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            // Null when there is no current frame. Boxes are placed at X and Y + Z and follow the
            // facing.
            return getColBox(frame);
        }
        return null;
    }

    /**
     * 获取角色碰撞盒
     *
     * @return 角色碰撞盒
     */
    public final Rectangle getColBox(Frame frame) {
        // Uses the actor's current facing.
        return frame.getColBox(baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]), baseInfos[BASEINFO_DIR]);
    }

    /**
     * 获取攻击盒
     *
     * @return 攻击盒
     */
    public final Rectangle getAttBox() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            return getAttBox(frame);
        }
        return null;
    }

    /**
     * 获取攻击盒
     *
     * @return 攻击盒
     */
    public final Rectangle getAttBox(Frame frame) {
        // Attack box at the current position and facing.
        return frame.getAttBox(baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]), baseInfos[BASEINFO_DIR]);
    }

    /**
     * 获取附着盒
     *
     * @return 附着盒
     */
    public final Rectangle getBindingBox() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            return getBindingBox(frame);
        }
        return null;
    }

    /**
     * 获取附着盒
     *
     * @return 附着盒
     */
    public final Rectangle getBindingBox(Frame frame) {
        // Binding box at the current position and facing.
        return frame.getBindingBox(baseInfos[BASEINFO_X],
                (short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]),
                baseInfos[BASEINFO_DIR]);
    }

    /**
     * 获取被附着盒
     *
     * @return 被附着盒
     */
    public final Rectangle getBeBindingBox() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            return getBeBindingBox(frame);
        }
        return null;
    }

    /**
     * 获取被附着盒
     *
     * @return 被附着盒
     */
    public final Rectangle getBeBindingBox(Frame frame) {
        // Be-binding box at the current position and facing.
        return frame.getBeBindingBox(baseInfos[BASEINFO_X],
                (short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]),
                baseInfos[BASEINFO_DIR]);
    }

    /**
     * 获取角色热区
     *
     * @return 角色热区
     */
    public final Rectangle getActorTouchBox() {
        // Null frame gives a null box.
        return getActorTouchBox(getCurFrame(true));
    }

    /**
     * 获取角色热区
     *
     * @return 角色热区
     */
    public final Rectangle getActorTouchBox(Frame frame) {
        return getActorTouchBox(frame, baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]));
    }

    /**
     * 获取指定坐标下的角色热区
     *
     * @return 角色热区
     */
    public final Rectangle getActorTouchBox(Frame frame, short x, short y) {
        if (frame != null) {
            // Copied into the shared per-actor rectangle, which the next getter call overwrites.
            frame.getActorTouchBox(x, y, baseInfos[BASEINFO_DIR]).assignment(tempRectangle);
            return tempRectangle;
        }
        return null;
    }

    /**
     * 获取精确碰撞盒
     *
     * @return 精确碰撞盒
     */
    public final PreciseColBox getPreciseColBox() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            return getPreciseColBox(frame);
        }
        return null;
    }

    /**
     * 获取精确碰撞盒
     *
     * @return 精确碰撞盒
     */
    public final PreciseColBox getPreciseColBox(short destX, short destY) {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            return getPreciseColBox(frame, destX, destY);
        }
        return null;
    }

    /**
     * 获取精确碰撞盒
     *
     * @return 精确碰撞盒
     */
    public final PreciseColBox getPreciseColBox(Frame frame) {
        return getPreciseColBox(frame, baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]));
    }

    /**
     * 获取角色在指定坐标的精准碰撞盒
     *
     * @return 精确碰撞盒
     */
    public final PreciseColBox getPreciseColBox(Frame frame, short destX, short destY) {
        // No null check on the frame; the callers pass a frame they already checked.
        frame.getPreciseColBox(destX, destY, baseInfos[BASEINFO_DIR]).assignment(tempRectangle);
        return tempRectangle;
    }

    /**
     * 获取激活盒
     *
     * @return 激活盒
     */
    public final Rectangle getActivateBox() {
        // Built from stored active-box values into the shared rectangle.
        tempRectangle.x = baseInfos[BASEINFO_ACTIVE_X];
        tempRectangle.y = baseInfos[BASEINFO_ACTIVE_Y];
        tempRectangle.width = baseInfos[BASEINFO_ACTIVE_WIDTH];
        tempRectangle.height = baseInfos[BASEINFO_ACTIVE_HEIGHT];
        return tempRectangle;
    }

    /**
     * 获取最近一次精确碰撞的碰撞盒
     *
     * @return 精确碰撞盒
     */
    public final PreciseColBox getCollisionActorPreciseColBox() {
        // Static, so this is the last precise hit found by any actor, not just this one.
        return preciseCollisionBox;
    }

    /**
     * 角色是否在激活盒中
     *
     * @return 角色是否在激活盒中
     */
    public final boolean isInActivateBox() {
        // Tests the origin against the stored active box.
        return getActivateBox().contains(baseInfos[BASEINFO_X], baseInfos[BASEINFO_Y]);
    }

    public List<Buff> getBuffs() {
        return buffs;
    }

    public Buff addBuff(short buffId, int buffTime, boolean forceUse, short level) {
        // Returns null when the actor has no properties or resists buffs and the call does not
        // force it.
        if (properties == null || (checkFlag2(FLAG2_ANTI_BUFF) && !forceUse)) {
            return null;
        }
        if (buffs == null) {
            buffs = new ArrayList<Buff>();
        }
        // Override buffs reuse the first existing buff with the same order id instead of stacking
        // a new one.
        BuffData buffData = Buff.getBuffData(buffId);
        //是否覆盖BUFF
        final int buffOrderId = buffData.getOrderId();
        if (buffData.isOverride()) {
            for (Buff buff : buffs) {
                BuffData _buffData = buff.getBuffData();
                if (_buffData.getOrderId() == buffOrderId) {
                    BuffUnifiedCustomData[] buffRemove_UnifiedCustomDatas = _buffData
                            .getBuffRemove_UnifiedCustomDatas();
                    BuffUnifiedCustomData[] buffAdd_UnifiedCustomDatas = _buffData
                            .getBuffAdd_UnifiedCustomDatas();
                    if (buffData.isTimeAccumulate()) {
                        // Time either accumulates onto what is left or restarts at buffTime.
                        buff.time += buffTime;
                        buff.start(buff.time);
                    } else {
                        buff.start(buffTime);
                    }
                    if (buffRemove_UnifiedCustomDatas != null) {
                        for (BuffUnifiedCustomData buffUnifiedCustomData : buffRemove_UnifiedCustomDatas) {
                            this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId] = GameUtils.calc(buffUnifiedCustomData.operate, this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId], buffUnifiedCustomData.value);
                        }
                    }
                    // HP and MP gains are never taken back, so a buff does not refund or drain
                    // pools when replaced.
                    for (int propertyIndex = 0; propertyIndex < PROPERTY_LENGTH; ++propertyIndex) {
                        if (propertyIndex == PROPERTY_HP || propertyIndex == PROPERTY_MP) {
                            continue;
                        }
                        this.properties[propertyIndex] -= buff.properties[propertyIndex];
                    }

                    buff.initialize(buffData, level);
                    // Walks high to low so MAXHP (1) and MAXMP (3) rise before HP (0) and MP (2)
                    // are added and clamped. The buff then stores the real change: HP 950 with max
                    // 1100 and +200 stores 150.
                    for (int i = PROPERTY_LENGTH - 1; i > -1; i--) {
                        int oldPValue = this.properties[i];
                        if (buffData.isValue2Percent(i)) {
                            // Percent entries become absolute from the current value. MAXHP 1000
                            // with a 1000 entry (ten-thousandths) gives +100.
                            buff.properties[i] = (this.properties[i] * buff.properties[i] / 10000);
                        }
                        addProperty(i, buff.properties[i]);
                        buff.properties[i] = this.properties[i] - oldPValue;
                    }
                    adjustHPMP();

                    if (buffAdd_UnifiedCustomDatas != null) {
                        for (BuffUnifiedCustomData buffUnifiedCustomData : buffAdd_UnifiedCustomDatas) {
                            this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId] = GameUtils.calc(buffUnifiedCustomData.operate,
                                    this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId], buffUnifiedCustomData.value);
                        }
                    }
                    return buff;
                }
            }
        }
        Buff buff = Buff.create(buffId, level);
        buff.start(buffTime);
        //buff属性记录为实际增加的值
        if (buffs.add(buff)) {
            // Same high-to-low application as the override path.
            for (int i = PROPERTY_LENGTH - 1; i > -1; --i) {
                int oldPValue = this.properties[i];
                if (buffData.isValue2Percent(i)) {
                    buff.properties[i] = (this.properties[i] * buff.properties[i] / 10000);
                }
                addProperty(i, buff.properties[i]);
                buff.properties[i] = this.properties[i] - oldPValue;
            }
            adjustHPMP();

            BuffUnifiedCustomData[] buffAdd_UnifiedCustomDatas = buff.getBuffData().getBuffAdd_UnifiedCustomDatas();
            if (buffAdd_UnifiedCustomDatas != null) {
                for (BuffUnifiedCustomData buffUnifiedCustomData : buffAdd_UnifiedCustomDatas) {
                    this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId] = GameUtils.calc(buffUnifiedCustomData.operate,
                            this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId], buffUnifiedCustomData.value);
                }
            }
            return buff;
        }
        return null;
    }

    public void removeBuff(int order, int orderEnd, int count) {
        if (buffs == null || count <= 0) {
            return;
        }
        // Removes up to count buffs whose order id lies in [order, orderEnd], newest first,
        // undoing their property and custom data effects.
        for (int index = buffs.size() - 1; index > -1; index--) {
            Buff buff = buffs.get(index);
            int buffOrderId = buff.getBuffData().getOrderId();
            if (buffOrderId >= order && buffOrderId <= orderEnd && count > 0) {
                for (int i = 0; i < PROPERTY_LENGTH; ++i) {
                    if (i == PROPERTY_HP || i == PROPERTY_MP) {
                        continue;
                    }
                    this.properties[i] -= buff.properties[i];
                }
                adjustHPMP();
                BuffUnifiedCustomData[] buffRemove_UnifiedCustomDatas = buff.getBuffData().getBuffRemove_UnifiedCustomDatas();
                if (buffRemove_UnifiedCustomDatas != null) {
                    for (BuffUnifiedCustomData buffUnifiedCustomData : buffRemove_UnifiedCustomDatas) {
                        this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId] = GameUtils.calc(buffUnifiedCustomData.operate,
                                this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId], buffUnifiedCustomData.value);
                    }
                }
                this.buffs.remove(index);
                if (--count == 0) {
                    break;
                }
            }
        }
    }

    public void clearBuff() {
        if (buffs == null) {
            return;
        }
        // Subtracts every buff's effect but keeps the list. resetClearBuff adds them back, so the
        // pair brackets work on base values.
        for (int i = buffs.size() - 1; i > -1; --i) {
            Buff buff = buffs.get(i);
            // 取消它的直接影响属性
            for (int index = 0; index < PROPERTY_LENGTH; ++index) {
                if (index == PROPERTY_HP || index == PROPERTY_MP) {
                    continue;
                }
                this.properties[index] -= buff.properties[index];
            }
        }
    }

    public void resetClearBuff() {
        if (buffs == null) {
            return;
        }
        for (int i = buffs.size() - 1; i > -1; --i) {
            Buff buff = buffs.get(i);
            //恢复它的直接影响属性
            for (int index = 0; index < PROPERTY_LENGTH; ++index) {
                if (index == PROPERTY_HP || index == PROPERTY_MP) {
                    continue;
                }
                this.properties[index] += buff.properties[index];
            }
        }
    }

    /**
     * 更新BUFF:计时,结束时移除属性加成
     */
    private void buffsLogic() {
        if (buffs == null) {
            return;
        }
        for (int i = buffs.size() - 1; i > -1; --i) {
            Buff buff = buffs.get(i);
            // Each buff loses one tick per logic call.
            buff.time--;
            if (buff.isOvered()) {
                // Expired buffs undo their non-pool properties and apply their remove entries.
                for (int index = 0; index < Actor.PROPERTY_LENGTH; ++index) {
                    if (index == Actor.PROPERTY_HP || index == Actor.PROPERTY_MP) {
                        continue;
                    }
                    this.properties[index] -= buff.properties[index];
                }
                adjustHPMP();
                BuffUnifiedCustomData[] buffRemove_UnifiedCustomDatas = buff.getBuffData().getBuffRemove_UnifiedCustomDatas();
                if (buffRemove_UnifiedCustomDatas != null) {
                    for (BuffUnifiedCustomData buffUnifiedCustomData : buffRemove_UnifiedCustomDatas) {
                        this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId] = GameUtils.calc(buffUnifiedCustomData.operate,
                                this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId], buffUnifiedCustomData.value);
                    }
                }
                this.buffs.remove(i);
            } else {
                BuffUnifiedCustomData[] buffAdd_UnifiedCustomDatas = buff.getBuffData().getBuffAdd_UnifiedCustomDatas();
                if (buffAdd_UnifiedCustomDatas != null) {
                    for (BuffUnifiedCustomData buffUnifiedCustomData : buffAdd_UnifiedCustomDatas) {
                        // Active buffs re-apply only their keepValue add entries, once per logic
                        // call.
                        if (buffUnifiedCustomData.keepValue) {
                            this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId] = GameUtils.calc(buffUnifiedCustomData.operate,
                                    this.unifiedCustomDatas[buffUnifiedCustomData.unifiedCustomDataId], buffUnifiedCustomData.value);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取持续攻击对象,负数ID时复用相同绝对值ID的对象
     *
     * @param id
     * @return 持续攻击对象
     */
    public ContinuousAttackObject createContinuousAttackObject(int id) {
        if (continuousAttackObjects == null) {
            continuousAttackObjects = new ArrayList<ContinuousAttackObject>();
        }
        // Negative ids reuse the entry with the same absolute id and store the new sign. -5 finds
        // entry 5 and becomes -5. Positive ids always add a new entry.
        if (id < 0) {
            int absId = Math.abs(id);
            for (ContinuousAttackObject co : continuousAttackObjects) {
                if (Math.abs(co.getId()) == absId) {
                    co.setId(id);
                    return co;
                }
            }
        }
        //尝试复用持续攻击对象
        ContinuousAttackObject co = scene.getEnabledContinuousAttackObject();
        if (co == null) {
            co = new ContinuousAttackObject(id);
        } else {
            co.setId(id);
        }
        continuousAttackObjects.add(co);
        return co;
    }

    /**
     * clear Continuous Attack Objects
     */
    public void clearContinuousAttackObjects() {
        if (continuousAttackObjects != null) {
            for (ContinuousAttackObject co : continuousAttackObjects) {
                // Marked as cleared before the list is emptied.
                co.setClear(true);
            }
            continuousAttackObjects.clear();
        }
    }

    public void removeContinuousAttackObjects(int orderId, int orderEnd, int count) {
        if (continuousAttackObjects == null || count <= 0) {
            return;
        }
        int index = continuousAttackObjects.size() - 1;
        while (index > -1) {
            int id = continuousAttackObjects.get(index).getId();
            // Removes up to count entries with ids in [orderId, orderEnd], newest first. Unlike
            // clearing, these objects are not marked as cleared.
            if (id >= orderId && id <= orderEnd) {
                continuousAttackObjects.remove(index);
                if (--count == 0) {
                    return;
                }
            }
            index--;
        }
    }

    @Override
    public boolean isDisposed() {
        return isDisposed;
    }

    @Override
    public void dispose() {
        // After this, baseInfos is null and most methods throw, so disposal must come last in an
        // actor's life.
        super.dispose();

        ai = null;

        name = null;
        baseInfos = null;
        properties = null;
        animation = null;
        tempRectangle = null;
        actionStateMap = null;
        customDatas = null;
        unifiedCustomDatas = null;

        tag = null;
        if (animationPlayer != null) {
            animationPlayer.dispose();
            animationPlayer = null;
        }
        stateTypeMap = null;
        stateIgnoreMap = null;
        actionStateMap = null;

        if (frameDelayMap != null) {
            frameDelayMap.clear();
            frameDelayMap = null;
        }
        if (replaceMLGMap != null) {
            replaceMLGMap.clear();
            replaceMLGMap = null;
            actionMLGReplaced = null;
        }
        if (replaceModuleMap != null) {
            replaceModuleMap.clear();
            replaceModuleMap = null;
        }
        if (moduleSrcMLGIDMap != null) {
            moduleSrcMLGIDMap.clear();
            moduleSrcMLGIDMap = null;
        }
        if (replaceActorsMap != null) {
            replaceActorsMap.clear();
            replaceActorsMap = null;
        }

        if (digitalTextObjects != null) {
            for (int i = 0; i < digitalTextObjects.length; i++) {
                if (digitalTextObjects[i] != null) {
                    digitalTextObjects[i].dispose();
                    digitalTextObjects[i] = null;
                }
            }
            digitalTextObjects = null;
        }
        if (particleEffectObject != null) {
            particleEffectObject.dispose();
            particleEffectObject = null;
        }
        if (avoidAttackActors != null) {
            avoidAttackActors.clear();
            avoidAttackActors = null;
        }

        // Continuous attacks are marked cleared before the disposed flag is raised.
        clearContinuousAttackObjects();
        isDisposed = true;
    }

    /**
     * 检测指定状态是否有指定状态标志
     *
     * @param state     state
     * @param stateFlag stateFlag
     * @return
     */
    private boolean checkStateFlag(short state, int stateFlag) {
        // Indexes the flag table by state without a bounds check.
        return GameUtils.checkFlag(stateIgnoreMap[state], stateFlag);
    }

    /**
     * 检测当前状态是否有指定状态标志
     *
     * @param stateFlag stateFlag
     * @return
     */
    public boolean checkStateFlag(int stateFlag) {
        return checkStateFlag(baseInfos[BASEINFO_STATE], stateFlag);
    }

    /**
     * 攻击方式:攻击类型/攻击对象
     *
     * @return attackFlag
     */
    public short getAttackFlag() {
        return this.attackFlag;
    }

    public void setAttackFlag(short attackFlag) {
        this.attackFlag = attackFlag;
    }

    /**
     * 设置标志位
     *
     * @param flag flag
     */
    public void setFlag(int flag) {
        // Flags are 32-bit, split as the low 16 bits into FLAG and the high 16 into FLAG_EX.
        // FLAG_BLOCK_TOUCH (1<<28) sets 0x1000 in FLAG_EX. The side effects run only when the
        // argument is exactly that single flag.
        switch (flag) {
            case FLAG_COLLISION: {
                // Marks the current cell with 1 when collision is turned on.
                getMap().setLayerData(Map.MAP_LAYER_ACTOR_DATA, this.baseInfos[BASEINFO_X], this.baseInfos[BASEINFO_Y], (byte) 1);
            }
            break;
            case FLAG_IGNORE_GRAVITY: {
                clearGravityState();
            }
            break;
        }
        this.baseInfos[BASEINFO_FLAG] |= flag & 0xFFFF;
        this.baseInfos[BASEINFO_FLAG_EX] |= (flag >> 16) & 0xFFFF;

    }

    /**
     * 清除标志位
     *
     * @param flag flag
     */
    public void clearFlag(int flag) {
        switch (flag) {
            case FLAG_COLLISION:
            case FLAG_VISIBLE: {
                // Hiding or disabling collision removes the actor-layer mark.
                clearActorLayerDataByCurrentXY();
            }
            break;
            case FLAG_IGNORE_GRAVITY: {
                if (checkFlag(FLAG_IGNORE_GRAVITY)) {
                    // Turning gravity back on lands the actor if it had been ignoring gravity.
                    gravityState = GRAVITYSTATE_ON_GROUND;
                }
            }
            break;
        }
        this.baseInfos[BASEINFO_FLAG] &= ~(flag & 0xFFFF);
        this.baseInfos[BASEINFO_FLAG_EX] &= ~((flag >> 16) & 0xFFFF);
    }

    /**
     * 检测标志位
     *
     * @param flag flag
     * @return
     */
    public final boolean checkFlag(int flag) {
        // The mask stops the short's sign from spreading, so FLAG -32768 gives 0x8000. True if any
        // bit of the argument is set.
        int value = 0x0000 | (baseInfos[BASEINFO_FLAG] & 0xFFFF) | (baseInfos[BASEINFO_FLAG_EX] << 16 & 0xFFFF0000);

        return (value & flag) != 0;
    }

    /**
     * 标记位2
     *
     * @param flag flag
     */
    public void setFlag2(int flag) {
        // Same 16/16 split as the main flags, but with no side effects.
        this.baseInfos[BASEINFO_FLAG2] |= (flag & 0xFFFF);
        this.baseInfos[BASEINFO_FLAG2_EX] |= ((flag >> 16) & 0xFFFF);
    }

    public void clearFlag2(int flag) {
        this.baseInfos[BASEINFO_FLAG2] &= ~(flag & 0xFFFF);
        this.baseInfos[BASEINFO_FLAG2_EX] &= ~((flag >> 16) & 0xFFFF);
    }

    public final boolean checkFlag2(int flag) {
        return ((0 | (baseInfos[BASEINFO_FLAG2] & 0xFFFF) | ((baseInfos[BASEINFO_FLAG2_EX] << 16) & 0xFFFF0000)) & flag) != 0;
    }

    /**
     * @return 场景
     */
    public final Scene getScene() {
        return scene;
    }

    /**
     * 设置场景
     *
     * @param scene scene
     */
    public final void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * @return 地图数据
     */
    public final Map getMap() {
        // Requires a scene.
        return scene.getMap();
    }

    /**
     * 清空状态变量
     */
    protected final void clearCutInOutState() {
        // -1 means no state change is pending for scripts.
        cutInState = -1;
        cutOutState = -1;
    }

    /**
     * 切入状态
     *
     * @return CutIn
     */
    public int getCutInState() {
        return this.cutInState;
    }

    /**
     * 切出状态
     *
     * @return CutOut
     */
    public int getCutOutState() {
        return this.cutOutState;
    }

    /**
     * @return Collision
     */
    public int getCollision() {
        return this.collision;
    }

    /**
     * 攻击命中数量回调监听
     *
     * @param attackCountCallback CountOperation
     */
    public void setAttackCallback(AttackCountCallback attackCountCallback) {
        this.attackCountCallback = attackCountCallback;
    }

    /**
     * Empty hook called after property writes.
     */
    public void notifyUpdateUI(byte updateType, int id) {

    }

    public void doAttackLogic(byte attackObject,
                              byte attackType,
                              int attackValue,
                              int attackAffect,
                              short yRange,
                              BeAttackedCallback beatAttackOperation, BeAttackedCallback missOperation,
                              BeAttackedCallback blockcallback,
                              boolean checkMiss,
                              boolean checkBlock, boolean ignoreDefense, boolean hpSteal, boolean damageReturn, boolean isCaclResilience,
                              boolean isArmorReduction, boolean inevitableCrit, boolean inevitableHpSteal, boolean addStealedMp,
                              boolean inevitableShock, boolean percentagedamage,
                              int count) {
        // Uses the current frame as the attack data and the actor's own position and facing. Crit
        // is checked and the target may turn.
        Frame frame = getCurFrame(true);
        if (frame != null) {
            doAttackLogic(frame,
                    attackObject,
                    attackType,
                    attackValue,
                    attackAffect,
                    yRange,
                    this.baseInfos[BASEINFO_X],
                    this.baseInfos[BASEINFO_Y],
                    this.baseInfos[BASEINFO_DIR],
                    checkMiss,
                    checkBlock,
                    ignoreDefense,
                    hpSteal,
                    damageReturn,
                    isCaclResilience,
                    isArmorReduction,
                    inevitableCrit,
                    inevitableHpSteal,
                    inevitableShock,
                    addStealedMp,
                    true,
                    false,
                    percentagedamage,
                    beatAttackOperation,
                    missOperation,
                    blockcallback,
                    null,
                    count);
        }
    }

    public void doAttackLogic(IAttackEffectData attackEffectData,
                              byte attackObject,
                              byte attackType,
                              int attackValue,
                              int attackAffect,
                              short yRange,
                              short x,
                              short y,
                              short direction,
                              boolean checkMiss,
                              boolean checkBlock,
                              boolean ignoreDefense,
                              boolean hpSteal,
                              boolean damageReturn,
                              boolean isCaclResilience,
                              boolean isArmorReduction,
                              boolean inevitableCrit,
                              boolean inevitableHpSteal,
                              boolean inevitableShock,
                              boolean addStealedMp,
                              boolean checkCrit,
                              boolean ignoreDirection,
                              boolean percentagedamage,
                              BeAttackedCallback beatAttackOperation, BeAttackedCallback missOperation,
                              BeAttackedCallback blockcallback,
                              List<Actor> excludedTargets,
                              int count) {
        // 无攻击盒
        if (attackEffectData.getAttackDataType() == IAttackEffectData.DATA_TYPE_NONE) {
            return;
        }
        // count 0 hits nothing. A negative count never equals hurtCount, so it means unlimited.
        if (count == 0) {
            return;
        }

        Rectangle source = attackEffectData.getAttBox(x, y, direction);

        if (source.isEmpty()) {
            return;
        }
        // Scans the scene's activated actors in list order.
        final ActorList actors = scene.getActivateActors();
        int actorCount = scene.getActivateActorsCount();
        Actor checkTarget;
        Rectangle dest;
        int hurtCount = 0;
        int beAttackedCount = 0;
        short attackStiffnessTime = attackEffectData.getStiffnessNum();
        for (int i = 0; i < actorCount; i++) {
            checkTarget = (Actor) actors.get(i);
            // Actors in excludedTargets are skipped before any other test.
            if (excludedTargets != null && excludedTargets.contains(checkTarget)) {
                continue;
            }
            //判断是否符合攻击对象要求
            if (checkTarget.checkCanbeAttacked(this, attackObject)) {
                dest = checkTarget.getColBox();
                if (dest == null || dest.isEmpty()) {
                    continue;
                }
                // yRange -1 disables the vertical limit. Otherwise the origins' Y difference must
                // fit within it.
                if (yRange != -1 && Math.abs(baseInfos[BASEINFO_Y] - checkTarget.baseInfos[BASEINFO_Y]) > yRange) {
                    continue;
                }
                if (source.intersectsWith(dest)) {
                    boolean invincibility = checkTarget.checkFlag(Actor.FLAG_INVINCIBILITY);
                    // Invincible targets skip damage but still count as hits for callbacks and the
                    // count limit.
                    if (invincibility || checkTarget.hasBeAttacked(
                            this,
                            this,
                            attackEffectData,
                            attackValue,
                            attackAffect,
                            attackType,
                            checkMiss,
                            checkBlock,
                            ignoreDefense,
                            hpSteal,
                            damageReturn,
                            isCaclResilience,
                            isArmorReduction,
                            inevitableCrit,
                            inevitableHpSteal,
                            addStealedMp,
                            checkCrit,
                            ignoreDirection,
                            inevitableShock,
                            percentagedamage,
                            missOperation,
                            blockcallback)) {
                        switch (attackType) {
                            //物理攻击/魔法攻击/连续物理攻击/连续魔法攻击
                            case TYPE_PHY_ATTACK:
                            case TYPE_MGC_ATTACK:
                            case TYPE_CONTINUOUS_PHY_ATTACK:
                            case TYPE_CONTINUOUS_MGC_ATTACK:
                                checkTarget.setFlag(FLAG_BE_ATTACKED);
                                // Both sides get the frame's stiffness time.
                                this.attackStiffness(attackStiffnessTime);
                                checkTarget.attackStiffness(attackStiffnessTime);
                                // 攻击盒中心与受击碰撞盒中心的距离
                                int baseDx = source.x + (source.width >> 1);
                                int baseDy = source.y + (source.height >> 1);
                                int targetDx = dest.x + (dest.width >> 1);
                                int targetDy = dest.y + (dest.height >> 1);
                                checkTarget.specialdata_beAttackedDistanceH = (short) (baseDx - targetDx);
                                checkTarget.specialdata_beAttackedDistanceV = (short) (baseDy - targetDy);
                                if (!invincibility) {
                                    // Only damageable hits count toward the callback total.
                                    ++beAttackedCount;
                                }
                                if (beatAttackOperation != null) {
                                    beatAttackOperation.beAttacked(null, this, checkTarget);
                                }
                                break;

                            // 吸蓝/增加HP
                            case TYPE_STEAL_MP:
                            case TYPE_INCREASE_HP:
                                if (beatAttackOperation != null) {
                                    beatAttackOperation.beAttacked(null, this, checkTarget);
                                }
                                break;
                        }
                        // Steal and heal hits count toward the limit too.
                        hurtCount++;
                        if (count == hurtCount) {
                            break;
                        }
                    }
                }
            }
        }
        // The callback is called after every attack scan, even with 0.
        if (this.attackCountCallback != null) {
            this.attackCountCallback.getBeAttackedCount(beAttackedCount);
        }
    }

    /** 对指定角色执行攻击逻辑 */
    public void doAttackLogic(IAttackEffectData attackEffectData,
                              Actor targetActor,
                              byte attackType,
                              int attackValue,
                              int attackAffect,
                              short yRange,
                              short x,
                              short y,
                              short direction,
                              boolean checkMiss,
                              boolean checkBlock,
                              boolean ignoreDefense,
                              boolean hpSteal,
                              boolean damageReturn,
                              boolean isCaclResilience,
                              boolean isArmorReduction,
                              boolean inevitableCrit,
                              boolean inevitableHpSteal,
                              boolean inevitableShock,
                              boolean addStealedMp,
                              boolean percentagedamage,
                              BeAttackedCallback beatAttackOperation, BeAttackedCallback missOperation,
                              BeAttackedCallback blockcallback) {
        // 无攻击盒
        if (attackEffectData.getAttackDataType() == IAttackEffectData.DATA_TYPE_NONE) {
            return;
        }
        // 坐标和方向无效时使用自身的
        if (x == -32768 && y == -32768 && direction == -1) {
            x = baseInfos[BASEINFO_X];
            y = baseInfos[BASEINFO_Y];
            direction = baseInfos[BASEINFO_DIR];
        }
        Rectangle source = attackEffectData.getAttBox(x, y, direction);

        int beAttackedCount = 0;
        short attackStiffnessTime = attackEffectData.getStiffnessNum();

        // The target is chosen by the caller. Visibility and attack-object rules are not checked
        // here.
        Rectangle dest = targetActor.getColBox();
        if (dest == null || dest.isEmpty()) {
            return;
        }

        if (yRange != -1 && Math.abs(baseInfos[BASEINFO_Y] - targetActor.baseInfos[BASEINFO_Y]) > yRange) {
            return;
        }

        // An empty attack box always hits and leaves the target's facing alone.
        if (source.isEmpty() || source.intersectsWith(dest)) {
            boolean invincibility = targetActor.checkFlag(Actor.FLAG_INVINCIBILITY);
            boolean ignoreDirection = source.isEmpty();
            if ((invincibility || targetActor.hasBeAttacked(
                    this,
                    this,
                    attackEffectData,
                    attackValue,
                    attackAffect,
                    attackType,
                    checkMiss,
                    checkBlock,
                    ignoreDefense,
                    hpSteal,
                    damageReturn,
                    isCaclResilience,
                    isArmorReduction,
                    inevitableCrit,
                    inevitableHpSteal,
                    addStealedMp,
                    true,
                    ignoreDirection,
                    inevitableShock,
                    percentagedamage,
                    missOperation,
                    blockcallback))
                    && (attackType == TYPE_PHY_ATTACK
                    || attackType == TYPE_MGC_ATTACK
                    || attackType == TYPE_CONTINUOUS_PHY_ATTACK
                    || attackType == TYPE_CONTINUOUS_MGC_ATTACK
                    || attackType == TYPE_CONTINUOUS_INCREASE_HP)) {
                // Unlike the scan version, continuous heals also apply stiffness and record
                // distance here.
                targetActor.setFlag(FLAG_BE_ATTACKED);
                this.attackStiffness(attackStiffnessTime);
                targetActor.attackStiffness(attackStiffnessTime);
                // 攻击盒中心与受击碰撞盒中心的距离
                int baseDx = source.x + (source.width >> 1);
                int baseDy = source.y + (source.height >> 1);
                int targetDx = dest.x + (dest.width >> 1);
                int targetDy = dest.y + (dest.height >> 1);
                targetActor.specialdata_beAttackedDistanceH = (short) (baseDx - targetDx);
                targetActor.specialdata_beAttackedDistanceV = (short) (baseDy - targetDy);
                if (!invincibility) {
                    ++beAttackedCount;
                }
                if (beatAttackOperation != null) {
                    beatAttackOperation.beAttacked(null, this, targetActor);
                }
            }
        }
        // The count callback is called even when nothing was hit.
        if (this.attackCountCallback != null) {
            this.attackCountCallback.getBeAttackedCount(beAttackedCount);
        }
    }

    /**
     * 获得等级差
     *
     * @param attackerActor attackerActor
     * @return
     */
    private int getLevelGap(IAttackObject attackerActor) {
        // Positive when the target outlevels the attacker.
        return this.properties[PROPERTY_LEVEL] - attackerActor.getAttackPropertyWithSkill(PROPERTY_LEVEL);
    }

    /**
     * 是否可以被攻击到
     *
     * @param sourceObject      sourceObject
     * @param attackerActor     attackerActor
     * @param attackEffectData  attackEffectData
     * @param attackValue       attackValue
     * @param attackAffect      attackAffect
     * @param attackType        attackType
     * @param checkMiss         checkMiss
     * @param checkBlock        checkBlock
     * @param ignoreDefense     ignoreDefense
     * @param hpSteal           hpSteal
     * @param damageReturn      damageReturn
     * @param isResilience      isResilience
     * @param isArmorReduction  isArmorReduction
     * @param inevitableCrit    inevitableCrit
     * @param inevitableHpSteal inevitableHpSteal
     * @param addStealedMp      addStealedMp
     * @param checkCrit         checkCrit
     * @param ignoreDirection   ignoreDirection
     * @param inevitableShock   inevitableShock
     * @param percentagedamage  percentagedamage
     * @param missed_operation  missedOperation
     * @param blockedcallback   blockedcallback
     * @return
     */
    private boolean hasBeAttacked(Actor sourceObject,
                                  IAttackObject attackerActor,
                                  IAttackEffectData attackEffectData,
                                  int attackValue,
                                  int attackAffect,
                                  byte attackType,
                                  boolean checkMiss,
                                  boolean checkBlock,
                                  boolean ignoreDefense,
                                  boolean hpSteal,
                                  boolean damageReturn,
                                  boolean isResilience,
                                  boolean isArmorReduction,
                                  boolean inevitableCrit,
                                  boolean inevitableHpSteal,
                                  boolean addStealedMp,
                                  boolean checkCrit,
                                  boolean ignoreDirection,
                                  boolean inevitableShock,
                                  boolean percentagedamage,
                                  BeAttackedCallback missed_operation,
                                  BeAttackedCallback blockedcallback) {
        switch (attackType) {
            //物理攻击/魔法攻击/连续物理攻击/连续魔法攻击
            case TYPE_PHY_ATTACK:
            case TYPE_MGC_ATTACK:
            case TYPE_CONTINUOUS_PHY_ATTACK:
            case TYPE_CONTINUOUS_MGC_ATTACK:
                // Both rates are in ten-thousandths and reduced by the attacker's hit rate. Dodge
                // 1500 against hit 500 gives 1000, and a level gap of 2 with a per-level dodge of
                // 100 gives 1200.
                int missRate = this.properties[PROPERTY_DODGE_RATE] - attackerActor.getAttackPropertyWithSkill(PROPERTY_HIT_RATE);
                int blockRate = this.properties[PROPERTY_BLOCK_RATE] - attackerActor.getAttackPropertyWithSkill(PROPERTY_HIT_RATE);
                int levelGap = getLevelGap(attackerActor);
                // 等级压制 增加被攻击的闪避率 & 增加格挡率
                if (levelGap > 0) {
                    missRate += gamedataAddin.getLevelGap_DodgeRate() * levelGap;
                    blockRate += gamedataAddin.getLevelGap_BlockRate() * levelGap;
                }
                if (!ignoreDirection) {
                    // 根据攻击方位置更改方向
                    setDirectionWhenBeAttacked(sourceObject);
                }
                // A miss queues the miss state (unless ignore flags block it), calls the miss
                // callback and deals no damage.
                if (checkMiss && Utils.isHappened(missRate, 10000)) {
                    short missState = attackEffectData.getMissState();
                    if (!this.checkFlag(FLAG_IGNORE_HURT_MISS_STUNNED_ID) && missState != -1) {
                        if (!this.checkStateFlag(STATE_FLAG_IGNORE_MISSID)) {
                            this.setPriorState(missState);
                        }
                    }
                    if (missed_operation != null) {
                        missed_operation.beAttacked(null, sourceObject, this);
                    }
                    return false;
                }
                // Block is rolled only after dodge fails. It calls back without setting a state.
                if (checkBlock && Utils.isHappened(blockRate, 10000)) {
                    if (blockedcallback != null) {
                        blockedcallback.beAttacked(null, sourceObject, this);
                    }
                    return false;
                }
                // 暴击
                boolean isCrit;
                if (inevitableCrit) {
                    isCrit = true;
                } else {
                    if (checkCrit) {
                        // 韧性降低暴击率
                        int resilience = 0;
                        if (isResilience) {
                            resilience = levelGap > 0
                                    ? this.properties[PROPERTY_RESILIENCE] + levelGap * gamedataAddin.getLevelGap_Resilience()
                                    : this.properties[PROPERTY_RESILIENCE];
                        }
                        // Resilience lowers the crit chance. Crit 3000 against resilience 500
                        // gives 2500.
                        isCrit = Utils.isHappened(attackerActor.getAttackPropertyWithSkill(PROPERTY_CRIT_RATE) - resilience, 10000);
                    } else {
                        isCrit = false;
                    }
                }
                // The survival result is not used. Any landed hit returns true.
                doInjuriesLogic(sourceObject,
                        attackerActor,
                        attackValue,
                        attackAffect,
                        attackType,
                        attackEffectData,
                        ignoreDefense,
                        isCrit,
                        hpSteal,
                        damageReturn,
                        isArmorReduction,
                        inevitableHpSteal,
                        inevitableShock,
                        percentagedamage,
                        levelGap);
                // Knockback is applied after damage.
                setMoveDirAndDisplacementWhenBeAttacked(attackEffectData);
                return true;
            // 吸蓝
            case TYPE_STEAL_MP:
                if (attackEffectData.getAttackDataType() == IAttackEffectData.DATA_TYPE_ATTACK) {
                    int changePoint;
                    // Percentage mode sets MP to attackAffect percent of its current value.
                    // Otherwise MP drops by the attacker's steal value.
                    if (percentagedamage) {
                        changePoint = this.properties[PROPERTY_MP] * attackAffect / 100;
                    } else {
                        changePoint = this.properties[PROPERTY_MP]
                                - attackerActor.getAttackPropertyWithSkill(PROPERTY_MPSTEAL);
                    }
                    // The attacker gains the steal, or all remaining MP if it was smaller. MP 20
                    // against steal 30 gives 20.
                    if (addStealedMp) {// 是否增加对方MP
                        if (changePoint >= 0) {
                            // 吸取对方MP
                            specialdata_beStealedMP = attackerActor.getAttackPropertyWithSkill(PROPERTY_MPSTEAL);
                        } else {
                            // 全部吸取
                            specialdata_beStealedMP = this.properties[PROPERTY_MP];
                        }
                        sourceObject.addProperty(PROPERTY_MP, specialdata_beStealedMP, true);
                    }
                    // setProperty clamps the target's MP at 0.
                    this.setProperty(PROPERTY_MP, changePoint, true);
                    sourceObject.setFlag(FLAG_STEAL_MP);
                    this.setFlag(FLAG_BE_STEALED_MP);
                    return true;
                }
                return false;

            // 增加HP 连续 增加HP
            case TYPE_INCREASE_HP:
            case TYPE_CONTINUOUS_INCREASE_HP:
                if (attackEffectData.getAttackDataType() == IAttackEffectData.DATA_TYPE_ATTACK) {
                    isCrit = false;
                    if (inevitableCrit) {
                        isCrit = true;
                    } else {
                        if (checkCrit) {
                            isCrit = Utils.isHappened(attackerActor.getAttackPropertyWithSkill(PROPERTY_CRIT_RATE), 10000);
                        }
                    }
                    if (isCrit) {
                        int critMultiplier = attackerActor.getAttackPropertyWithSkill(PROPERTY_CRIT_MULTIPLIER);
                        if (critMultiplier < 0) {
                            critMultiplier = 0;
                        }
                        // Crit multiplier in ten-thousandths. 200 with 5000 becomes 300.
                        attackValue = attackValue * (10000 + critMultiplier) / 10000;
                    }
                    // Heal gain is applied after any crit. 300 with a gain of 1000 gives 330.
                    int increase = (percentagedamage ? this.properties[PROPERTY_MAXHP] * attackAffect / 100
                            : attackValue) * (10000 + this.properties[PROPERTY_RECOVER_HP_GAIN]) / 10000;
                    addProperty(PROPERTY_HP, increase, true);
                    this.setFlag(FLAG_BE_INCREASE_HP);
                    specialdata_beIncreasedHP = increase;
                    return true;
                }
                return false;

            default:
                return false;
        }
    }

    /**
     * 判断角色是否是相同类型
     *
     * @param targetActor targetActor
     * @return 判断角色是否是相同类型
     */
    public final boolean isSameType(Actor targetActor) {
        // Compares class ids stored in baseInfos.
        return this.baseInfos[BASEINFO_CLASS_ID] == targetActor.baseInfos[BASEINFO_CLASS_ID];
    }

    /**
     * 判断角色是否是相同的战斗角色类型
     *
     * @param targetActor targetActor
     * @return
     */
    public boolean isSameDataType(Actor targetActor) {
        // Data type decides friend or enemy in attack-object and collision rules.
        if (this.baseInfos[BASEINFO_DATA_TYPE] == targetActor.baseInfos[BASEINFO_DATA_TYPE]) {
            return true;
        }
        return false;
    }

    /**
     * 检测能不能被攻击
     *
     * @param checkActor 攻击者
     * @return 是否能被伤害
     */
    public boolean checkCanbeAttacked(Actor checkActor, byte attackerObject) {
        // Hidden actors cannot be hit.
        if (!this.checkFlag(FLAG_VISIBLE)) {
            return false;
        }
        // 检测需要过滤攻击的角色
        if (avoidAttackActors != null && avoidAttackActors.size() != 0) {
            // The avoid list is keyed by the attacker's animation id.
            if (avoidAttackActors.contains(Short.valueOf(checkActor.getAnimationId()))) {
                return false;
            }
        }

        // "this" is the candidate target and checkActor the attacker.
        switch (attackerObject) {
            //敌人
            case AO_ENEMY:
                return !isSameDataType(checkActor);
            //我们
            case AO_WE:
                return isSameDataType(checkActor);
            //自己
            case AO_MYSELF:
                return this == checkActor;
            //队友
            case AO_TEAMMATE:
                return this != checkActor && isSameDataType(checkActor);
            //敌人/我们
            case AO_ENEMY_WE:
                return true;
            //敌人/自己
            case AO_ENEMY_MYSELF:
                return this == checkActor || !isSameDataType(checkActor);
            //敌人/队友
            case AO_ENEMY_TEAMMATE:
                return this != checkActor;
        }
        // Unknown attack-object codes hit nobody.
        return false;
    }

    private void setDirectionWhenBeAttacked(Actor sourceObject) {
        // Auto-facing applies only in the two horizontal game types.
        switch (sceneAddin.getGameType()) {
            case SceneAddin.TWO_DIRECTIONS_HORIZONTAL_GAME:
            case SceneAddin.TWO_DIRECTIONS_HORIZONTAL_Z_GAME: {
                if (checkFlag(FLAG_AUTOSET_FACE_AND_MOVE_DIR_OF_THE_INJURIES) && !checkStateFlag(STATE_FLAG_IGNORE_AUTOFACEDIR)) {
                    // 面向攻击者
                    if (this.baseInfos[BASEINFO_X] < sourceObject.baseInfos[BASEINFO_X]) {
                        this.setDirection((byte) 3, false);
                    } else {
                        this.setDirection((byte) 2, false);
                    }
                }
            }
            break;
        }
    }

    //-------------------------------------------------------------------
    // 攻击方面
    //-------------------------------------------------------------------

    /**
     * 受击角色移动方向和位移
     *
     * @param attackEffectData attackEffectData
     */
    private void setMoveDirAndDisplacementWhenBeAttacked(IAttackEffectData attackEffectData) {
        // Sets the move direction away from the facing.
        if (checkFlag(FLAG_AUTOSET_FACE_AND_MOVE_DIR_OF_THE_INJURIES) && !checkStateFlag(STATE_FLAG_IGNORE_AUTOFACEDIR)) {
            // 受伤时向反方向移动
            this.setMoveDir(GameUtils.getOppositeDirection((byte) this.baseInfos[BASEINFO_DIR]));
        }
        // 攻击位移
        if (!checkFlag(FLAG_IGNORE_ATTACK_DISPLACEMENT)) {
            // doMoveByFrame moves along the facing, so a positive displacement moves toward the
            // facing and a negative one away.
            doMoveByFrame(attackEffectData.getAttackDisplacement());
        }
    }

    public void setHue(int hue, byte hueDuration, boolean autoClear) {
        // While a countdown runs, only auto-clear requests replace the hue.
        if (this.hueDuration < 0 && !autoClear) {
            return;
        }
        this.hue = hue;
        // Stored as a negative countdown that endRender counts up to 0.
        this.hueDuration = (byte) -hueDuration;
    }

    public void setShader(int shaderId) {
        this.shaderId = shaderId;
    }

    /**
     * 得到攻击力波动值
     *
     * @return 波动攻击力
     */
    public int getAttackValueWithFluctuation(int attackValue) {
        // Fluctuation in thousandths. 200 with 100 gives a spread of 20, so the result lies
        // between 180 and 220, with the lower bound floored at 0.
        int fluctuationValue = (attackValue * this.properties[PROPERTY_ATTACK_FLUCTUATION] / 1000);
        int leftVal = attackValue - fluctuationValue;
        int rightVal = attackValue + fluctuationValue;

        if (leftVal < 0) {
            leftVal = 0;
        }
        if (rightVal < 0) {
            rightVal = 0;
        }

        return Utils.getRandomInt(leftVal, rightVal);
    }

    /**
     * 延时逻辑
     */
    public void delayLogic() {
        // The scene runs this for actors queued by addDelayLogicActor. The stolen HP is added
        // here, and logicBegin zeroes it.
        delayLogic_stealHp();
    }

    private void delayLogic_stealHp() {
        // 吸血加血延时执行
        addProperty(PROPERTY_HP, specialdata_stealHP, true);
    }

    /**
     * 伤害逻辑处理
     *
     * @param attacker          攻击者
     * @param attackerActor     攻击角色
     * @param attackValue       伤害值
     * @param attackerAffect    伤害附加值
     * @param attackType        攻击类型
     * @param attackEffectData  攻击数据
     * @param ignoreDefense     是否无视防御
     * @param inevitableCrit    是否暴击
     * @param hpSteal           是否吸血
     * @param damageReturn      是否发动伤害反弹
     * @param isArmorReduction  是否计算护甲穿透
     * @param inevitableHpSteal 是否必定吸血
     * @param inevitableShock   是否必定眩晕
     * @param percentagedamage  百分比伤害
     * @param levelGap          等级差
     * @return 是否存活
     */
    protected boolean doInjuriesLogic(Actor attacker,
                                      IAttackObject attackerActor,
                                      int attackValue,
                                      int attackerAffect,
                                      byte attackType,
                                      IAttackEffectData attackEffectData,
                                      boolean ignoreDefense,
                                      boolean inevitableCrit,
                                      boolean hpSteal,
                                      boolean damageReturn,
                                      boolean isArmorReduction,
                                      boolean inevitableHpSteal,
                                      boolean inevitableShock,
                                      boolean percentagedamage,
                                      int levelGap) {

        // 攻击标志ID
        this.specialdata_attackFlagID = attackEffectData.getAttackFlagID();
        // Damage, shield, steal and reflect apply only to attack-type data with plain physical or
        // magic attacks. Continuous types skip to the state handling below.
        if (attackEffectData.getAttackDataType() == IAttackEffectData.DATA_TYPE_ATTACK
                && (attackType == TYPE_PHY_ATTACK || attackType == TYPE_MGC_ATTACK)) {
            int injuriesValue = getInjuriesValue(attackerActor, attackValue, attackerAffect, attackType, ignoreDefense,
                    inevitableCrit, isArmorReduction, percentagedamage, levelGap);// 伤害值
            if (this.checkFlag(FLAG_PROVIDE_DPF)) {
                // A target with FLAG_PROVIDE_DPF adds the damage to the attacker's running total.
                attacker.specialdata_dpf += injuriesValue;
            }
            // 伤害
            specialdata_injuriesValue = injuriesValue;
            // The shield absorbs first. Buff shields are drained in list order: 80 damage against
            // buff shields of 50 and 40 empties the first and leaves 10 in the second.
            properties[PROPERTY_SHIELD] -= injuriesValue;
            if (buffs != null) {
                int remaining = injuriesValue;
                for (Buff buff : buffs) {
                    if (buff.properties[PROPERTY_SHIELD] > 0) {
                        final int shieldLeft = buff.properties[PROPERTY_SHIELD] - remaining;
                        if (shieldLeft >= 0) {
                            buff.properties[PROPERTY_SHIELD] = shieldLeft;
                            break;
                        }
                        remaining = -shieldLeft;
                        buff.properties[PROPERTY_SHIELD] = 0;
                    }
                }
            }
            // 护盾降为负数时，超出部分作用到HP
            if (properties[PROPERTY_SHIELD] < 0) {
                // Overflow goes to HP. Shield 50 against 80 damage leaves -30, so HP drops by 30,
                // or rises by 30 with FLAG2_DAMAGE_TURNS_INTO_HP.
                setProperty(PROPERTY_HP, properties[PROPERTY_HP]
                        + (checkFlag2(FLAG2_DAMAGE_TURNS_INTO_HP) ? -properties[PROPERTY_SHIELD] : properties[PROPERTY_SHIELD]), false);
                // 护盾恢复为0
                properties[PROPERTY_SHIELD] = 0;
            }
            // 吸血攻击判定
            if ((inevitableHpSteal || hpSteal) && Utils.isHappened(inevitableHpSteal ? 10000 : attackerActor
                    .getAttackPropertyWithSkill(PROPERTY_HPSTEAL_RATE), 10000)) {
                // 增加吸血标记位
                attacker.setFlag(FLAG_STEAL_HP);
                // 实际应该吸的HP值
                int stealPoint = injuriesValue * attackerActor.getAttackPropertyWithSkill(PROPERTY_HPSTEAL)
                        / 10000;
                if (stealPoint != 0) {
                    attacker.specialdata_stealHP += stealPoint;
                    scene.addDelayLogicActor(attacker);
                }
            }
            // 伤害反弹
            if (damageReturn && Utils.isHappened(this.properties[PROPERTY_DAMAGE_RETURN_RATE], 10000)) {
                // 增加伤害反弹标记位
                attacker.setFlag(FLAG_DAMAGE_RETURN);
                // Reflection is immediate: 400 damage at 2000 costs the attacker 80 HP.
                int returnPoint = injuriesValue * this.properties[PROPERTY_DAMAGE_RETURN] / 10000;
                // 设置反弹Hp值
                attacker.addProperty(PROPERTY_HP, -returnPoint, true);
                attacker.specialdata_damageReturn += returnPoint;
            }
        }

        if (properties[PROPERTY_HP] > 0) {
            // 未眩晕
            if (!inevitableShock && !Utils.isHappened(attackerActor.getAttackPropertyWithSkill(PROPERTY_STUNNED_RATE), 10000)) {
                short injuredState = attackEffectData.getInjuredState();
                setHue(attackEffectData.getInjuredHue(), attackEffectData.getInjureHueDuration(), true);
                if (!this.checkFlag(FLAG_IGNORE_HURT_MISS_STUNNED_ID)
                        && injuredState != -1 && injuredState < actionStateMap.length) {
                    if (!this.checkStateFlag(STATE_FLAG_IGNORE_HURTID)) {
                        // 设置受伤状态
                        this.setPriorState(injuredState);
                    }
                }
            } else {
                short stunnedState = attackEffectData.getStunnedState();// 眩晕状态
                if (!this.checkFlag(FLAG_IGNORE_HURT_MISS_STUNNED_ID)
                        && stunnedState != -1 && stunnedState < actionStateMap.length) {
                    if (!this.checkStateFlag(STATE_FLAG_IGNORE_STUNNED)) {
                        // 设置眩晕状态
                        this.setPriorState(stunnedState);
                    }
                }
            }
            return true;
        }
        // At 0 HP the death state is queued instead of hurt or stun.
        short deadState = attackEffectData.getDeadState(); // 死亡状态
        // 设置死亡状态
        if (deadState != -1 && deadState < actionStateMap.length) {
            this.setPriorState(deadState);
        }
        return false;
    }

    /**
     * 得到伤害值
     *
     * @param attackerActor    攻击者角色
     * @param attackValue      伤害值
     * @param attackerAffect   伤害附加值
     * @param attackType       攻击类型
     * @param ignoreDefense    是否无视防御
     * @param inevitableCrit   是否暴击
     * @param isArmorReduction 是否计算护甲穿透
     * @param percentagedamage 百分比伤害
     * @param levelGap         等级差
     * @return 最终伤害值
     */
    protected int getInjuriesValue(IAttackObject attackerActor,
                                   int attackValue,
                                   int attackerAffect,
                                   byte attackType,
                                   boolean ignoreDefense,
                                   boolean inevitableCrit,
                                   boolean isArmorReduction,
                                   boolean percentagedamage,
                                   int levelGap) {
        // Zero attack deals 0, even in percentage mode.
        if (attackValue == 0) {
            return 0;
        }
        int injuriesValue;// 伤害值
        if (percentagedamage) {
            // Percentage damage skips defence, crit, level gap, bonus and the minimum of 1.
            return this.properties[PROPERTY_MAXHP] * attackerAffect / 100;
        }
        // 防御值
        int defenseValue = ignoreDefense ? 0 : getDefenseValue(attackerActor, attackType, isArmorReduction);
        // 如果为暴击
        if (inevitableCrit) {
            // Crit multiplier minus the target's resilience multiplier, floored at 0.
            int critMultiplyPoint = attackerActor.getAttackPropertyWithSkill(PROPERTY_CRIT_MULTIPLIER) - this.properties[PROPERTY_RESILIENCE_MULTIPLIER];
            if (critMultiplyPoint < 0) {
                critMultiplyPoint = 0;
            }
            attackValue = attackValue * (10000 + critMultiplyPoint)
                    / 10000;
        }
        if (defenseValue == 0) {
            // 无防御时伤害为全额伤害
            injuriesValue = attackValue;
        } else {
            int adjustDefendValue = gamedataAddin.getAdjustDefValue();
            if (adjustDefendValue == 0) {
                // 直接减去防御
                injuriesValue = attackValue - defenseValue;
                if (injuriesValue < 0) {
                    injuriesValue = 1;
                }
            } else {
                // 按防御比例减免
                int base = 100 * adjustDefendValue;
                // Ratio mode, computed with a long. Adjust 10 gives base 1000, so 500 attack
                // against 100 defence gives 500000/1600 = 312.
                long dividend = (long) base * attackValue;
                injuriesValue = (int) (dividend / (base + 6 * Math.abs(defenseValue)));
                if (injuriesValue == 0 && dividend > 0L) {
                    injuriesValue = 1;
                }
                // 防御为负时伤害增加
                if (defenseValue < 0) {
                    // Negative defence mirrors the reduction into a bonus. Defence -100 gives 1000
                    // - 312 = 688.
                    injuriesValue = (attackValue << 1) - injuriesValue;
                }
            }
        }
        if (levelGap > 0) {
            // Each level the target is above the attacker cuts damage by a percent step. A gap of
            // 2 at 5 gives 90%.
            injuriesValue = injuriesValue * (100 - getLevelGapDefenseValue(attackType) * levelGap) / 100;
        }
        // Damage bonus in ten-thousandths, then a floor of 1.
        injuriesValue = injuriesValue * (10000 + getDamageBonusValue(attackType)) / 10000;
        // 如果伤害值小于1，赋值为1
        if (injuriesValue <= 0) {
            injuriesValue = 1;
        }
        return injuriesValue;
    }

    /**
     * 获取防御值
     *
     * @param attackerActor
     * @param attackType
     * @return
     */
    private int getDefenseValue(IAttackObject attackerActor, byte attackType, boolean isArmorReduction) {
        switch (attackType) {
            case TYPE_PHY_ATTACK:
                // Penetration can push defence negative, which raises damage in getInjuriesValue.
                return this.properties[PROPERTY_PHY_DEFENCE]
                        - (isArmorReduction ? attackerActor.getAttackPropertyWithSkill(PROPERTY_PHY_ARMORREDUCTION) : 0);

            case TYPE_MGC_ATTACK:
                return this.properties[PROPERTY_MGC_DEFENCE]
                        - (isArmorReduction ? attackerActor.getAttackPropertyWithSkill(PROPERTY_MGC_ARMORREDUCTION) : 0);
        }
        return 0;
    }

    /**
     * 得到被攻击者的等级压制防御提升值
     *
     * @return
     */
    public byte getLevelGapDefenseValue(byte attackType) {
        switch (attackType) {
            case Actor.TYPE_PHY_ATTACK:
                // Per-level defence step for physical attacks.
                return gamedataAddin.getLevelGap_PhyDefence();
            case Actor.TYPE_MGC_ATTACK:
                return gamedataAddin.getLevelGap_MgcDefence();
            default:
                return 0;
        }
    }

    /**
     * 获取伤害加成
     *
     * @return 伤害加成
     */
    public int getDamageBonusValue(byte attackType) {
        switch (attackType) {
            case Actor.TYPE_PHY_ATTACK:
                // Bonus in ten-thousandths, 0 for non-damage types.
                return this.properties[PROPERTY_PHY_DAMAGEBONUS];
            case Actor.TYPE_MGC_ATTACK:
                return this.properties[PROPERTY_MGC_DAMAGEBONUS];
            default:
                return 0;
        }
    }

    /**
     * 获得攻击框中点X轴
     *
     * @return
     */
    public int getAttackBoxCenterX() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            // Only key frames with a non-empty attack box report a centre. Otherwise
            // Integer.MIN_VALUE.
            if (frame.isKeyFrame()) {
                Rectangle attBox = getAttBox(frame);
                if (!attBox.isEmpty()) {
                    return attBox.x + (attBox.width >> 1);
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * 获得攻击框中点Y轴
     *
     * @return
     */
    public int getAttackBoxCenterY() {
        Frame frame = getCurFrame(true);
        if (frame != null) {
            // Vertical centre under the same key-frame rule.
            if (frame.isKeyFrame()) {
                Rectangle attBox = getAttBox(frame);
                if (!attBox.isEmpty()) {
                    return attBox.y + (attBox.height >> 1);
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * 获取数据
     *
     * @param type      type
     * @param indexFlag indexFlag
     * @return 获取值
     */
    public int getData(int type, int indexFlag) {
        int value = 0;
        switch (type) {
            case DATA_TYPE_BASEINFO:
                // Indices below BASEINFO_PUBLIC_MAX are read raw. Higher ones are virtual and
                // overlap stored slots: 22 returns Z, not the binding priority stored at 22.
                if (indexFlag < Actor.BASEINFO_PUBLIC_MAX) {
                    value = baseInfos[indexFlag];
                    break;
                }
                switch (indexFlag) {
                    case Actor.BASEINFO_ACTIVE_RIGHT:
                        value = baseInfos[BASEINFO_ACTIVE_X] + baseInfos[BASEINFO_ACTIVE_WIDTH];
                        break;
                    case Actor.BASEINFO_ACTIVE_BOTTOM:
                        value = baseInfos[BASEINFO_ACTIVE_Y] + baseInfos[BASEINFO_ACTIVE_HEIGHT];
                        break;
                    case Actor.BASEINFO_COMBO_COUNT://连击数
                        // Only Hero instances report a combo count. Others read 0.
                        if (this instanceof Hero) {
                            value = ((Hero) this).getComboCount();
                        }
                        break;
                    case Actor.BASEINFO_X_IN_CAMERA: //获取相机里X坐标
                        // Camera-relative coordinates subtract the camera edge less the map
                        // offset.
                        int xOffset = Map.getCameraLeft() - Map.getOffsetX();
                        value = baseInfos[BASEINFO_X] - xOffset;
                        break;
                    case Actor.BASEINFO_Y_IN_CAMERA: //获取相机里y坐标
                        int yOffset = Map.getCameraTop() - Map.getOffsetY();
                        value = baseInfos[BASEINFO_Y] - yOffset;
                        break;
                    case Actor.BASEINFO_SHOW_BINDING_VALUE: //获取角色附着值
                        value = baseInfos[BASEINFO_BINDING_VALUE];
                        break;
                    case Actor.BASEINFO_SHOW_BINDING_PRIORITY://获取角色附着优先级
                        value = baseInfos[BASEINFO_BINDING_PRIORITY];
                        break;
                    case Actor.BASEINFO_SHOW_Z: //获取角色高度(只为负值或0)
                        value = baseInfos[BASEINFO_Z];
                        break;
                    case Actor.BASEINFO_SHOW_GRAVITY_RESISTANCE: //获取角色重力抗力
                        value = baseInfos[BASEINFO_GRAVITY_RESISTANCE];
                        break;
                    default:
                        value = 0;
                        break;
                }
                break;
            case DATA_TYPE_PROPERTY:
                value = this.properties[indexFlag];
                break;
            case DATA_TYPE_CUSTOMDATA:
                value = this.customDatas[indexFlag];
                break;
            case DATA_TYPE_UNIFIED_CUSTOMDATA:
                value = this.unifiedCustomDatas[indexFlag];
                break;
            // Types without a case here read 0.
            case DATA_TYPE_SPECIALDATA:
                value = getSpecialData(indexFlag);
                break;
        }
        return value;
    }

    // ************************************************************************
    // 数字文本
    // ************************************************************************
    public void addDigital(int digitalIndex, short digitalType,
                           short[] path,
                           short[] xyOffset) {
        // Passes -32768 for both mul values.
        addDigital(digitalIndex, digitalType, (short) -32768, (short) -32768, path, xyOffset);
    }

    public void addDigital(int digitalIndex, short digitalType,
                           short mulX, short mulY,
                           short[] path,
                           short[] xyOffset) {
        // Default alignment 0.
        addDigital(digitalIndex, digitalType, mulX, mulY, (byte) 0, path, xyOffset);
    }

    public void addDigital(int digitalIndex, short digitalType,
                           short mulX, short mulY,
                           byte digitalAlign,
                           short[] path,
                           short[] xyOffset) {
        if (digitalTextObjects == null || digitalType == -1) {
            return;
        }
        // Takes the first idle slot and drops the digit if all are busy. The first active digit
        // registers the actor with the scene.
        for (int i = 0; i < digitalTextObjects.length; i++) {
            DigitalTextObject digitalTextObject = digitalTextObjects[i];
            if (!digitalTextObject.checkNumber()) {
                if (digitalTextCount == 0) {
                    scene.addDigitalTextActor(this);
                }
                digitalTextCount++;
                digitalTextObject.resetAsc();
                digitalTextObject.setFlipX(digitalAlign);
                digitalTextObject.setOffsetPoint(xyOffset);
                // The path array must hold at least two values.
                digitalTextObject.setPath(path[0], path[1]);
                digitalTextObject.setNumber(digitalIndex, digitalType, mulX, mulY);
                return;
            }
        }
    }

    public void clearDigital(short digitalType) {
        if (digitalTextObjects != null) {
            int i = 0;
            while (i < digitalTextObjects.length) {
                if (digitalTextObjects[i].checkNumber() && digitalTextObjects[i].equals(digitalType)) {
                    digitalTextObjects[i].clear();
                    digitalTextCount--;
                }
                // The count is clamped at 0 and the scene registration dropped whenever it reaches
                // 0.
                if (digitalTextCount <= 0) {
                    digitalTextCount = 0;
                    if (scene != null) {
                        scene.removeDigitalTextActor(this);
                    }
                }
                i++;
            }
        }
    }

    public void replaceMLG(int srcMLGID, int dstMLGID) {
        if (srcMLGID == -1 || dstMLGID == -1) {
            return;
        }
        // Created lazily on first use, which requires a loaded animation to size the per-action
        // marks.
        if (replaceMLGMap == null) {
            replaceMLGMap = new HashIntMap();
            moduleSrcMLGIDMap = new HashMap<Module, Short>();
            actionMLGReplaced = new boolean[animation.getActions().length];
        } else {
            // A new mapping marks every action as stale so it is rewritten when next selected.
            Arrays.fill(actionMLGReplaced, false);
        }
        replaceMLGMap.put(srcMLGID, dstMLGID);
        // The current action is rewritten right away.
        updateMLGs(baseInfos[BASEINFO_ACTION_ID]);
    }

    public void replaceMLG(int srcMLGID, int srcModuleID, int dstMLGID, int dstModuleID) {
        if (srcMLGID == -1 || srcModuleID == -1 || dstMLGID == -1 || dstModuleID == -1) {
            // Module replacement needs all four ids to be set.
            return;
        }
        if (replaceMLGMap == null) {
            replaceMLGMap = new HashIntMap();
            moduleSrcMLGIDMap = new HashMap<Module, Short>();
            actionMLGReplaced = new boolean[animation.getActions().length];
        } else {
            Arrays.fill(actionMLGReplaced, false);
        }
        if (replaceModuleMap == null) {
            replaceModuleMap = new HashIntMap();
        }
        replaceMLGMap.put(srcMLGID, dstMLGID);
        // The current action is rewritten right away with both the MLG and module mappings.
        replaceModuleMap.put(srcModuleID, dstModuleID);
        updateMLGs(baseInfos[BASEINFO_ACTION_ID]);
    }

    public void addReplaceActor(Actor originalActor, Actor replaceActor) {
        if (replaceActorsMap == null) {
            replaceActorsMap = new HashMap<Actor, Actor>();
        }
        // A later entry for the same original replaces the earlier one.
        replaceActorsMap.put(originalActor, replaceActor);
    }

    public void removeReplaceActor(Actor originalActor) {
        if (replaceActorsMap != null) {
            replaceActorsMap.remove(originalActor);
        }
    }

    public Actor getReplaceActor(Actor actor) {
        if (replaceActorsMap != null) {
            Actor replaceActor = replaceActorsMap.get(actor);
            // Falls back to the actor that was asked for.
            return replaceActor != null ? replaceActor : actor;
        }
        return actor;
    }

    /**
     * 添加附着对象
     *
     * @param bindingTarget
     * @param priority
     * @param channel
     * @return
     */
    public boolean addBindingObject(Actor bindingTarget, int priority, short channel) {
        // Stores the channel in the target's binding value only when binding succeeds.
        if (addBindingObject(bindingTarget, priority)) {
            bindingTarget.baseInfos[BASEINFO_BINDING_VALUE] = channel;
            return true;
        }
        return false;
    }

    public void addParticleEffect(int particleEffectID, int offsetX, int offsetY, boolean autoRemove,
                                  boolean autoMoveXW, boolean isLoop) {
        // Looks up the effect by id. The success result is not acted on.
        IParticleEffect particleEffect = sceneAddin.getParticleEffectAddin().getParticleEffect(particleEffectID);
        if (!addParticleEffect(particleEffect, offsetX, offsetY, autoRemove, autoMoveXW, isLoop)) {
        }
    }

    public boolean addParticleEffect(IParticleEffect particleEffect, int offsetX, int offsetY, boolean autoRemove,
                                     boolean autoMoveXW, boolean isLoop) {
        // autoRemove turns off persistence and attaches the listener that removes the effect once
        // it completes.
        return getParticleEffectObject().add(particleEffect, this, offsetX, offsetY, !autoRemove, autoMoveXW, isLoop,
                autoRemove ? particleEffectCompleteListener : null);
    }

    /**
     * Shared by all actors. It casts the binding object back to Actor.
     */
    private static IParticleEffect.CompleteListener particleEffectCompleteListener =
            new IParticleEffect.CompleteListener() {
                @Override
                public void complete(IParticleEffectBindingObject bindingObject, IParticleEffect particleEffect) {
                    Actor actor = (Actor) bindingObject;
                    actor.removeParticleEffect(particleEffect);
                }
            };

    public void removeParticleEffect(IParticleEffect particleEffect) {
        getParticleEffectObject().remove(particleEffect);
    }

    private ParticleEffectObject getParticleEffectObject() {
        // Created on first use.
        if (particleEffectObject == null) {
            particleEffectObject = new ParticleEffectObject();
        }
        return particleEffectObject;
    }

    @Override
    public void gravityLogic(Map sceneMap, float gravity,
                             byte localDir, byte collisionType, boolean useZ) {
        // 重力抗力实现
        gravity = baseInfos[BASEINFO_GRAVITY_RESISTANCE] == 0 ? gravity : gravity - (this.baseInfos[BASEINFO_GRAVITY_RESISTANCE] / 100f);
        super.gravityLogic(sceneMap, gravity, localDir,
                collisionType, useZ);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public abstract Object clone();

    public void reset(Actor original) {
        // Copies only the name display settings from the original.
        this.name = original.name;
        this.nameColor = original.nameColor;
        this.nameFontType = original.nameFontType;
        this.nameFontSize = original.nameFontSize;
        this.offsetNameX = original.offsetNameX;
        this.offsetNameY = original.offsetNameY;
    }


    public boolean isClear() {
        // Flag held for owners. Nothing in this class reads it.
        return isClear;
    }


    public void setClear(boolean clear) {
        isClear = clear;
    }

    //-------------------------------------------------------------------
    // 角色受伤回调
    //-------------------------------------------------------------------

    /**
     * 被攻击回调
     */
    public static interface BeAttackedCallback {
        /**
         * 被攻击后的回调
         *
         * @param attackerObject 持续攻击对象,允许空值
         * @param attackerActor  攻击者
         * @param impactTarget   受影响对象,即受击者
         */
        void beAttacked(ContinuousAttackObject attackerObject, Actor attackerActor, Actor impactTarget);
    }


    /**
     * 攻击计数
     */
    public static interface AttackCountCallback {
        /**
         * 获取被攻击的角色数
         *
         * @param beAttackedCount beAttackedCount
         */
        void getBeAttackedCount(int beAttackedCount);

    }
}
