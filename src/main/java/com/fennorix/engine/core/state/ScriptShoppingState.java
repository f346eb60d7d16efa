/*
 * Shopping state opened by a script. setShoppingAddin shows the dialog named by the addin's UI id
 * and ties its closing to the engine. setShoppingForm then fills the goods and equipment lists
 * from the trader's item ids. Each frame this state only plays the animations of actors in the
 * script and refreshes draw info, without stepping the script.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.Icon;
import com.fennorix.engine.addin.gamedata.Item;
import com.fennorix.engine.addin.gamedata.Trader;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.ListItem;
import com.fennorix.engine.addin.gui.ListView;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.script.conduct_addin.ShoppingAddin;
import com.fennorix.engine.core.JsGameEngine;

import java.util.List;

/**
 * 
 * 商店管理类-实现类
 *
 */
public class ScriptShoppingState extends ScriptUIState {
	
	private static final byte TYPE_GOODS = 0, TYPE_EQUIP = 1;
	
	private GameDataAddin gamedataAddin;
	
	/** 货币icon */
	private Icon priceIcon;

	private ShoppingAddin shoppingAddin;
	
	public ScriptShoppingState() {
		gamedataAddin = JsGameEngine.getInstance().getGameDataAddin();
		
		priceIcon = gamedataAddin.getPriceIcon();
	}
	
	/**
	 * Must be called before setShoppingForm, which reads the trader id from this addin.
	 */
	public void setShoppingAddin(ShoppingAddin shoppingAddin) {
		this.shoppingAddin = shoppingAddin;
		
		//先以一种最简单的方式实现.
		Form form = UIAddin.getInstance().createDialog(shoppingAddin.getUiId() + ".u");
		
		form.showDialog();
		
		setUIForm(form);
	}
	
	public void setShoppingForm(ListView goodsView, ListView equipView, int x, int y) {
		Trader trader = (Trader) gamedataAddin.getTraders()[shoppingAddin.getTraderId()];
		
		showUI(TYPE_GOODS, trader.getGoodsIDs(), goodsView, x, y);
		showUI(TYPE_EQUIP, trader.getEquipIDs(), equipView, x, y);
	}
	
	@Override
	public void logic() {
		scene.actorsInScriptPlayAnimation();
		
		scene.updateDrawItemInfo();
	}
	
	/**
	 * 
	 * @param type 物品类型. 
	 */
	private void showUI(byte type, short[] ids, ListView view, final int x, final int y) {
		if(view == null) return;
		
		List controls = view.getControls();
		
		// Fills one list item per id, in order, so the view must already hold at least ids.length
		// items; id 3 at index 0 fills the first item with data entry 3.
		for(int index = 0; index < ids.length; index++) {
			ListItem item = (ListItem) controls.get(index);
			
			final short id = ids[index];
			
			Item it = null;
			switch(type) {
			case ScriptShoppingState.TYPE_GOODS:
				it = (Item) gamedataAddin.getGoodsDatas()[id];
				break;
				
			case ScriptShoppingState.TYPE_EQUIP:
				it = (Item) gamedataAddin.getEquipments()[id];
				
				break;
			}
			
			item.setTag(it);
			item.addUIPainter(it, x, y);
			item.addUIPainter(priceIcon, x, y);
			// The text shows the name, a line break, then the price.
			item.setText(it.getName() + '\n' + it.getPrice());
		}
	}
}
