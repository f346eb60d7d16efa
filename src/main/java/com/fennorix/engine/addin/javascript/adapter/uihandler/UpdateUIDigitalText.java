/*
 * Shows a watched value as digital text on its control and passes along digitalId, which
 * setDigitalId can change later; nothing is drawn when the control is null.
 */
package com.fennorix.engine.addin.javascript.adapter.uihandler;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.components.Control;

public class UpdateUIDigitalText extends UIHandler {
	
	private short digitalId;
	
	public UpdateUIDigitalText(Control control, short digitalId) {
		super(control);
		this.digitalId = digitalId;
	}
	
	public void setDigitalId(short digitalId) {
		this.digitalId = digitalId;
	}

	@Override
	public void update(Actor actor, byte datatype, int dataid) {
		Control control = this.getControl();
		if(control != null) {
			control.setDigitalText(this.getValue(actor, datatype, dataid), this.digitalId);
		}
	}

}
