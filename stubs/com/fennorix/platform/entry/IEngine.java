// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.entry;

/**
 * 平台所见的引擎(GameEngine实现)。引擎没有覆盖本接口的成员，宿主通过 Game 驱动引擎。
 */
public interface IEngine {
}
