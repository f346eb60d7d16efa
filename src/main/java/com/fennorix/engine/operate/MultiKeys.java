/*
 * Tracks up to four simultaneously held physical keys, each in its own Key tracker, and answers
 * game-key queries by checking every tracker. init must run first, since the keys array holds null
 * slots until then. Key.setPhysicsKey must also be set first, because each press is translated
 * through it. Events from keyPressed and keyReleased change a tracker's accumulated bits.
 * updateKeys, called once per frame, turns those bits into held, newly pressed and double-pressed
 * states, which the queries and checkKey then read.
 */
package com.fennorix.engine.operate;

import android.view.KeyEvent;

public final class MultiKeys {

    /**
     * KEY_UP through KEY_O each map to one Key.GK_* bit in getKeyCode and to an Android key code
     * in getPhyKeyCode; KEY_P through KEY_Z and KEY_NO_KEY reach the -1 fallback in both.
     */
    public static final byte KEY_UP = 0;
    public static final byte KEY_DOWN = 1;
    public static final byte KEY_LEFT = 2;
    public static final byte KEY_RIGHT = 3;
    public static final byte KEY_OK = 4;
    public static final byte KEY_0 = 5;
    public static final byte KEY_1 = 6;
    public static final byte KEY_2 = 7;
    public static final byte KEY_3 = 8;
    public static final byte KEY_4 = 9;
    public static final byte KEY_5 = 10;
    public static final byte KEY_6 = 11;
    public static final byte KEY_7 = 12;
    public static final byte KEY_8 = 13;
    public static final byte KEY_9 = 14;
    public static final byte KEY_STAR = 15;
    public static final byte KEY_POUND = 16;
    public static final byte KEY_A = 17;
    public static final byte KEY_B = 18;
    public static final byte KEY_C = 19;
    public static final byte KEY_D = 20;
    public static final byte KEY_E = 21;
    public static final byte KEY_F = 22;
    public static final byte KEY_G = 23;
    public static final byte KEY_H = 24;
    public static final byte KEY_I = 25;
    public static final byte KEY_J = 26;
    public static final byte KEY_K = 27;
    public static final byte KEY_L = 28;
    public static final byte KEY_M = 29;
    public static final byte KEY_N = 30;
    public static final byte KEY_O = 31;
    public static final byte KEY_P = 32;
    public static final byte KEY_Q = 33;
    public static final byte KEY_R = 34;
    public static final byte KEY_S = 35;
    public static final byte KEY_T = 36;
    public static final byte KEY_U = 37;
    public static final byte KEY_V = 38;
    public static final byte KEY_W = 39;
    public static final byte KEY_X = 40;
    public static final byte KEY_Y = 41;
    public static final byte KEY_Z = 42;
    public static final byte KEY_NO_KEY = 43;

    //check press
    private static final byte KEY_PRESS = 0;
    /**
     * Together with KEY_PRESS, these select which query checkKey runs; any other selector leaves
     * the result false.
     */
    private static final byte KEY_DBL_PRESS = 1;
    private static final byte KEY_HOLD_PRESS = 2;
    private static final byte KEY_NO_PRESS = 3;
    //khai bao so luong MultiKeys co the ho tro khi phim bi bat
    private final static int MAX_MULTI_KEYS = 4;
    /**
     * Shared by all callers; a fifth key pressed while four are held finds no idle tracker and is
     * dropped by keyPressed.
     */
    private static Key[] keys = new Key[MAX_MULTI_KEYS];

    /**
     * Allocates a fresh tracker per slot, discarding any earlier state.
     */
    public static void init() {
        //tao cac mang phim
        for (int i = 0; i < MAX_MULTI_KEYS; i++) {
            keys[i] = new Key();
            keys[i].initialize();
        }
    }

    /**
     * Clears every tracker without reallocating, so init must have run first.
     */
    public static void reset() {
        for (int i = 0; i < MAX_MULTI_KEYS; i++) {
            keys[i].initialize();
        }
    }

    /**
     * Each Key pops its queued or accumulated bits, treats bits not held on the previous update as
     * newly pressed, and counts ticks toward the double-press window set by Key.setSPF.
     */
    public static void updateKeys() {
        for (Key key : keys) {
            key.updateKey();
        }
    }

