/*
 * Shows a watched value as plain decimal text on its control, so an unknown data type appears as
 * -1; a null control is skipped.
 */
package com.fennorix.engine.addin.javascript.adapter.uihandler;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.components.Control;

public class UpdateUIText extends UIHandler {

	public UpdateUIText(Control control) {
		super(control);
	}

	@Override
	public void update(Actor actor, byte datatype, int dataid) {
		Control control = this.getControl();
		if(control != null) {
			control.setText(String.valueOf(this.getValue(actor, datatype, dataid)));
		}
	}

}
