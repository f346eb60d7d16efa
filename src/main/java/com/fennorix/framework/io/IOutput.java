package com.fennorix.framework.io;

import java.io.DataOutputStream;

/**
 * @hide
 * 接口:写出类
 */
public interface IOutput{
	/**
	 * 在implements IOuput的类中实现此方法,在此方法中写出所有需要的数据信息.
	 */
	void write(DataOutputStream dos) throws Exception;
}
