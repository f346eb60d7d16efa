/*
 * Reads a particle emission record from a stream and, when triggered, spawns that particle group
 * through the shared ParticleAddin, sometimes aimed at an actor from the shooter's scene. read
 * must run first, since it fills the ids and flag that emittedAgain uses.
 */
package com.fennorix.engine.addin.particle;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class EmittedParticle implements IInput {
	
	private static final int FLAG_ADDITION_PHY_ATTACK = 1;
	private static final int FLAG_ADDITION_MGC_ATTACK = 2;
	private ParticleAddin particleAddin;
	private short particleShotsGroupId;
	private short particleGroupId;
	private short animationId;
	private short flag;
	
	public EmittedParticle(ParticleAddin particleAddin) {
		this.particleAddin = particleAddin;
	}
	
	@Override
	public void read(DataInputStream is) throws Exception {
		this.flag = is.readShort();
		this.particleShotsGroupId = is.readShort();
		this.particleGroupId = is.readShort();
		// A stored 0 becomes -1, which emittedAgain treats as having no target.
		this.animationId = (short) (is.readShort() - 1);
	}
	
	public void emittedAgain(Actor shooter, int startX, int startY, byte attackObject, short shooterAffectValue, short zDistance, boolean ignoreNonspecifiedActor, int attackNumLimit) {
		Actor target = null;
		if (this.animationId != -1) {
			target = getActor(shooter, this.animationId);
		}
		// The flag is tested against masks 1 and 2 for physical and magic attack additions. Of the
		// fixed booleans, only the one just before ignoreNonspecifiedActor is true.
		this.particleAddin.addParticle(this.particleShotsGroupId, this.particleGroupId, startX, startY, shooter, target, attackObject, shooterAffectValue, zDistance, 
				GameUtils.checkFlag(this.flag, FLAG_ADDITION_PHY_ATTACK), GameUtils.checkFlag(this.flag, FLAG_ADDITION_MGC_ATTACK), 
				false, false, false, false, false, false, false, false, false, 
				false, false, false, true, ignoreNonspecifiedActor, attackNumLimit);
	}
	
	/**
	 * Returns the first matching actor in getActors order, or null when none matches.
	 */
	private Actor getActor(Actor shooter, short animationId) {
        Actor findActor = null;
        for (Actor a : shooter.getScene().getActors()) {
        	// base info slot 10 holds the actor's animation id
        	if (a.baseInfos[Actor.BASEINFO_ANIMATION_ID] == animationId) {
                findActor = a;
                break;
            }
        }
        return findActor;
	}

}
