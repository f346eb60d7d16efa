/*
 * Drives a ProgressBar from a watched value, with the bar's range either fixed or read from game
 * data. The type field selects the range mode, and each set overload switches it. Mode 0 uses the
 * given minimum and maximum, mode 1 keeps the minimum at 0 and reads the maximum from a second
 * source, and mode 2 reads both ends from sources. The range is recomputed on every update, so
 * changes to the bounding values show up on the next change of the watched value.
 */
package com.fennorix.engine.addin.javascript.adapter.uihandler;

import com.fennorix.engine.addin.gui.ProgressBar;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;

public class UpdateUIProgressBar extends UIHandler {

	private Actor firstActor;
	/**
	 * -1 means no animation id; a source given as an actor keeps it, and update then uses the
	 * stored actor directly.
	 */
	private short firstAnimationId = -1;
	private byte firstDataType;
	private int firstDataId;
	
	private Actor secondActor;
	private short secondAnimationId = -1;
	private byte secondDataType;
	private int secondDataId;
	
	private ProgressBar progressBar;
	
	private int minimum;
	private int maximum;
	/**
	 * A positive value makes update call the four-argument setValues that also takes this time; 0
	 * or less uses the three-argument form.
	 */
	private int time;
	
	private byte type;
	
	public UpdateUIProgressBar(ProgressBar progressBar, int minimum, int maximum) {
		super(progressBar);
		this.set(minimum, maximum);
		
		this.progressBar = progressBar;
	}
	
	public void set(int minimum, int maximum) {
		this.type = 0;
		this.minimum = minimum;
		this.maximum = maximum;
	}
	
	public UpdateUIProgressBar(ProgressBar progressBar, Actor secondActor, byte secondDataType, int secondDataId) {
		super(progressBar);
		this.set(secondActor, secondDataType, secondDataId);
		
		this.progressBar = progressBar;
	}
	
	public void set(Actor secondActor, byte secondDataType, int secondDataId) {
		this.type = 1;
		
		this.secondActor = secondActor;
		this.secondDataType = secondDataType;
		this.secondDataId = secondDataId;
	}
	
	public UpdateUIProgressBar(ProgressBar progressBar, short secondAnimationId, byte secondDataType, int secondDataId) {
		super(progressBar);
		this.set(secondAnimationId, secondDataType, secondDataId);
		
		this.progressBar = progressBar;
	}
	
	public void set(short secondAnimationId, byte secondDataType, int secondDataId) {
		this.type = 1;
		
		this.secondAnimationId = secondAnimationId;
		this.secondDataType = secondDataType;
		this.secondDataId = secondDataId;
	}
	
	public UpdateUIProgressBar(ProgressBar progressBar, Actor firstActor, byte firstDataType, int firstDataId, Actor secondActor, byte secondDataType, int secondDataId) {
		super(progressBar);
		this.set(firstActor, firstDataType, firstDataId, secondActor, secondDataType, secondDataId);
		
		this.progressBar = progressBar;
	}
	
	public void set(Actor firstActor, byte firstDataType, int firstDataId, Actor secondActor, byte secondDataType, int secondDataId) {
		this.type = 2;
		
		this.firstActor = firstActor;
		this.firstDataType = firstDataType;
		this.firstDataId = firstDataId;
		
		this.secondActor = secondActor;
		this.secondDataType = secondDataType;
		this.secondDataId = secondDataId;
	}
	
	public UpdateUIProgressBar(ProgressBar progressBar, short firstAnimationId, byte firstDataType, int firstDataId, short secondAnimationId, byte secondDataType, int secondDataId) {
		super(progressBar);
		this.set(firstAnimationId, firstDataType, firstDataId, secondAnimationId, secondDataType, secondDataId);
		
		this.progressBar = progressBar;
	}
	
	public void set(short firstAnimationId, byte firstDataType, int firstDataId, short secondAnimationId, byte secondDataType, int secondDataId) {
		this.type = 2;
		
		this.firstAnimationId = firstAnimationId;
		this.firstDataType = firstDataType;
		this.firstDataId = firstDataId;
		
		this.secondAnimationId = secondAnimationId;
		this.secondDataType = secondDataType;
		this.secondDataId = secondDataId;
	}
	
	/**
	 * Returns this so the call can be chained onto a constructor.
	 */
	public UpdateUIProgressBar setTime(int time) {
		this.time = time;
		
		return this;
	}

	@Override
	public void update(Actor actor, byte datatype, int dataid) {
		if(this.progressBar != null) {
			int min = 0; // Default value.
			int max = 0; // Default value.
			Actor minActor = null;
			Actor maxActor = null;
			
			switch(this.type) {
			case 0: // UpdateUIProgressBar(~, int, int)
				min = this.minimum;
				max = this.maximum;
				break;
			case 1: // UpdateUIProgressBar(~, byte, int)
				min = 0;
				// A source without an actor is looked up by animation id on each update, so it
				// follows whichever actor the engine currently returns for that id.
				maxActor = (this.secondActor==null) ? JsGameEngine.getInstance().getActor(this.secondAnimationId) : this.secondActor;
				max = this.getValue(maxActor, this.secondDataType, this.secondDataId);
				break;
			case 2: // UpdateUIProgressBar(~, byte, int, byte, int)
				minActor = (this.firstActor==null) ? JsGameEngine.getInstance().getActor(this.firstAnimationId) : this.firstActor;
				// When both ends use the same valid animation id, the actor found for the minimum
				// is reused instead of doing a second lookup.
				maxActor = (this.secondActor==null) ? (this.firstAnimationId==this.secondAnimationId && this.firstAnimationId!=-1 ? minActor : JsGameEngine.getInstance().getActor(this.secondAnimationId)) : this.secondActor;
				
				min = this.getValue(minActor, this.firstDataType, this.firstDataId);
				max = this.getValue(maxActor, this.secondDataType, this.secondDataId);
				break;
			}
			
			// The current value comes from the key passed in, not from either range source. For
			// example, mode 1 with a second-source value of 200 and a watched value of 50 gives
			// setValues(0, 200, 50).
			int value = this.getValue(actor, datatype, dataid);
			if(this.time > 0) {
				this.progressBar.setValues(min, max, value, this.time);
			}
			else {
				this.progressBar.setValues(min, max, value);
			}
		}
	}

}
