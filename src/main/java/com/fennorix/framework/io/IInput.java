package com.fennorix.framework.io;

import java.io.DataInputStream;

/**
 * @hide
 * 读取InputStream
 * 
 */
public interface IInput{
	/**
	 * 在implements IInput的类中实现此方法,在此方法中加载所有需要的数据信息. 初始化对象
	 */
	public void read(DataInputStream dis) throws Exception;
}
