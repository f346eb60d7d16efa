/*
 * Script conduct that moves one or more actors to target points through the engine's auto-move
 * state. read builds one MoveActorLogic per record, and runConduct switches to the auto-move state
 * and gives it the array. initialize saves the actor's speeds, applies the record's own speed and
 * works out the target. execute then advances one step per call. It counts down an optional wait,
 * then moves the actor in a straight line or along axes. On arrival, or after four blocked steps,
 * it restores the saved speeds, sets the end state and direction, and fires the callback.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.addin.script.ScriptLogic;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptAutoMoveState;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class MoveActorAddin extends AbstractConduct {
    private MoveActorLogic[] moveActorLogics;
    
    @Override
    public void read(DataInputStream in) throws Exception {
        // A count of zero yields an empty array; a negative count makes the array allocation
        // throw.
        short count = in.readShort();
        moveActorLogics = new MoveActorLogic[count];
        for (int i = 0; i < count; i++) {
            moveActorLogics[i] = new MoveActorLogic();
            moveActorLogics[i].read(in);
        }
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        // state 2 is the script auto move state
        ScriptAutoMoveState state = (ScriptAutoMoveState)JsGameEngine.getInstance().getState(GameEngine.STATE_SCRIPT_AUTO_MOVE);
        JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_AUTO_MOVE);
        state.setScriptLogics(moveActorLogics);
        return RC_EXECUTING_CURRENT_SCRIPT;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        
        // Each logic is disposed before its slot is cleared.
        for (int i = 0; i < moveActorLogics.length; i++) {
            moveActorLogics[i].dispose();
            moveActorLogics[i] = null;
        }
        moveActorLogics = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
    
    /**
     * Per-actor move record; destX and destY are worked out in initialize, and the pre fields hold
     * the actor's speeds so they can be put back on arrival.
     */
    public class MoveActorLogic extends ScriptLogic implements IInput {
        /**
         * Flag bits: 0x1 closes the Y gap before X on axis moves, 0x2 keeps the actor visible
         * during the wait, 0x4 makes the read point relative to the actor, and 0x8 selects
         * straight-line movement.
         */
        private static final int FLAG_X_AFTER_Y = 0x1;
        private static final int FLAG_WAITTING_VISIBLE = 0x2;
        private static final int FLAG_RELATIVE_COORDINATE = 0x4;
        private static final int FLAG_LINEAR_MOTION = 0x8;
        private short destX;
        private short destY;
        private short readX;
        private short readY;
        private byte startDir;
        private byte endDir;
        private short moveState;
        private short arrivedState;
        private short moveSpeed;
        private short waittingTime;
        private short flag;
        
        private short preMoveSpeed;
        private short preBaseInfoMoveSpeed;
        private short curWaittingTime;
        private short dirChangeCounter;
        
        @Override
        public void read(DataInputStream in) throws Exception {
            // Stream order: actor id, x, y, start and end direction bytes, move and arrived
            // states, speed, wait, flag.
            actorId = in.readShort();
            readX = in.readShort();
            readY = in.readShort();
            startDir = in.readByte();
            endDir = in.readByte();
            moveState = in.readShort();
            arrivedState = in.readShort();
            moveSpeed = in.readShort();
            waittingTime = in.readShort();
            flag = in.readShort();
        }
        
        @Override
        public void initialize(Actor actor, Callback callback) {
            super.initialize(actor, callback);
            
            // The counters are reset here so the same logic starts fresh each time it is
            // initialized.
            dirChangeCounter = 0;
            curWaittingTime = waittingTime;
            // Both the current move speed and the base-info speed slot are saved, because arrival
            // restores them separately.
            preMoveSpeed = actor.getMoveSpeed();
            // baseInfos[15] holds the move speed
            preBaseInfoMoveSpeed = actor.baseInfos[Actor.BASEINFO_MOVE_SPEED];
            actor.setBaseInfo(Actor.BASEINFO_MOVE_SPEED, moveSpeed);
            // With a wait, visibility follows FLAG_WAITTING_VISIBLE, and the move state and start
            // direction are held back until the wait ends; with no wait, both are applied at once.
            if (curWaittingTime > 0) {
                if (GameUtils.checkFlag(flag, FLAG_WAITTING_VISIBLE)) {
                    actor.setFlag(Actor.FLAG_VISIBLE);
                } else {
                    actor.clearFlag(Actor.FLAG_VISIBLE);
                }
            } else {
                actor.setState(moveState);
                actor.setDirection(startDir, true);     //在invisible状态下也修改朝向
            }
            
            // readX/readY are offsets from the actor position (baseInfos[7], baseInfos[8]) when relative
            if (GameUtils.checkFlag(flag, FLAG_RELATIVE_COORDINATE)) {
                // For example, an actor at x 100 with readX -20 gets destX 80; the sum is cast to
                // short, so it wraps outside the short range.
                destX = (short)(actor.baseInfos[Actor.BASEINFO_X] + readX);
                destY = (short)(actor.baseInfos[Actor.BASEINFO_Y] + readY);
            } else {
                destX = readX;
                destY = readY;
            }
        }
        
        @Override
        public void execute(Actor actor) {
            int dirLock = 0;
            // The two horizontal game types set dirLock, so computed directions 0 and 1 then do
            // not turn the actor's facing.
            switch (JsGameEngine.getInstance().getSceneAddin().getGameType()) {
            case SceneAddin.TWO_DIRECTIONS_HORIZONTAL_GAME :
            case SceneAddin.TWO_DIRECTIONS_HORIZONTAL_Z_GAME :
                dirLock = 1;
                break;
            }
            
            // During the wait, one tick is spent per call and the actor does not move; at zero the
            // actor is shown and given its move state and start direction, and movement begins on
            // the next call.
            if (curWaittingTime > 0) {
                curWaittingTime --;
                if (curWaittingTime == 0) {
                    if (!actor.checkFlag(Actor.FLAG_VISIBLE)) {
                        actor.setFlag(Actor.FLAG_VISIBLE);
                    }
                    actor.setState(moveState);
                    actor.setDirection(startDir, true);     //在invisible状态下也修改朝向
                }
                return;
            }
            
            // In straight-line mode the call returns early while linearMove reports true;
            // otherwise control falls through to the arrival check.
            if (GameUtils.checkFlag(flag, FLAG_LINEAR_MOTION)) {
                if (actor.linearMove(destX, destY)) {
                    return;
                }
            } else {
                // Axis mode starts from the current facing; dir 1 raises Y, 0 lowers it, 3 raises
                // X and 2 lowers it, and dir stays unchanged when both coordinates already match.
                byte dir = (byte)actor.baseInfos[Actor.BASEINFO_DIR];
                // FLAG_X_AFTER_Y closes the Y gap first, otherwise X goes first; for example, from
                // (0,0) to (10,5) the default order picks dir 3 until x reaches 10.
                if (GameUtils.checkFlag(flag, FLAG_X_AFTER_Y)) {
                    if (actor.baseInfos[Actor.BASEINFO_Y] < destY) {
                        dir = 1;
                    } else if (actor.baseInfos[Actor.BASEINFO_Y] > destY) {
                        dir = 0;
                    } else if (actor.baseInfos[Actor.BASEINFO_X] < destX) {
                        dir = 3;
                    } else if (actor.baseInfos[Actor.BASEINFO_X] > destX) {
                        dir = 2;
                    }
                } else {
                    if (actor.baseInfos[Actor.BASEINFO_X] < destX) {
                        dir = 3;
                    } else if (actor.baseInfos[Actor.BASEINFO_X] > destX) {
                        dir = 2;
                    } else if (actor.baseInfos[Actor.BASEINFO_Y] < destY) {
                        dir = 1;
                    } else if (actor.baseInfos[Actor.BASEINFO_Y] > destY) {
                        dir = 0;
                    }
                }
                // With dirLock set, a dir of 0 or 1 leaves the facing alone, but it still becomes
                // the move direction below.
                if (dir != actor.baseInfos[Actor.BASEINFO_DIR] && (dirLock == 0 || (dir != 0 && dir != 1))) {
                    actor.setDirection(dir, true);  //即使撞到了墙壁，在可以变换朝向的方向上依然进行朝向变换
                }
                if (dir != actor.baseInfos[Actor.BASEINFO_MOVE_DIR]) {
                    actor.baseInfos[Actor.BASEINFO_MOVE_DIR] = dir;
                }
                // Each step that moveAStepTowards reports as failed is counted; the counter is not
                // reset during the move, so four failures in total end it.
                if (!actor.moveAStepTowards()) {
                    dirChangeCounter ++;
                }
                // snap to the destination when the step overshoots it
                switch (actor.baseInfos[Actor.BASEINFO_MOVE_DIR]) {
                case 0:
                    if (actor.dstY < destY) {
                        actor.updateXY(actor.baseInfos[Actor.BASEINFO_X], destY);
                    }
                    break;
                case 1:
                    if (actor.dstY > destY) {
                        actor.updateXY(actor.baseInfos[Actor.BASEINFO_X], destY);
                    }
                    break;
                case 2:
                    if (actor.dstX < destX) {
                        actor.updateXY(destX, actor.baseInfos[Actor.BASEINFO_Y]);
                    }
                    break;
                case 3:
                    if (actor.dstX > destX) {
                        actor.updateXY(destX, actor.baseInfos[Actor.BASEINFO_Y]);
                    }
                    break;
                }
            }
            
            // The actor's end state, speeds and end direction are applied on every call where this
            // test holds. The callback fires only while FLAG_IN_SCRIPT is set, and clearing that
            // flag first stops it firing again on later calls.
            if (dirChangeCounter >= 4 || (actor.baseInfos[Actor.BASEINFO_X] == destX && actor.baseInfos[Actor.BASEINFO_Y] == destY)) {
                actor.setState(arrivedState);
                actor.setMoveSpeed(preMoveSpeed);
                actor.baseInfos[Actor.BASEINFO_MOVE_SPEED] = preBaseInfoMoveSpeed;
                actor.setDirection(endDir, true);   //在invisible状态下也修改朝向
                if (actor.checkFlag(Actor.FLAG_IN_SCRIPT)) {
                    actor.clearFlag(Actor.FLAG_IN_SCRIPT);
                    if (callback != null) {
                        callback.over();
                    }
                }
            }
        }
    }
}
