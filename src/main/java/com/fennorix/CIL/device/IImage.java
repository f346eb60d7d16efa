package com.fennorix.CIL.device;

import com.fennorix.CIL.system.IDisposable;

/**
 * 设备图片，由 IGraphics 绘制；dispose() 释放图片占用的资源
 */
public interface IImage extends IDisposable {
}
