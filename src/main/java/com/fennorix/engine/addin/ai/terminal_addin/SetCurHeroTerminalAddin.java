/*
 * Makes an actor the current hero of its own scene. read holds only the inherited animationId.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 设置当前主角<br>
 */
public class SetCurHeroTerminalAddin extends BindingActorAITerminal implements IInput {

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // The scene receives the actor's BASEINFO_ACTOR_ID entry, not the actor object.
        actor.getScene().setCurHero(actor.baseInfos[Actor.BASEINFO_ACTOR_ID]);
    }

    public String toString() {
        return super.toString();
    }
}
