/*
 * Translates raw physical key codes into the engine's Key game key constants through one switch.
 * The digit row and the numeric pad both map to the same game key, so a game sees no difference
 * between them. Any code the switch does not list returns 0, including PHY_KEY_NONE.
 */
package com.fennorix.engine.game;

import com.fennorix.engine.operate.IPhysicsKey;
import com.fennorix.engine.operate.Key;

public class PhysicsKey implements IPhysicsKey
{
	/**
	 * Letters are consecutive codes from 29 for A to 54 for Z, digits run from 7 to 16, pad digits
	 * from 144 to 153, and arrows from 19 to 22.
	 */
	public static final int
		PHY_KEY_NUM0		= 7,
		PHY_KEY_NUM1		= 8,
		PHY_KEY_NUM2		= 9,
		PHY_KEY_NUM3		= 10,
		PHY_KEY_NUM4		= 11,
		PHY_KEY_NUM5		= 12,
		PHY_KEY_NUM6		= 13,
		PHY_KEY_NUM7		= 14,
		PHY_KEY_NUM8		= 15,
		PHY_KEY_NUM9		= 16,
		PHY_KEY_STAR		= 17,
		PHY_KEY_POUND		= 76,
		PHY_KEY_PAD_NUM0	= 144,
		PHY_KEY_PAD_NUM1	= 145,
		PHY_KEY_PAD_NUM2	= 146,
		PHY_KEY_PAD_NUM3	= 147,
		PHY_KEY_PAD_NUM4	= 148,
		PHY_KEY_PAD_NUM5	= 149,
		PHY_KEY_PAD_NUM6	= 150,
		PHY_KEY_PAD_NUM7	= 151,
		PHY_KEY_PAD_NUM8	= 152,
		PHY_KEY_PAD_NUM9	= 153,
		PHY_KEY_A			= 29,
		PHY_KEY_B			= 30,
		PHY_KEY_C			= 31,
		PHY_KEY_D			= 32,
		PHY_KEY_E			= 33,
		PHY_KEY_F			= 34,
		PHY_KEY_G			= 35,
		PHY_KEY_H			= 36,
		PHY_KEY_I			= 37,
		PHY_KEY_J			= 38,
		PHY_KEY_K			= 39,
		PHY_KEY_L			= 40,
		PHY_KEY_M			= 41,
		PHY_KEY_N			= 42,
		PHY_KEY_O			= 43,
		PHY_KEY_P			= 44,
		PHY_KEY_Q			= 45,
		PHY_KEY_R			= 46,
		PHY_KEY_S			= 47,
		PHY_KEY_T			= 48,
		PHY_KEY_U			= 49,
		PHY_KEY_V			= 50,
		PHY_KEY_W			= 51,
		PHY_KEY_X			= 52,
		PHY_KEY_Y			= 53,
		PHY_KEY_Z			= 54,
		PHY_KEY_UP			= 19,
		PHY_KEY_DOWN		= 20,
		PHY_KEY_LEFT		= 21,
		PHY_KEY_RIGHT		= 22,
		PHY_KEY_ENTER		= 66,		
		PHY_KEY_NONE		= -1;

	/**
	 * Called with a raw code and returns a game key value, or 0 when there is none.
	 */
	@Override
	public int getGameKey(int key)
	{
		// Maps a physical key code to its game key bit flag; keys P to Z have no flag
		switch (key)
		{
			// Paired cases fall through, so 7 and 144 both return GK_NUM0.
			case PHY_KEY_NUM0:		
			case PHY_KEY_PAD_NUM0	: return Key.GK_NUM0;
			case PHY_KEY_NUM1:
			case PHY_KEY_PAD_NUM1	: return Key.GK_NUM1;
			case PHY_KEY_NUM2		:
			case PHY_KEY_PAD_NUM2	: return Key.GK_NUM2;
			case PHY_KEY_NUM3:
			case PHY_KEY_PAD_NUM3	: return Key.GK_NUM3;
			case PHY_KEY_NUM4:
			case PHY_KEY_PAD_NUM4	: return Key.GK_NUM4;
			case PHY_KEY_NUM5:
			case PHY_KEY_PAD_NUM5	: return Key.GK_NUM5;
			case PHY_KEY_NUM6:
			case PHY_KEY_PAD_NUM6	: return Key.GK_NUM6;
			case PHY_KEY_NUM7:
			case PHY_KEY_PAD_NUM7	: return Key.GK_NUM7;
			case PHY_KEY_NUM8:
			case PHY_KEY_PAD_NUM8	: return Key.GK_NUM8;
			case PHY_KEY_NUM9:		
			case PHY_KEY_PAD_NUM9	: return Key.GK_NUM9;
			// Star and pound each have a single code with no pad duplicate.
			case PHY_KEY_STAR		: return Key.GK_STAR;
			case PHY_KEY_POUND		: return Key.GK_POUND;
			case PHY_KEY_ENTER		: return Key.GK_ENTER;
			case PHY_KEY_A			: return Key.GK_A;
			case PHY_KEY_B			: return Key.GK_B;
			case PHY_KEY_C			: return Key.GK_C;
			case PHY_KEY_D			: return Key.GK_D;
			case PHY_KEY_E			: return Key.GK_E;
			case PHY_KEY_F			: return Key.GK_F;
			case PHY_KEY_G			: return Key.GK_G;
			case PHY_KEY_H			: return Key.GK_H;
			case PHY_KEY_I			: return Key.GK_I;
			case PHY_KEY_J			: return Key.GK_J;
			case PHY_KEY_K			: return Key.GK_K;
			case PHY_KEY_L			: return Key.GK_L;
			case PHY_KEY_M			: return Key.GK_M;
			case PHY_KEY_N			: return Key.GK_N;
			case PHY_KEY_O			: return Key.GK_O;
			// The four arrow codes 19 to 22 map to the direction game keys.
			case PHY_KEY_UP			: return Key.GK_UP;
			case PHY_KEY_DOWN		: return Key.GK_DOWN;
			case PHY_KEY_LEFT		: return Key.GK_LEFT;
			case PHY_KEY_RIGHT		: return Key.GK_RIGHT;
		}

		// Fallback for every unlisted code, for example 44 for P or -1 for PHY_KEY_NONE.
		return 0;
	}
}
