/*
 * Single-method contract for objects that release held resources, such as components and script
 * managers.
 */
package com.fennorix.CIL.system;

/**
 * 可释放资源的对象
 */
public interface IDisposable {
	public void dispose();
}
