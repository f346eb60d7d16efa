/*
 * Base record for tradeable items. After the icon header it reads an id, text ids, a price,
 * composition and decomposition recipes and a list of packed item references. Names and
 * descriptions are looked up through the engine's text table on each call. getCanComposeItems
 * turns the packed references into equipment or goods objects from the engine's game-data addin on
 * its first call, then drops the raw ids so this happens once.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public abstract class Item extends Icon {
	private short id;
	private int nameId;
	private int orderId;
	private int price;
	private int briefDescriptionId;
	private int detailedDescriptionId;
	private Parts[] compositionParts;
	private Parts[] decompositionParts;
	private int[] canComposeItemIDs;
	private Item[] canComposeItems;

	protected GameDataAddin gamedataAddin;

	public Item(GameDataAddin gamedataAddin) {
		super(gamedataAddin);
		this.gamedataAddin=gamedataAddin;
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		// The icon header must be read first; the field order below is the stream order.
		super.readData(dis);
		id = dis.readShort();
		nameId = dis.readInt();
		orderId = dis.readInt();
		briefDescriptionId = dis.readInt();
		detailedDescriptionId = dis.readInt();
		price = dis.readInt();
		// Each recipe list is prefixed by a signed short count; zero gives an empty array and a
		// negative count throws NegativeArraySizeException.
		short length = dis.readShort();
		compositionParts = new Parts[length];
		for (int i = 0; i < length; i++) {
			compositionParts[i] = new Parts();
			compositionParts[i].read(dis);
		}
		length = dis.readShort();
		decompositionParts = new Parts[length];
		for (int i = 0; i < length; i++) {
			decompositionParts[i] = new Parts();
			decompositionParts[i].read(dis);
		}
		length = dis.readShort();
		// With a zero count canComposeItemIDs stays null, so getCanComposeItems returns null
		// rather than an empty array.
		if (length > 0) {
			canComposeItemIDs = new int[length];
			for (int i = 0; i < length; i++) {
				canComposeItemIDs[i] = dis.readInt();
			}
		}
		return this;
	}

	public Item[] getCanComposeItems() {
		if (canComposeItems == null && canComposeItemIDs != null) {
			GameDataAddin gameDataAddin = JsGameEngine.getInstance()
					.getGameDataAddin();
			canComposeItems = new Item[canComposeItemIDs.length];
			for (int i = 0; i < canComposeItems.length; i++) {
				// Each int packs the kind in its high 16 bits and the id in its low 16 bits:
				// 0x00010005 gives type 1 and id 5, which resolves through getGoods(5).
				short itemType = (short)((canComposeItemIDs[i]&0xffff0000)>>16);
				short itemID = (short) (canComposeItemIDs[i]&0x0000ffff);
				// Type 0 maps to equipment and type 1 to goods; any other type leaves a null entry
				// in the result.
				switch (itemType) {
				case 0:
					canComposeItems[i] = gameDataAddin.getEquipment(itemID);
					break;
				case 1:
					canComposeItems[i] = gameDataAddin.getGoods(itemID);
					break;
				}
			}
			// Clearing the ids marks the lookup as done, so later calls return the cached array.
			canComposeItemIDs = null;
		}
		return canComposeItems;
	}

	public String getName() {
		return JsGameEngine.getInstance().getText(nameId);
	}

	public int getPrice() {
		return price;
	}

	public String getBriefDescription() {
		return JsGameEngine.getInstance().getText(briefDescriptionId);
	}

	public String getDetailedDescription() {
		return JsGameEngine.getInstance().getText(detailedDescriptionId);
	}

	public short getId() {
		return id;
	}

	public int getOrderId() {
		return orderId;
	}

	public Parts[] getCompositionParts() {
		return compositionParts;
	}

	public Parts[] getDecompositionParts() {
		return decompositionParts;
	}

	@Override
	public void dispose() {
		super.dispose();
		canComposeItems = null;
		canComposeItemIDs = null;
		// dispose expects readData to have run, since it walks both recipe arrays without null
		// checks.
		for (int i = 0; i < compositionParts.length; i++) {
			compositionParts[i].dispose();
			compositionParts[i] = null;
		}
		for (int i = 0; i < decompositionParts.length; i++) {
			decompositionParts[i].dispose();
			decompositionParts[i] = null;
		}
		compositionParts = null;
		decompositionParts = null;
	}



}
