/*
 * Shows floating tip text on an actor. initialize resolves the target once. Each execute fetches
 * the text by textId from the engine and maps the target through the executing actor's
 * replacements. It then adds the tip either to that actor or, if the target is a binding
 * placeholder, to every binding object of the executing actor.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;
import java.util.List;

/**
 *<p><b>说明：</b> 角色提示文字终端
 *<br><b>周期：</b> 每帧执行1次
 */
public class ActorTipsTerminalAddin extends AITerminal {
	private short animationId; // 角色ID
	private int textId; // 文本ID
	private byte fontType; // 字体类型
	private byte fontSize; // 字体大小
	private int foreColor; // 前景色
	private int foreBorderColor; // 前景描边色
	private short offsetX; //文字偏移X轴
	private short offsetY; //文字偏移Y轴
	private short displayTime; //文字消失时间
	private short distance; //文字距离
	
	public void read(DataInputStream in) throws Exception {
		// Reads 24 bytes in this order: short, int, byte, byte, int, int, then four shorts. The
		// order must match the data stream.
		this.animationId = in.readShort();
		this.textId = in.readInt();
		this.fontType = in.readByte();
		this.fontSize = in.readByte();
		this.foreColor = in.readInt();
		this.foreBorderColor = in.readInt();
		this.offsetX = in.readShort();
		this.offsetY = in.readShort();
		this.displayTime = in.readShort();
		this.distance = in.readShort();
	}

	@Override
	public void initialize(Actor self) {
		super.initialize(self);
		// Stores the result into the inherited actor field; null there means the executing actor
		// is the target.
		actor = getActor(self, animationId);
	}

	@Override
	public int execute(Actor self) {
		checkError(self);
		Actor _actor = actor == null ? self : self.getReplaceActor(actor);
		// The text is looked up once per execute and shared by every target in the loop below.
		String text = JsGameEngine.getInstance().getText(textId);
		List actorList = null;
		if (_actor instanceof BindingTempActor) {
			actorList = self.getBindingObjects();
			int count = self.getBindingObjectsCount();
			// Iterates getBindingObjectsCount entries of the list, one tip per binding object.
			for (int i = 0; i < count; i++) {
				Actor curActor = (Actor) actorList.get(i);
				executeLogic(curActor, text);
			}
		} else {
			executeLogic(_actor, text);
		}
		return 0;
	}
	
	private void executeLogic(Actor _actor, String value) {
		// Arguments are passed with the colours before the font type and size, which differs from
		// the order they are read in.
		_actor.addTipsText(value, foreColor, foreBorderColor
				, fontType, fontSize, offsetX, offsetY, displayTime, distance);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
