/*
 * Loads a binary table of emitter groups, particle groups and particle models when the add-in
 * loads, then spawns, updates, draws and stops runtime particles from one shared pool. Spawning
 * resolves an emitter-group and group index to a ParticleGroup and activates one Particle per
 * model. Each particle reuses a dead pool entry when one is found, or else a new entry is
 * appended. Each frame, doParticlesLogic and drawParticles walk the pool and touch only live
 * entries, and the close methods only mark entries dead. The observer callback must deliver the
 * PathAddin before onLoad, because path-moving models look up their path while being read, and
 * must deliver the AnimationProject before any new Particle is created.
 */
package com.fennorix.engine.addin.particle;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.path.PathAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.framework.system.drawing.Rectangle;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ParticleAddin extends Addin
{
	// 关闭仍在延迟中的粒子
	private final static byte CLEAR_DURING_DELAY_PARTICLES = 0;
	
	// 关闭已结束延迟、正在执行逻辑的粒子
	private final static byte	CLEAR_DOLOGIC_PARTICLES			= 1;
	
	// 关闭所有粒子
	private final static byte	CLEAR_ALL_PARTICLES				= 2;
	
	/** 所有粒子结构，按照 发射器组 > 粒子组 > 粒子模型 索引 */
	private ParticleShotsGroup[] particleShotsGroups;
	
	/**
	 * Received through update and handed to every Particle constructed here.
	 */
	private AnimationProject animationProject;
	
	/**
	 * Holds both live and dead particles. Entries are removed only by releaseAllResource and
	 * dispose, so a dead entry stays in place until a spawn reuses it.
	 */
	private ArrayList<Particle> particlePool = new ArrayList<Particle>();
	/**
	 * Received through update. ParticleModel.read uses it during onLoad to resolve path
	 * references.
	 */
	private PathAddin pathAddin;
	
	/**
	 * Valid only after onLoad has filled the array. The index is used as given.
	 */
	public ParticleShotsGroup getParticleShotsGroup(int index)
	{
		return particleShotsGroups[index];
	}
	
	/**
	 * Resolves the emitter-group and group indices to a ParticleGroup, then takes the same path as
	 * the overload that receives a group directly.
	 */
	public int addParticle(
		int shotsIndex,
		int groupIndex,
		int offsetX,
		int offsetY,
		Actor shooter,
		Actor target,
		byte attackObject,
		short shooterAffectValue,
		short zDistance,
		boolean isAddPhysAttk,
		boolean isAddMgcAttk,
		boolean isCalculateMissRate,
		boolean isCalculateBlockRate,
		boolean isCalculateDefense,
		boolean isCalculateHpSteal,
		boolean isCalculateDamageReturn,
		boolean isCalculateResilience,
		boolean isCalculateArmorReduction,
		boolean isInevitableCrit,
		boolean isInevitableStealHp,
		boolean isAddStealedMp,
		boolean isInevitableStunned,
		boolean deductCurHpMaxHpPercentage,
		boolean useAbsolutePosition,
		boolean ignoreNonspecifiedActor,
		int attackNumLimit)
	{
		return addParticle(
			particleShotsGroups[shotsIndex].getParticleGroup(groupIndex),offsetX,offsetY,shooter,target,attackObject,
			shooterAffectValue,zDistance,isAddPhysAttk,isAddMgcAttk,isCalculateMissRate,isCalculateBlockRate,isCalculateDefense,isCalculateHpSteal,
			isCalculateDamageReturn,isCalculateResilience,isCalculateArmorReduction,isInevitableCrit,isInevitableStealHp,isAddStealedMp,isInevitableStunned,deductCurHpMaxHpPercentage,
			useAbsolutePosition,ignoreNonspecifiedActor,attackNumLimit
			);
	}
	
	public int addParticle(
		ParticleGroup pg,
		int offsetX,
		int offsetY,
		Actor shooter,
		Actor target,
		byte attackObject,
		short shooterAffectValue,
		short zDistance,
		boolean isAddPhysAttk,
		boolean isAddMgcAttk,
		boolean isCalculateMissRate,
		boolean isCalculateBlockRate,
		boolean isCalculateDefense,
		boolean isCalculateHpSteal,
		boolean isCalculateDamageReturn,
		boolean isCalculateResilience,
		boolean isCalculateArmorReduction,
		boolean isInevitableCrit,
		boolean isInevitableStealHp,
		boolean isAddStealedMp,
		boolean isInevitableStunned,
		boolean deductCurHpMaxHpPercentage,
		boolean useAbsolutePosition,
		boolean ignoreNonspecifiedActor,
		int attackNumLimit)
	{
		// With absolute positioning, the offsets are already world coordinates, so the shooter is
		// not consulted. This branch returns 0 even though the particles are activated.
		if (useAbsolutePosition) {
			activateParticle(
				pg,shooter,target,offsetX,offsetY,attackObject,shooterAffectValue,zDistance,
				isAddPhysAttk,
				isAddMgcAttk,
				isCalculateMissRate,
				isCalculateBlockRate,
				isCalculateDefense,
				isCalculateHpSteal,
				isCalculateDamageReturn,
				isCalculateResilience,
				isCalculateArmorReduction,
				isInevitableCrit,
				isInevitableStealHp,
				isAddStealedMp,
				isInevitableStunned,
				deductCurHpMaxHpPercentage,
				ignoreNonspecifiedActor,
				attackNumLimit);
			return 0;
		}
		int posX = 0;
		int posY = 0;
		// Integer.MIN_VALUE in either offset means "spawn at the centre of the shooter's attack
		// box". Nothing spawns unless the current frame is a key frame with a non-empty box. For
		// example, a box with x=100 and width=40 gives posX=120.
		if (offsetX == Integer.MIN_VALUE || offsetY == Integer.MIN_VALUE)
		{
			Frame curFrame = shooter.getCurFrame(true);
			if (curFrame == null || !curFrame.isKeyFrame())
			{	
				return 0;
			}
			Rectangle attackRect = shooter.getAttBox(curFrame);
			if (attackRect.isEmpty())
			{
				return 0;
			}
			posX = attackRect.x + (attackRect.width >> 1);
			posY = attackRect.y + (attackRect.height >> 1);
		}
		else
		{
			// Otherwise the offsets are relative to the shooter's current position.
			posX = shooter.getX() + offsetX;
			posY = shooter.getY() + offsetY;
		}		 		
		// Returns the number of particles activated, which is the model count of the group.
		return activateParticle(
			pg,shooter,target,posX,posY,attackObject,shooterAffectValue,zDistance,
			isAddPhysAttk,
			isAddMgcAttk,
			isCalculateMissRate,
			isCalculateBlockRate,
			isCalculateDefense,
			isCalculateHpSteal,
			isCalculateDamageReturn,
			isCalculateResilience,
			isCalculateArmorReduction,
			isInevitableCrit,
			isInevitableStealHp,
			isAddStealedMp,
			isInevitableStunned,
			deductCurHpMaxHpPercentage,
			ignoreNonspecifiedActor,
			attackNumLimit);
	}	
	
	/**
	 * Activates one particle per model, in model order. The idle search for model i starts at pool
	 * index i. Once a search fails, every remaining model gets a freshly appended particle, and no
	 * further searches are made. Positions are cast to short, so values outside -32768..32767
	 * wrap; for example, 40000 becomes -25536.
	 */
	private int activateParticle(
		ParticleGroup pg,
		Actor shooter,
		Actor target,
		int posX,
		int posY,
		byte attackObject,
		short shooterAffectValue,
		short zDistance,
		boolean isAddPhysAttk,
		boolean isAddMgcAttk,
		boolean isCalculateMissRate,
		boolean isCalculateBlockRate,
		boolean isCalculateDefense,
		boolean isCalculateHpSteal,
		boolean isCalculateDamageReturn,
		boolean isCalculateResilience,
		boolean isCalculateArmorReduction,
		boolean isInevitableCrit,
		boolean isInevitableStealHp,
		boolean isAddStealedMp,
		boolean isInevitableStunned,
		boolean deductCurHpMaxHpPercentage,
		boolean ignoreNonspecifiedActor,
		int attackNumLimit)
	{
		boolean poolExhausted = false;
		Particle particle = null;
		ParticleModel[] models = pg.getParticleModels();
		for (int i = 0; i < models.length; i++)
		{
			if (!poolExhausted)
			{
				particle = getIdleParticleFromPool(i);
				if (particle == null)
				{
					// 没有可复用的对象，则new一个新的，并且此后不再查找可复用对象
					poolExhausted = true;
				}
			}
			if (poolExhausted)
			{
				particle = new Particle(animationProject);
				particlePool.add(particle);
			}
			particle.activate(
				(short) posX,
				(short) posY,
				models[i],
				shooter,
				target,
				attackObject,
				shooterAffectValue,zDistance,
				isAddPhysAttk,
				isAddMgcAttk,
				isCalculateMissRate,
				isCalculateBlockRate,
				isCalculateDefense,
				isCalculateHpSteal,
				isCalculateDamageReturn,
				isCalculateResilience,
				isCalculateArmorReduction,
				isInevitableCrit,
				isInevitableStealHp,
				isAddStealedMp,
				isInevitableStunned,
				deductCurHpMaxHpPercentage,
				ignoreNonspecifiedActor,
				attackNumLimit);			
		}
		// An empty group activates nothing and returns 0.
		return models.length;
	}
	
	/**
	 * The type chooses which of the actor's live particles are stopped: those still in their
	 * delay, those past it, or all of them. Any other type value does nothing.
	 */
	public void closeParticles(Actor actor,byte type)
	{		
		switch (type)
		{
			case CLEAR_DURING_DELAY_PARTICLES:
			{
				closeDuringDelayParticles(actor);
				break;
			}
			case CLEAR_DOLOGIC_PARTICLES:
			{
				closeDoLogicParticles(actor);
				break;
			}
			case CLEAR_ALL_PARTICLES:
			{
				closeAllParticles(actor);
				break;
			}
		}		
	}
	
	private void closeDuringDelayParticles(Actor actor)
	{
		int len = particlePool.size();
		for (int i = 0; i< len; i++)
		{
			Particle particle = particlePool.get(i);
			// Shooters are matched by reference. Setting alive to false leaves the entry in the
			// pool, where a later spawn can reuse it.
			if (particle.getShooter() == actor && particle.isAlive() && particle.isDuringDelay())
			{
				particle.setAlive(false);
			}
		}
	}
	
	private void closeDoLogicParticles(Actor actor)
	{
		int len = particlePool.size();
		for (int i = 0; i< len; i++)
		{
			Particle particle = particlePool.get(i);
			if (particle.getShooter() == actor && particle.isAlive() && !particle.isDuringDelay())
			{
				particle.setAlive(false);
			}
		}
	}
	
	private void closeAllParticles(Actor actor)
	{
		int len = particlePool.size();
		for (int i = 0; i< len; i++)
		{
			Particle particle = particlePool.get(i);
			if (particle.getShooter() == actor && particle.isAlive())
			{
				particle.setAlive(false);
			}
		}
	}

	
	/**
	 * The pool size is read once, so entries appended during this pass are first updated on the
	 * next call.
	 */
	public void doParticlesLogic(Scene scene)
	{
	
		int len = particlePool.size();
	
		boolean noSkill=false;
				for (int i = 0; i < len; i++)
		{
		
					Particle particle = particlePool.get(i);
			if (canLogic(particle,(short)(noSkill?1:0)))
			{
				particle.logic(scene, particlePool);
			}
		}
	}
	
	/**
	 * A logictype of 0 admits every live particle. Any other value admits only those whose model
	 * has FLAG_IGNORE_ATTACK_STIFFNESS set.
	 */
	private boolean canLogic(Particle particle, short logictype)
	{		
		return (particle.isAlive() && (logictype==0 || particle.getParticleModel().checkFlag(ParticleModel.FLAG_IGNORE_ATTACK_STIFFNESS)));
	}
	
	/**
	 * Paints only live particles that intersect the camera rectangle, offset by the scene
	 * position.
	 */
	public void drawParticles(
		IGraphics g,
		int sceneX,
		int sceneY,
		int cameraX,
		int cameraY,
		int cameraWidth,
		int cameraHeight)
	{
		
		int len = particlePool.size();
		
		for(int i = 0;i < len;i++)
		{
			Particle particle = particlePool.get(i);
			if(particle.isAlive() && particle.isInCamera(cameraX,cameraY,cameraWidth,cameraHeight))
			{
				particle.paint(g,sceneX,sceneY);
			}
		}
	}
	
	/**
	 * Stops every live particle, whatever its shooter.
	 */
	public void closeAllParticles()
	{
	
		int len = particlePool.size();
				for (int i = 0; i < len; i++)
		{
					Particle particle = particlePool.get(i);
			if (particle.isAlive())
			{
				particle.setAlive(false);
			}
		}
	}
	
	/**
	 * Returns the first dead particle at or after startIndex, or null when there is none. It never
	 * creates a particle.
	 */
	private Particle getIdleParticleFromPool(int startIndex)
	{
		for (int i = startIndex; i < particlePool.size(); i++)
		{
			Particle result = particlePool.get(i);
			if (!result.isAlive())
			{
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Returns the pool list itself, so changes made by callers affect this add-in.
	 */
	public ArrayList<Particle> getParticlePool()
	{
		return particlePool;
	}
	
	/**
	 * The stream holds an int count of emitter groups, and each group then reads its own part in
	 * order. On any exception the trace is printed and loading stops, which can leave later array
	 * slots null. Observers are notified whether or not loading succeeded.
	 */
	@Override
	public void onLoad(GameEngine ge)
	{
		String path = ResourceMaster.getFile_particlebin(new StringBuilder()).toString();
		
		DataInputStream dis = null;
		InputStream input = null;
		try
		{
			input = ResourceMaster.getResourceAsStream(path);
			dis = new DataInputStream(input);
			int len = dis.readInt();//发射器组数量
			this.particleShotsGroups = new ParticleShotsGroup[len];
			for (int i = 0; i < len; i++)
			{
				particleShotsGroups[i] = new ParticleShotsGroup(this);
				particleShotsGroups[i].read(dis);//加载发射器组内容
			}
			dis.close();
			dis = null;
			input.close();
			input = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.notifyObservers(this);
	}
	
	/**
	 * Releases the loaded tables and the pool, and leaves both fields null. Any later spawn,
	 * update or draw call would then fail.
	 */
	@Override
	public void dispose()
	{
		for (int i = 0; i < particleShotsGroups.length; i++)
		{
			particleShotsGroups[i].dispose();
			particleShotsGroups[i] = null;
		}
		particleShotsGroups = null;
		
		for (int i = 0; i < particlePool.size(); i++)
		{
			particlePool.get(i).dispose();
		}
		particlePool.clear();
		particlePool = null;
	}
	
	/**
	 * Disposes and empties the pool but keeps the loaded models, so later spawns start again with
	 * new particles.
	 */
	public void releaseAllResource()
	{
		for (int i = 0; i < particlePool.size(); i++)
		{
			particlePool.get(i).dispose();
		}
		particlePool.clear();
	}
	
	/**
	 * Observer callback that stores the two dependencies this add-in needs. Notifications of any
	 * other type are ignored.
	 */
	public void update(Observable arg0, Object arg1)
	{
		if(arg1 instanceof AnimationProject)
		{
			animationProject = (AnimationProject)arg1;
		}
		else if(arg1 instanceof PathAddin)
		{
			pathAddin = (PathAddin)arg1;
		}
	}

	public PathAddin getPathAddin()
	{
		return pathAddin;
	}
}
