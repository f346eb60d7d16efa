/*
 * Script conduct that plays a list of per-actor actions through the engine's ScriptDoActionState.
 * read builds one DoActionScriptLogic per record, and runConduct switches the engine to that state
 * and hands it the list. Each logic waits out a delay, sets an actor state and direction, counts
 * action loops and calls its callback when the last loop ends.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.addin.script.ScriptLogic;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptDoActionState;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class DoActionAddin extends AbstractConduct
{
	private DoActionScriptLogic[] doActionScriptLogics;

	public void read(DataInputStream dis) throws Exception
	{
		// The count comes first, then that many 10-byte records, so three actions take 2 + 30 = 32
		// bytes.
		short size = dis.readShort();

		this.doActionScriptLogics = new DoActionScriptLogic[size];
		for (int i = 0; i < size; i++)
		{
			doActionScriptLogics[i] = new DoActionScriptLogic();
			doActionScriptLogics[i].read(dis);
		}
	}

	public byte runConduct(ScriptHolder holder)
	{
		// state 6: script do action
		ScriptDoActionState state = (ScriptDoActionState)JsGameEngine.getInstance()
				.getState(GameEngine.STATE_SCRIPT_DOACTION);

		JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_DOACTION);
		state.setScriptLogics(doActionScriptLogics);
		return RC_EXECUTING_CURRENT_SCRIPT;
	}

	public void dispose()
	{
		super.dispose();

		// Each logic is disposed and its slot nulled before the array itself is dropped.
		for (int i = 0; i < this.doActionScriptLogics.length; i++)
		{
			this.doActionScriptLogics[i].dispose();

			this.doActionScriptLogics[i] = null;
		}
		this.doActionScriptLogics = null;
	}

	public String toString()
	{
		return super.toString();
	}

	public class DoActionScriptLogic extends ScriptLogic implements IInput
	{
		private byte startDir;
		private byte endDir;
		private short stateId;
		private byte condition;
		private byte loopCount;
		private short delay;
		private short curDelay;
		private short preState;

		private byte curLoopCount;

		public void read(DataInputStream dis) throws Exception
		{
			this.actorId = dis.readShort();
			this.startDir = dis.readByte();
			this.endDir = dis.readByte();

			this.stateId = dis.readShort();
			this.condition = dis.readByte();
			this.loopCount = dis.readByte();
			this.delay = dis.readShort();
		}

		public void initialize(Actor actor, ScriptLogic.Callback callback)
		{
			super.initialize(actor, callback);

			this.curDelay = this.delay;
			this.curLoopCount = this.loopCount;
			// base info 9 holds the actor's current state
			this.preState = actor.baseInfos[Actor.BASEINFO_STATE];

			// A zero delay applies the state and start direction at once; otherwise execute
			// applies them when the countdown reaches zero.
			if (this.curDelay == 0)
			{
				actor.setState(this.stateId);
				actor.setDirection(this.startDir, true);
			}
		}

		public void execute(Actor actor)
		{
			// The call on which the delay reaches zero only applies the state, and loop counting
			// starts on the following call; for example, delay 2 applies the state on the second
			// execute call.
			if (this.curDelay > 0)
			{
				this.curDelay--;
				if (this.curDelay == 0)
				{
					actor.setState(this.stateId);
					actor.setDirection(this.startDir, true);
				}
			}
			else
			{
				// Once the loop count is used up every later call does nothing, and with a
				// starting loop count of 0 the callback is never called.
				if (this.curLoopCount == 0)
				{
					return;
				}
				// Condition values other than 0 and 1 match no case, so the loop count never
				// falls.
				switch (this.condition)
				{
				case 0:
				{
					if (actor.isActionOver())
					{
						// Only the last loop, with count 1, ends the script: it clears
						// FLAG_IN_SCRIPT, restores the state saved in initialize, turns to endDir
						// and calls the callback.
						if (this.curLoopCount == 1)
						{
							actor.clearFlag(Actor.FLAG_IN_SCRIPT);
							actor.setState(this.preState);
							actor.setDirection(this.endDir, true);

							if (this.callback != null)
							{
								this.callback.over();
							}
						}
						this.curLoopCount--;
					}
					break;
				}

				case 1:
				{
					// This condition ends on the penultimate frame and, unlike condition 0, leaves
					// the actor's state and direction as they are.
					if (actor.isPenultimateFrame())
					{
						if (this.curLoopCount == 1)
						{
							actor.clearFlag(Actor.FLAG_IN_SCRIPT);
							if (this.callback != null)
							{
								this.callback.over();
							}
						}
						this.curLoopCount--;
					}
					break;
				}
				}
			}
		}
	}
}