    /**
     * With combined flags, e.g. GK_LEFT | GK_RIGHT = 4 | 8 = 12, returns true if any tracker holds
     * either key.
     */
    public static boolean isKeyHold(int keyFlag) {
        boolean ret = false;
        for (Key key : keys) {
            ret = key.isKeyHold(keyFlag);
            if (ret) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * A keyFlag of 0 returns true when any tracker saw no new press, because Key.isKeyPressed
     * treats 0 as a no-press check.
     */
    public static boolean isKeyPressed(int keyFlag) {
        boolean ret = false;

        for (Key key : keys) {
            ret = key.isKeyPressed(keyFlag);
            if (ret) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * True when some tracker pressed the same key twice with fewer than spf updates between the
     * presses; the next update clears it.
     */
    public static boolean isKeyDblPressed(int keyFlag) {
        boolean ret = false;

        for (Key key : keys) {
            ret = key.isKeyDblPressed(keyFlag);
            if (ret) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Counts only new presses from the last updateKeys, not keys that are merely held.
     */
    public static boolean isAnyKeyPressed() {
        boolean ret = false;

        for (Key key : keys) {
            ret = key.isAnyKeyPressed();
            if (ret) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Gives the code to the first idle tracker; its bits reach keyCurrent only at the next
     * updateKeys. A repeated press of a key that is already held lands in another idle tracker
     * with the same code.
     */
    public static void keyPressed(int keyCode) {
        for (Key key : keys) {
            if (!key.isInPressed()) {
                key.keyPressed(keyCode);
                break;
            }
        }
    }

    /**
     * Key.keyReleased frees only trackers whose stored code equals keyCode, so one release frees
     * every tracker holding that code.
     */
    public static void keyReleased(int keyCode) {
        for (Key key : keys) {
            if (key.isInPressed()) {
                key.keyReleased(keyCode);
            }
        }
    }

    /**
     * Example: checkKey(KEY_LEFT, KEY_HOLD_PRESS, true) maps KEY_LEFT to GK_LEFT = 4 and is true
     * while any tracker holds left; with bEqual false it is true only while left is not held.
     * KEY_NO_PRESS ignores bKey.
     */
    public static boolean checkKey(byte bKey, byte checkKeyPress, boolean bEqual) {
        boolean bResult = false;
        switch (checkKeyPress) {
            case KEY_PRESS:
                bResult = isKeyPressed(getKeyCode(bKey));
                break;
            case KEY_DBL_PRESS:
                bResult = isKeyDblPressed(getKeyCode(bKey));
                break;
            case KEY_HOLD_PRESS:
                bResult = isKeyHold(getKeyCode(bKey));
                break;
            case KEY_NO_PRESS:
                bResult = !isAnyKeyPressed();
                break;
        }
        return  bResult == bEqual;
    }

    /**
     * Maps a byte key id to the Android KeyEvent code for that key, or -1 when the id has no case.
     */
    public static int getPhyKeyCode(byte bKey) {
        switch (bKey) {
            case KEY_UP:
                return KeyEvent.KEYCODE_DPAD_UP;
            case KEY_DOWN:
                return KeyEvent.KEYCODE_DPAD_DOWN;
            case KEY_LEFT:
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case KEY_RIGHT:
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case KEY_OK:
                return KeyEvent.KEYCODE_ENTER;
            case KEY_0:
                return KeyEvent.KEYCODE_NUMPAD_0;
            case KEY_1:
                return KeyEvent.KEYCODE_1;
            case KEY_2:
                return KeyEvent.KEYCODE_2;
            case KEY_3:
                return KeyEvent.KEYCODE_3;
            case KEY_4:
                return KeyEvent.KEYCODE_4;
            case KEY_5:
                return KeyEvent.KEYCODE_5;
            case KEY_6:
                return KeyEvent.KEYCODE_6;
            case KEY_7:
                return KeyEvent.KEYCODE_7;
            case KEY_8:
                return KeyEvent.KEYCODE_8;
            case KEY_9:
                return KeyEvent.KEYCODE_9;
            case KEY_STAR:
                return KeyEvent.KEYCODE_STAR;
            case KEY_POUND:
                return KeyEvent.KEYCODE_SLASH;
            case KEY_A:
                return KeyEvent.KEYCODE_A;
            case KEY_B:
                return KeyEvent.KEYCODE_B;
            case KEY_C:
                return KeyEvent.KEYCODE_C;
            case KEY_D:
                return KeyEvent.KEYCODE_D;
            case KEY_E:
                return KeyEvent.KEYCODE_E;
            case KEY_F:
                return KeyEvent.KEYCODE_F;
            case KEY_G:
                return KeyEvent.KEYCODE_G;
            case KEY_H:
                return KeyEvent.KEYCODE_H;
            case KEY_I:
                return KeyEvent.KEYCODE_I;
            case KEY_J:
                return KeyEvent.KEYCODE_J;
            case KEY_K:
                return KeyEvent.KEYCODE_K;
            case KEY_L:
                return KeyEvent.KEYCODE_L;
            case KEY_M:
                return KeyEvent.KEYCODE_M;
            case KEY_N:
                return KeyEvent.KEYCODE_N;
            case KEY_O:
                return KeyEvent.KEYCODE_O;
        }
        return -1;
    }

    /**
     * The -1 fallback has every bit set, so a query given it matches any game key.
     */
    private static int getKeyCode(byte bKey) {
        switch (bKey) {
            case KEY_UP:
                return Key.GK_UP;
            case KEY_DOWN:
                return Key.GK_DOWN;
            case KEY_LEFT:
                return Key.GK_LEFT;
            case KEY_RIGHT:
                return Key.GK_RIGHT;
            case KEY_OK:
                return Key.GK_ENTER;
            case KEY_0:
                return Key.GK_NUM0;
            case KEY_1:
                return Key.GK_NUM1;
            case KEY_2:
                return Key.GK_NUM2;
            case KEY_3:
                return Key.GK_NUM3;
            case KEY_4:
                return Key.GK_NUM4;
            case KEY_5:
                return Key.GK_NUM5;
            case KEY_6:
                return Key.GK_NUM6;
            case KEY_7:
                return Key.GK_NUM7;
            case KEY_8:
                return Key.GK_NUM8;
            case KEY_9:
                return Key.GK_NUM9;
            case KEY_STAR:
                return Key.GK_STAR;
            case KEY_POUND:
                return Key.GK_POUND;
            case KEY_A:
                return Key.GK_A;
            case KEY_B:
                return Key.GK_B;
            case KEY_C:
                return Key.GK_C;
            case KEY_D:
                return Key.GK_D;
            case KEY_E:
                return Key.GK_E;
            case KEY_F:
                return Key.GK_F;
            case KEY_G:
                return Key.GK_G;
            case KEY_H:
                return Key.GK_H;
            case KEY_I:
                return Key.GK_I;
            case KEY_J:
                return Key.GK_J;
            case KEY_K:
                return Key.GK_K;
            case KEY_L:
                return Key.GK_L;
            case KEY_M:
                return Key.GK_M;
            case KEY_N:
                return Key.GK_N;
            case KEY_O:
                return Key.GK_O;
        }
        return -1;
    }

}
