/*
 * Converts a physical key code into a game-key bit mask for Key.
 */
package com.fennorix.engine.operate;

public interface IPhysicsKey {
    public int getGameKey(int key);
}
