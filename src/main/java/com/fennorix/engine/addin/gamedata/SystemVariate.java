/*
 * A script variable. readData supplies its definition, a type byte and, for arrays, a length,
 * while write and read save and restore its runtime value. Types up to TYPE_LOCAL hold one int,
 * and types from TYPE_SUPER_GLOBAL_ARRAY up hold an int array; each accessor throws a
 * RuntimeException when used on the other kind. Static counters shared by all instances tally
 * super-global and global definitions as they are read. readData must run before any other call,
 * because type and values are unset until then.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.framework.io.IInput;
import com.fennorix.framework.io.IOutput;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 系统变量
 */
public final class SystemVariate implements IData , IInput, IOutput {
	/**
	 * Shared by all instances and only ever incremented here, for TYPE_GLOBAL and
	 * TYPE_GLOBAL_ARRAY alike.
	 */
	private static int GlobalCount=0;
	private static int SuperGlobalCount =0 ;
	private byte type;
	private int value;
	private int[] values;
	//TYPE**************************************
	/**
	 * -1:错误类型
	 * */
	public final static byte TYPE_ERROR = -1;
	/**
	 * 0:大局变量
	 * */
	public final static byte TYPE_SUPER_GLOBAL = 0;
	/**
	 * 1:全局变量
	 * */	
	public final static byte TYPE_GLOBAL = 1;
	/**
	 * 2:局部变量
	 * */
	public final static byte TYPE_LOCAL = 2;
	/**
	 * 3:大局数组变量
	 * */
	public final static byte TYPE_SUPER_GLOBAL_ARRAY = 3;
	/**
	 * 4:全局数组变量
	 * */
	public final static byte TYPE_GLOBAL_ARRAY = 4;
	/**
	 * 5:局部数组变量
	 * */
	public final static byte TYPE_LOCAL_ARRAY = 5;
	
	public static int getGlobalCount(){
		return GlobalCount;
	}
	public static int getSuperGlobalCount(){
		return SuperGlobalCount;
	}
	protected SystemVariate(GameDataAddin gamedataAddin) {
		
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		type = dis.readByte();
		// Local types and TYPE_ERROR leave both counters unchanged.
		switch(type){
		case TYPE_SUPER_GLOBAL:SuperGlobalCount++;break;
		case TYPE_GLOBAL:GlobalCount++;break;
		case TYPE_SUPER_GLOBAL_ARRAY: SuperGlobalCount++;break;
		case TYPE_GLOBAL_ARRAY: GlobalCount++;break;
		}
		// Array types read their length as a short; scalar definitions have no further bytes.
		if(type>=TYPE_SUPER_GLOBAL_ARRAY){
			values = new int[dis.readShort()];
		}
		return this;
	}
	public byte getType(){
		return type;
	}
	public void reset(){
		// The scalar test uses <=, so TYPE_ERROR is treated as a scalar as well.
		if(type<=TYPE_LOCAL){
			value=0;
		}else{
			for(int i=0;i<values.length;i++){
				values[i] = 0;
			}
		}
	}
	public int getValue(){
		if(type<=TYPE_LOCAL){
			return value;
		}else{
			throw new RuntimeException("getValue()不能获取数组数据");
		}
	}
	public int getValue(int id){
		if(type>=TYPE_SUPER_GLOBAL_ARRAY){
			return values[id];
		}else{
			throw new RuntimeException("getValue(id)不能获取单个系统变量数据");
		}
	}
	public int[] getValues(){
		if(type>=TYPE_SUPER_GLOBAL_ARRAY){
			return values;
		}else{
			throw new RuntimeException("getValues()不能获取单个系统变量数据");
		}
	}
	public void setValue(int value){
		if(type<=TYPE_LOCAL){
			this.value = value;
		}else{
			throw new RuntimeException("setValue(value)不能设置数组数据");
		}
	}
	public void setValue(int id,int value){
		if(type>=TYPE_SUPER_GLOBAL_ARRAY){
			values[id] = value;
		}else{
			throw new RuntimeException("setValue(id,value)不能设置单个系统变量数据");
		}
	}
	public void addValue(int value){
		if(type<=TYPE_LOCAL){
			this.value += value;
		}else{
			throw new RuntimeException("addValue(value)不能设置数组数据");
		}
	}
	public void addValue(int id,int value){
		if(type>=TYPE_SUPER_GLOBAL_ARRAY){
			values[id] += value;
		}else{
			throw new RuntimeException("addValue(id,value)不能设置单个系统变量数据");
		}
	}
	@Override
	public void write(DataOutputStream dos) throws Exception {
		// Save layout: a scalar writes one int, an array writes a short length followed by each
		// element.
		if(type<=TYPE_LOCAL){
			dos.writeInt(value);
		}else{
			dos.writeShort(values.length);
			for(int value:values){
				dos.writeInt(value);
			}
		}
	}
	@Override
	public void read(DataInputStream dis) throws Exception {
		if(type<=TYPE_LOCAL){
			value=dis.readInt();
		}else{
			// The saved length may differ from the defined one: with 3 slots and a saved length of
			// 5, the first 3 ints fill values and the other 2 are read and dropped; a shorter save
			// leaves the remaining slots unchanged.
			short length = dis.readShort();
			for(int i=0;i<length;i++){
				if(i<values.length){
					values[i]=dis.readInt();
				}else{
					dis.readInt();
				}
			}
		}
	}
	/**
	 * Arrays return the live backing array, so writing to it changes the variable; scalars get a
	 * new one-element array.
	 */
	public int[] output(){
		if(type>=TYPE_SUPER_GLOBAL_ARRAY){
			return values;
		}else{
			return new int[]{value};
		}
	}
	@Override
	public void dispose() {
		values = null;
	}
}
