/*
 * A goods record read after the shared item fields. It holds property values, permission flags,
 * animations for the user and the recipient, the affected actor and an effect time, plus a runtime
 * count that is not read from the stream.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

public final class Goods extends Item {

	// 物品可否使用
	private static final int FLAG_CANUSE    = 0x1;
	// 物品可否出售
	private static final int FLAG_CANSELL   = 0x2;
	// 物品可否丢弃
	private static final int FLAG_CANDROP   = 0x4;
		
	/**
	 * A bit set of the FLAG_ constants; for example, 0x5 has the use and drop bits set and the
	 * sell bit clear.
	 */
	private short boolFlag;
	
	// [属性枚举ID] 属性值
	private int[] propertyDatas;	
	// 物品作用在使用者的动画
	private short userAnimationID;
	// 物品作用在接受者的动画
	private short recipientAnimationID;
	// 物品作用对象
	private byte affectActor;
	// 物品效果持续时间
	private short affectTime;
	
	// 某种物品的数量
	private int count;
	
	//=================================================================
	//
	//=================================================================
		
	// 供表类调用，其它地方不能调用该构造方法。
	protected Goods(GameDataAddin addin) { 
		super(addin);
		
		// Sized before readData, which fills exactly this many ints.
		propertyDatas = new int[39];
	}
	
	// 供表类调用，其它地方不能调用该方法。
	@Override
	public IData readData(DataInputStream in) throws Exception {
		super.readData(in);
		
		// Order after the base fields: property ints, flag short, two animation shorts, affect
		// byte, time short.
		for (int i = 0; i < propertyDatas.length; i++) {
			propertyDatas[i] = in.readInt();
		}
		
		boolFlag = in.readShort();		
		userAnimationID = in.readShort();
		recipientAnimationID = in.readShort();
		affectActor = in.readByte();
		affectTime = in.readShort();
		
		return this;
	}


	public boolean canUse() { return GameUtils.checkFlag(boolFlag, FLAG_CANUSE); }
	
	public boolean canSell() { return GameUtils.checkFlag(boolFlag, FLAG_CANSELL); }
	
	public boolean canDrop() { return GameUtils.checkFlag(boolFlag, FLAG_CANDROP); }
	
	public short getUserAnimationID() { return userAnimationID; }
	
	public short getRecipientAnimationID() { return recipientAnimationID; }
	
	public byte getAffectActor() { return affectActor; }
	
	public short getAffectTime() { return affectTime; }
	
	public int getCount() { return count; }
	
	public void setCount(int c) { 
		// Negative counts are clamped to zero, so setCount(-3) stores 0.
		if (c<0) c = 0;
		count = c; 
	}

	// 请注意，为提高效率，返回的是直接引用，因此不能修改。
	public int[] getPropertyDatas() { return propertyDatas; }	
	
	//=================================================================
	//
	//=================================================================
	@Override
	public void dispose() {
		super.dispose();
		
		propertyDatas = null;		
	}
}
