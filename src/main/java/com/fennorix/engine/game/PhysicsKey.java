package com.fennorix.engine.game;

import com.fennorix.engine.operate.IPhysicsKey;

public class PhysicsKey implements IPhysicsKey
{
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

	@Override
	public int getGameKey(int key)
	{
		// Maps a physical key code to its game key bit flag; keys P to Z have no flag
		switch (key)
		{
			case PHY_KEY_NUM0:		
			case PHY_KEY_PAD_NUM0	: return 16;
			case PHY_KEY_NUM1:
			case PHY_KEY_PAD_NUM1	: return 32;
			case PHY_KEY_NUM2		:
			case PHY_KEY_PAD_NUM2	: return 64;
			case PHY_KEY_NUM3:
			case PHY_KEY_PAD_NUM3	: return 128;
			case PHY_KEY_NUM4:
			case PHY_KEY_PAD_NUM4	: return 256;
			case PHY_KEY_NUM5:
			case PHY_KEY_PAD_NUM5	: return 512;
			case PHY_KEY_NUM6:
			case PHY_KEY_PAD_NUM6	: return 1024;
			case PHY_KEY_NUM7:
			case PHY_KEY_PAD_NUM7	: return 2048;
			case PHY_KEY_NUM8:
			case PHY_KEY_PAD_NUM8	: return 4096;
			case PHY_KEY_NUM9:		
			case PHY_KEY_PAD_NUM9	: return 8192;
			case PHY_KEY_STAR		: return 16384;
			case PHY_KEY_POUND		: return 32768;
			case PHY_KEY_ENTER		: return 65536;
			case PHY_KEY_A			: return 131072;
			case PHY_KEY_B			: return 262144;
			case PHY_KEY_C			: return 524288;
			case PHY_KEY_D			: return 1048576;
			case PHY_KEY_E			: return 2097152;
			case PHY_KEY_F			: return 4194304;
			case PHY_KEY_G			: return 8388608;
			case PHY_KEY_H			: return 16777216;
			case PHY_KEY_I			: return 33554432;
			case PHY_KEY_J			: return 67108864;
			case PHY_KEY_K			: return 134217728;
			case PHY_KEY_L			: return 268435456;
			case PHY_KEY_M			: return 536870912;
			case PHY_KEY_N			: return 1073741824;
			case PHY_KEY_O			: return Integer.MIN_VALUE;
			case PHY_KEY_UP			: return 1;
			case PHY_KEY_DOWN		: return 2;
			case PHY_KEY_LEFT		: return 4;
			case PHY_KEY_RIGHT		: return 8;
		}

		return 0;
	}
}
