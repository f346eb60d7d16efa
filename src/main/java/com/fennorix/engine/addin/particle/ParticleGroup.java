/*
 * Holds the ordered particle models of one group, which activateParticle turns into one particle
 * each. read takes a short count, then that many models in sequence. A count of zero gives an
 * empty group.
 */
package com.fennorix.engine.addin.particle;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class ParticleGroup implements IInput, IDisposable
{
		
	private ParticleAddin particleAddin;
	
	private ParticleModel[] particleModels;
	
	public ParticleGroup(ParticleAddin particleAddin)
	{
		this.particleAddin = particleAddin;
	}
	
	public ParticleModel[] getParticleModels()
	{
		return particleModels;
	}
	
	/**
	 * The count is a signed short, so it allows at most 32767 models. A negative value would make
	 * the array allocation throw.
	 */
	public void read(DataInputStream dis) throws Exception
	{
		
		short particleMaxId = dis.readShort();
		particleModels = new ParticleModel[particleMaxId];
		for(int i = 0;i < particleMaxId;i++)
		{
			particleModels[i] = new ParticleModel(particleAddin);
			particleModels[i].read(dis);
		}
	}
	
	@Override
	public void dispose()
	{
		
		for(int i = 0;i < particleModels.length;i++)
		{
			particleModels[i].dispose();
			particleModels[i] = null;
		}
		particleModels = null;
	}
}
