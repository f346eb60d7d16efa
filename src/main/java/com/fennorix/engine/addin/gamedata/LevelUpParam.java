/*
 * Stores a cubic growth curve with min and max clamps for each of 39 properties, plus an optional
 * per-property percent flag, all read from a stream in one pass. getProperty evaluates the curve
 * at a level through formula and then clamps the result. The static helpers work on any
 * coefficient array laid out by the PARAM_ indexes.
 */
package com.fennorix.engine.addin.gamedata;

import java.io.DataInputStream;

/**
 * 升级参数类
 * f(x)=a*x^3+b*x^2+c*x+d
 * */
public class LevelUpParam implements IData {
    /**
     * 参数a
     * */
	public static final int PARAM_A = 0;
    /**
     * 参数b
     * */
	public static final int PARAM_B = 1;
    /**
     * 参数c
     * */
	public static final int PARAM_C = 2;
    /**
     * 参数d
     * */
	public static final int	PARAM_D	= 3;
    /**
     * 参数MIN
     * */
	public static final int	PARAM_MIN = 4;
    /**
     * 参数MAX
     * */
	public static final int	PARAM_MAX = 5;
    /**
     * 参数长度
     * */
	public static final int	PARAM_LENGTH = 6;
	/**
	 * One row per property, each of PARAM_LENGTH floats: a, b, c, d, min, max.
	 */
	private float[][] params;
	/**
	 * Null unless the constructor asked for it; whether it exists also changes the stream layout
	 * that readData expects.
	 */
	private boolean[] value2Percent;

	public LevelUpParam(boolean isNeedOneVariable) {
		if(isNeedOneVariable){
			value2Percent = new boolean[39];
		}
		params = new float[39][PARAM_LENGTH];
	}

	public float[] getParams(int paramIndex) {
		return params[paramIndex];
	}

    /**
     * 取得最小值
     * @param paramIndex 属性Index
     * */
	public int getMinValue(int paramIndex) {
		return (int) params[paramIndex][PARAM_MIN];
	}

    /**
     * 取得最大值
     * @param paramIndex 属性Index
     * */
	public int getMaxValue(int paramIndex) {
		return (int) params[paramIndex][PARAM_MAX];
	}

	/**
	 * Example with a=0, b=0, c=2, d=10, min=0, max=15 at level 5: formula gives 20, which is
	 * clamped to 15. Min is applied before max, so if min exceeds max the result is max.
	 */
	public int getProperty(int paramIndex, int value) {
		value = formula(value, getParams(paramIndex));
		value = Math.max(getMinValue(paramIndex), value);
		value = Math.min(getMaxValue(paramIndex), value);
		return value;
	}

    /**
     * 是否百分比运算
     * @param paramIndex 属性Index
     * */
	public boolean isValue2Percent(int  paramIndex) {
		if(value2Percent!=null){
			return value2Percent[paramIndex];
		}
		return false;
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		for (int i = 0; i < params.length; i++) {
			for (int j = 0; j < params[i].length; j++) {
				params[i][j] = dis.readFloat();
			}
			// A row's six floats are followed by a boolean only when the flags array exists, so
			// the object must be built with the same flag the data was written with.
			if(value2Percent!=null) value2Percent[i] = dis.readBoolean();
		}
		return this;
	}

	@Override
	public void dispose() {
		params = null;
		value2Percent = null;
	}

	/**
	 * 验证公式参数是否有效 
	 * @param params 参数
	 * @return 有效返回true,否则返回false
	 * @usage 
	 * 		if(isParamsValid(param.getParams(0))){
	 * 		//有效
	 * 		}else{
	 * 		//无效
	 * 		}
	 *      或者使用默认参数也可以
	 *       用 float[] param={a,b,c,d};
	 *       isParamsValid(param)
	 */
	public final static boolean isParamsValid(float[] params){
		// Min and max are not checked; only an all-zero set of a, b, c and d counts as invalid.
		return !(params[PARAM_A]==0&&params[PARAM_B]==0&&params[PARAM_C]==0&&params[PARAM_D]==0);
	}
	
    /**
     * 属性计算方法
     * @param value 当前等级
     * @param params 参数组
     * @return 属性值
     * */
	public final static int formula(int value, float[] params) {
		// Computed in float and truncated toward zero by the int cast, so 2.9 becomes 2 and -2.9
		// becomes -2.
		return (int) (params[PARAM_A]*value*value*value + params[PARAM_B]*value*value + params[PARAM_C]*value + params[PARAM_D]);
	}
}
