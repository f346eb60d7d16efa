/*
 * Finds the first scene actor that passes a class filter and a combined set of conditions, and
 * registers it as a replacement on the acting actor. read builds the filter and a Condition array
 * from the stream. initialize has to run before execute: it caches the scene's actor list,
 * resolves the optional source actor and lets each condition resolve its own actors. execute walks
 * the cached list in order and calls addReplaceActor for the first actor that passes checkClassID
 * and checkCondition.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Enemy;
import com.fennorix.engine.factory.ActorFactory;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.ArrayList;

public class ReplaceActorTerminalAddin extends AITerminal implements IInput {
    /**
     * Resolved from srcAnimationId in initialize. When it is null, execute uses the acting actor
     * as the replacement source.
     */
    private Actor srcActor;// 资源来源角色
    private short srcAnimationId;// 资源入口角色id
    private byte targetClassId;// 目标职业id
    private byte enemyType;// 怪物类型
    private byte logicalOperator;// 逻辑符号
    private Condition[] conditions;// 条件组
    /**
     * Captured from the scene's getActors in initialize. execute goes through it in list order, so
     * that order decides which match wins.
     */
    private ArrayList<Actor> actors;// 角色集合

    /**
     * Each condition keeps its creating terminal so it can call getActor and getValue. initialize
     * resolves actor lookups once, and checkCondition tests one candidate with owner as the acting
     * actor.
     */
    public abstract class Condition implements IInput {
        protected AITerminal terminal;

        public Condition(AITerminal terminal) {
            this.terminal = terminal;
        }

        public abstract void initialize(Actor actor);

        public abstract boolean checkCondition(Actor owner, Actor actor);
    }

    /**
     * 数据<br>
     */
    public class DataCondition extends Condition {
        public byte targetType;// 目标数据类型
        public short targetDataId;// 目标数据id

        public byte operate;// 判别符号
        public byte calculate;// 运算符

        private Actor dataActor1;
        public boolean isUseActor1;// 是否使用角色1数据进行处理
        public short animation1Id;// 角色1引用id
        public byte dataType1;// 目标1数据类型
        public short data1Id;// 目标1数据Id
        public int data1;// 目标1数据

        private Actor dataActor2;
        public boolean isUseActor2;// 是否使用角色2数据进行处理
        public short animation2Id;// 角色2引用id
        public byte dataType2;// 目标2数据类型
        public short data2Id;// 目标2数据id
        public int data2;// 目标2数据

        public DataCondition(AITerminal terminal) {
            super(terminal);
        }

        /**
         * A side's actor is looked up only when that side uses actor data. If the lookup returns
         * null, checkCondition falls back to the owner.
         */
        public void initialize(Actor actor) {
            if (isUseActor1)
                dataActor1 = terminal.getActor(actor, animation1Id, dataType1);
            if (isUseActor2)
                dataActor2 = terminal.getActor(actor, animation2Id, dataType2);
        }

        /**
         * Each side is stored either as an actor reference (short, byte, short) or as a literal
         * int, chosen by the boolean before it. A record is therefore 15 bytes with two literals
         * and 17 bytes with two references.
         */
        public void read(DataInputStream dis) throws Exception {
            targetType = dis.readByte();
            targetDataId = dis.readShort();
            operate = dis.readByte();
            calculate = dis.readByte();
            isUseActor1 = dis.readBoolean();
            if (isUseActor1) {
                animation1Id = dis.readShort();
                dataType1 = dis.readByte();
                data1Id = dis.readShort();
            } else
                data1 = dis.readInt();
            isUseActor2 = dis.readBoolean();
            if (isUseActor2) {
                animation2Id = dis.readShort();
                dataType2 = dis.readByte();
                data2Id = dis.readShort();
            } else
                data2 = dis.readInt();
        }

        public boolean checkCondition(Actor owner, Actor actor) {
            int value = terminal.getValue(actor, targetType, targetDataId);
            int value1 = isUseActor1 ? terminal.getValue(dataActor1 == null ? owner : dataActor1, dataType1, data1Id) : data1;
            int value2 = isUseActor2 ? terminal.getValue(dataActor2 == null ? owner : dataActor2, dataType2, data2Id) : data2;
            // calculate is applied to the candidate's value and value1, and the result is compared
            // with value2 by operate.
            return Utils.compare(Utils.calculate(value, calculate, value1), operate, value2);
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * 基础信息标志<br>
     */
    public class BaseInfoFlagCondition extends Condition {
        public byte baseInfoFlagId;// 角色基础信息标识id
        public boolean isTrue;// 是否为true

        public BaseInfoFlagCondition(AITerminal terminal) {
            super(terminal);
        }

        public void initialize(Actor actor) {
        }

        public void read(DataInputStream dis) throws Exception {
            baseInfoFlagId = dis.readByte();
            isTrue = dis.readBoolean();
        }

        public boolean checkCondition(Actor owner, Actor actor) {
            // The flag id becomes a one-bit mask, so id 3 gives mask 8. The condition passes when
            // checkFlag equals isTrue, so a flag can be required either set or clear.
            return actor.checkFlag(1 << baseInfoFlagId) == isTrue;
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * The enemy type byte is present only for ENEMY_CLASS_ID. Each condition starts with a type
     * byte, 0 for data and 1 for a base-info flag, followed by its own fields.
     */
    public void read(DataInputStream dis) throws Exception {
        srcAnimationId = dis.readShort();
        targetClassId = dis.readByte();
        if (targetClassId == ActorFactory.ENEMY_CLASS_ID)
            enemyType = dis.readByte();
        logicalOperator = dis.readByte();
        short conditionNum = dis.readShort();
        conditions = new Condition[conditionNum];
        int type;
        for (int i = 0; i < conditionNum; i++) {
            type = dis.readByte();
            switch (type) {
                case 0:
                    conditions[i] = new DataCondition(this);
                    break;
                case 1:
                    conditions[i] = new BaseInfoFlagCondition(this);
                    break;
            }
            conditions[i].read(dis);
        }
    }

    public void initialize(Actor actor) {
        super.initialize(actor);
        actors = actor.getScene().getActors();
        srcActor = getActor(actor, srcAnimationId);
        for (Condition condition : conditions)
            condition.initialize(actor);
    }

    /**
     * A targetClassId of -1 accepts any actor. For the enemy class, enemyType -3 accepts types
     * above -1, -2 accepts any enemy, and any other value must equal getType.
     */
    private boolean checkClassID(Actor actor) {
        if (targetClassId == -1)
            return true;
        else if (actor.baseInfos[Actor.BASEINFO_CLASS_ID] == targetClassId) {
            if (targetClassId == ActorFactory.ENEMY_CLASS_ID) {
                switch (enemyType) {
                    case -3:
                        return ((Enemy) actor).getType() > -1;
                    case -2:
                        return true;
                    default:
                        return enemyType == ((Enemy) actor).getType();
                }
            } else
                return true;
        } else
            return false;
    }

    /**
     * Operator 0 needs every condition to pass and stops at the first failure. Operator 1 needs
     * one to pass and stops at the first success. With no conditions, 0 passes and 1 fails, and
     * any other operator fails.
     */
    private boolean checkCondition(Actor srcActor, Actor actor) {
        boolean isPass = false;
        switch (logicalOperator) {
            case 0:// 并列关系
                isPass = true;
                for (int i = 0, c = this.conditions.length; i < c; i++) {
                    Condition condition = conditions[i];
                    if (!condition.checkCondition(srcActor, actor)) {
                        isPass = false;
                        break;
                    }
                }
                break;
            case 1:// 或关系
                isPass = false;
                for (int i = 0, c = this.conditions.length; i < c; i++) {
                    Condition condition = conditions[i];
                    if (condition.checkCondition(srcActor, actor)) {
                        isPass = true;
                        break;
                    }
                }
                break;
        }
        return isPass;
    }

    /**
     * Always returns 0. At most one replacement is added per call, and none when no actor matches.
     */
    public int execute(Actor srcActor) {
        checkError(srcActor);
        Actor replaceActor = srcActor;
        if (this.srcActor != null)
            replaceActor = this.srcActor;
        for (Actor actor : actors) {
            if (checkClassID(actor) && checkCondition(srcActor, actor)) {
                srcActor.addReplaceActor(replaceActor, actor);
                break;
            }
        }
        return 0;
    }

    /**
     * After this, conditions is null, so read must run again before initialize.
     */
    public void dispose() {
        super.dispose();
        for (int i = 0; i < conditions.length; ++i) {
            conditions[i] = null;
        }
        conditions = null;
    }

    public String toString() {
        return super.toString();
    }
}
