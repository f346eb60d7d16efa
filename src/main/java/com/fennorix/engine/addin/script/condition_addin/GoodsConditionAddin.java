/*
 * Checks the current hero's inventory: it looks up a goods entry by id in the shared game data and
 * compares its count with a short target. It ignores the target holder and takes the hero from
 * Scene.getCurHero.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.gamedata.Goods;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class GoodsConditionAddin extends AbstractCondition{
    private short goodsId;
    private byte operate;
    private short value;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        goodsId = dis.readShort();
        operate = dis.readByte();
        value = dis.readShort();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        // Starts false, so goods the hero does not hold fail whatever the operator is. This holds
        // even for an operator that a count of 0 would satisfy.
        boolean result = false;
        Hero hero = Scene.getCurHero();
        Goods goodsData = (Goods)gamedataAddin.getGoodsDatas()[goodsId];
        if(hero.contains(goodsData))
            result = Utils.compare(goodsData.getCount(), operate, value);
        return result;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
