/*
 * Computes a value from two actor data sources and writes it into a third, once per AI tick. The
 * initialize step resolves the three configured actors once. Each execute maps them through the
 * executing actor's replacement table. When any slot resolves to a binding placeholder, the
 * calculation repeats across the executing actor's binding objects. Each calculation reads the
 * second and third operands, combines them with the calculate code, then applies the result to the
 * first target through GameUtils.setData using the operate code.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.List;

/**
 * <p><b>说明：</b>角色属性计算插件
 * <br><b>周期：</b> 每帧执行1次
 */
public class ActorDataCalculateTerminalAddin extends AITerminal {
	private short animation1Id;// 角色对象Actor的ID（用于AI设置Actor），如果是Actor，会替换AI会执行对象，0表示当前对象
	private byte dataType1; // 数据类型（BaseInfo=0，CustomData=1，Us02=2，Us03=3，Us04=4，Us05=5，Us06=6，Us07=7）
	private short data1Id; // 数据ID(基本属性值ID，自定义属性ID，Us02ID，Us03ID，Us04ID，Us05ID，Us06ID,Us07ID)
	private byte operate; // 数据运算方法：加=0，减=1，乘=2，除=3，左移=4，右移=5
	private short animation2Id;// 角色对象Actor的ID（用于AI设置Actor），如果是Actor，会替换AI会执行对象，0表示当前对象
	private byte dataType2; // 数据类型（BaseInfo=0，CustomData=1，Us02=2，Us03=3，Us04=4，Us05=5，Us06=6，Us07=7）
	private short data2Id; // 数据ID(基本属性值ID，自定义属性ID，Us02ID，Us03ID，Us04ID，Us05ID，Us06ID,Us07ID)
	private byte calculate;//数据计算方法：加法=0，减法=1，乘法=2，除法=3,与=4，或=5，异或=6，非=7，追加=8，移除=9，包含=10，不包含=11，左移位=12，右移位=13
	private short animation3Id;// 角色对象Actor的ID（用于AI设置Actor），如果是Actor，会替换AI会执行对象，0表示当前对象
	private byte dataType3; // 数据类型（BaseInfo=0，CustomData=1，Us02=2，Us03=3，Us04=4，Us05=5，Us06=6，Us07=7，Operate=9，常量=-1）
	private short data3Id; // 数据ID(基本属性值ID，自定义属性ID，Us02ID，Us03ID，Us04ID，Us05ID，Us06ID,Us07ID)
	/**
	 * These three are resolved once in initialize. A null slot means the executing actor itself is
	 * used at execute time.
	 */
	private Actor actor1;
	private Actor actor2;
	private Actor actor3;

	@Override
	public void read(DataInputStream in) throws Exception {
		// Reads 17 bytes in a fixed order: three groups of short ID, byte type and short data ID,
		// with operate after the first group and calculate after the second. Reading in any other
		// order shifts every later field.
		animation1Id = in.readShort();
		dataType1 = in.readByte();
		data1Id = in.readShort();
		operate = in.readByte();
		animation2Id = in.readShort();
		dataType2 = in.readByte();
		data2Id = in.readShort();
		calculate = in.readByte();
		animation3Id = in.readShort();
		dataType3 = in.readByte();
		data3Id = in.readShort();
	}

	@Override
	public void initialize(Actor self) {
		super.initialize(self);
		actor1 = getActor(self, animation1Id, dataType1);
		actor2 = getActor(self, animation2Id, dataType2);
		actor3 = getActor(self, animation3Id, dataType3);
	}

	@Override
	public int execute(Actor self) {
		checkError(self);
		// The replacement lookup runs on every execute, so a replacement set after initialize
		// still takes effect here.
		Actor _actor1 = actor1 == null ? self : self.getReplaceActor(actor1);
		Actor _actor2 = actor2 == null ? self : self.getReplaceActor(actor2);
		Actor _actor3 = actor3 == null ? self : self.getReplaceActor(actor3);
		List actor1List = null;
		List actor2List = null;
		List actor3List = null;
		if (_actor1 instanceof BindingTempActor) {
			actor1List = self.getBindingObjects();
		}
		if (_actor2 instanceof BindingTempActor) {
			actor2List = self.getBindingObjects();
		}
		if (_actor3 instanceof BindingTempActor) {
			actor3List = self.getBindingObjects();
		}
		// With no binding placeholder the calculation runs once. Otherwise it runs once per
		// binding object. For example, with 3 binding objects and only slot 2 bound, actor2 takes
		// each binding object in turn while slots 1 and 3 stay fixed.
		if (actor1List == null && actor2List == null && actor3List == null) {
			executeLogic(_actor1, _actor2, _actor3);
		} else {
			// The loop bound comes from getBindingObjectsCount, not from a list's size. Each bound
			// slot takes the element at the same position i.
			int count = self.getBindingObjectsCount();
			for (int i = 0; i < count; i++) {
				Actor curActor1 = actor1List == null ? _actor1 : (Actor) actor1List.get(i);
				Actor curActor2 = actor2List == null ? _actor2 : (Actor) actor2List.get(i);
				Actor curActor3 = actor3List == null ? _actor3 : (Actor) actor3List.get(i);
				executeLogic(curActor1, curActor2, curActor3);
			}
		}
		// Always returns 0, whether the calculation ran once or per binding object.
		return 0;
	}

	private void executeLogic(Actor _actor1, Actor _actor2, Actor _actor3) {
		int value2 = getValue(_actor2, dataType2, data2Id);
		int value3 = getValue(_actor3, dataType3, data3Id);
		// Both operands are read before anything is written, so if the target is also an operand,
		// the old value is used.
		int result = Utils.calculate(value2, calculate, value3);
		// Us03、Us04、Us06、Us07 不依赖角色对象
		if (dataType1 != Actor.DATA_TYPE_SV && dataType1 != Actor.DATA_TYPE_TASK
				&& dataType1 != Actor.DATA_TYPE_GOODS && dataType1 != Actor.DATA_TYPE_EQUIPMENT) {
			GameUtils.setData(_actor1, dataType1, data1Id, result, operate);
		} else {
			// For these four data types no actor is passed; null goes to setData in its place.
			GameUtils.setData(null, dataType1, data1Id, result, operate);
		}
	}

	public String toString() {
		return super.toString();
	}
}
