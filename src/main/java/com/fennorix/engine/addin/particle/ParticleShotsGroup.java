/*
 * Top level of the particle table: an emitter group holding ordered ParticleGroups. read takes a
 * short count, then reads each group in sequence. ParticleAddin.addParticle selects a group
 * through getParticleGroup, and dispose cascades down to every model.
 */
package com.fennorix.engine.addin.particle;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class ParticleShotsGroup implements IInput, IDisposable
{
	
	private ParticleAddin particleAddin;
	
	private ParticleGroup[] particleGroups;
	
	public ParticleShotsGroup(ParticleAddin particleAddin)
	{
		this.particleAddin = particleAddin;
	}
	
	public ParticleGroup getParticleGroup(int index)
	{
		return particleGroups[index];
	}
	
	public void read(DataInputStream dis) throws Exception
	{
		
		short particleGroupMaxId = dis.readShort();
		particleGroups = new ParticleGroup[particleGroupMaxId];
		for(int i = 0;i < particleGroupMaxId;i++)
		{
			particleGroups[i] = new ParticleGroup(particleAddin);
			particleGroups[i].read(dis);
		}
	}
	
	@Override
	public void dispose()
	{
		
		for(int i = 0;i < particleGroups.length;i++)
		{
			particleGroups[i].dispose();
			particleGroups[i] = null;
		}
		particleGroups = null;
	}
}
