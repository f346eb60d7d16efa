/*
 * Changes how many of one goods or equipment item the current scene hero holds. execute takes the
 * hero from Scene rather than from self. It computes a signed delta from operate and the two
 * values, then passes that delta to addGoods or addEquipment. For goods, some codes also subtract
 * the hero's current count, so the total lands on a chosen value.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.gamedata.Goods;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * <p><b>说明：</b>设置装备和物品终端
 * <br><b>格式：</b> [byte]itemType +[short]itemId +[byte]operate +[int]value1 +[int]value2
 * <br><b>周期：</b> 执行1次
 */
public class AddGoodsEquipmentTerminalAddin extends AITerminal implements IInput {
    private byte itemType; // 类型（0：物品   1：装备）
    private short itemId; // 装备/物品项 ID
    private byte operate; // 操作(0：加  1：并到(总值可能小于1) 2：并到(总值可能大于1) 3：加随机(1到N) 4：减 5：减随机(1到N))
    private int value1;
    private int value2;
    
    public void read(DataInputStream in) throws Exception {
    	itemType = in.readByte();
    	itemId = in.readShort();
    	operate = in.readByte();
    	value1 = in.readInt();
        value2 = in.readInt();
    }
    
    @Override
	public void initialize(Actor self) {
		super.initialize(self);
	}
    
    public int execute(Actor self) {
    	Hero hero = Scene.getCurHero();
    	switch (itemType) {
    	case 0:
    		{
    			int count = 0;
    			// If the goods table is null, nothing changes and no goods are added.
    			IData[] goodsDatas = gamedataAddin.getGoodsDatas();
    			if (goodsDatas != null) {
	    			// itemId is used directly as an index into the goods table.
	    			Goods goods= (Goods)goodsDatas[itemId];
	    			switch (operate) {
	    			case 0:
	    				count += value1;
	    				break;
					case 1:
						// The delta is the target minus the current count: value1 = 10 with 4 held
						// gives +6, leaving a total of 10.
						count = value1 - goods.getCount();
						break;
					case 2:
						// The random term is an integer from value1 to value2 inclusive. With
						// value1 = 3 and value2 = 5, Math.random()*3+3 lies in [3,6) and truncates
						// to 3, 4 or 5. Subtracting the current count makes that number the new
						// total.
						count = (int)(Math.random() * (value2 - (value1 - 1)) + value1) - goods.getCount();
						break;
					case 3:
						count += (int)(Math.random() * (value2 - (value1 - 1)) + value1);
						break;
					case 4:
						count -= value1;
						break;
					case 5:
						count -= (int)(Math.random() * (value2 - (value1 - 1)) + value1);
						break;
					}
	    			hero.addGoods(itemId, count);
    			}
    			break;
    		} 
    	case 1:
    	    {
		    	int count = 0;
		    	// Equipment handles only codes 0, 3, 4 and 5. Any other code leaves the delta at
		    	// 0.
		    	switch (operate) {
		    	case 0:
		    		count = value1;
					break;
				case 3:
					count += (int)(Math.random() * (value2 - (value1 - 1)) + value1);
					break;
				case 4:
					// Assigns the negative of value1 as the delta.
					count =- value1;
					break;
				case 5:
					count = -(int)(Math.random() * (value2 - (value1 - 1)) + value1);
					break;
				}
		    	hero.addEquipment(itemId, count);
    	    	break;
    	    }
    	}
    	return 0;
    }
    
    public String toString() {
		return super.toString();
	}
}
