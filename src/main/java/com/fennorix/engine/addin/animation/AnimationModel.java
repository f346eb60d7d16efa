/*
 * Base for animation parts that release their resources through dispose.
 */
package com.fennorix.engine.addin.animation;

public abstract class AnimationModel extends Model 
{
	public abstract void dispose();
}
