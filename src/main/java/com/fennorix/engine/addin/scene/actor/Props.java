/*
 * Keeps one shared inventory of goods and equipment with bounded capacities, and keeps ListView
 * rows in step with it. Goods live in goodsList as shared game-data objects, and a count of 0
 * marks an empty slot. Equipment lives in equipmentList, where null marks an empty slot, so row
 * indices stay stable until a reset method compacts and sorts a list. goodsListCount and
 * equipmentListCount track occupied slots and are checked against the max sizes before a new slot
 * is filled. Equipping, unequipping and using goods move stat values onto the hero, decomposition
 * and composition turn items into parts and back, and write and read persist everything in a fixed
 * order.
 */
package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gamedata.Equipment;
import com.fennorix.engine.addin.gamedata.EquipmentData;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.Goods;
import com.fennorix.engine.addin.gamedata.Item;
import com.fennorix.engine.addin.gamedata.Parts;
import com.fennorix.engine.addin.gamedata.PartsElement;
import com.fennorix.engine.addin.gui.ListItem;
import com.fennorix.engine.addin.gui.ListView;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.io.IOutput;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏道具管理
 * 道具栏尺寸根据游戏数据来进行设置
 */
public class Props implements IDisposable, IInput, IOutput {
	/**
	 * Capacity of the goods bar. It stays 0 until set or loaded, and at 0 addGoods can take no new
	 * slot.
	 */
	private int						goodsMaxSize;
	/**
	 * Capacity of the equipment bar. While it is 0, addEquipment rejects every entry, so it must
	 * be set or loaded by read before equipment is added.
	 */
	private int						equipmentMaxSize;
	private static Props			instance;
	private List<Goods>				goodsList;
	private List<EquipmentData>		equipmentList;
	/**
	 * Number of goods entries whose count is above 0; zero-count entries still in goodsList are
	 * not included.
	 */
	private int						goodsListCount;
	/**
	 * Number of non-null entries in equipmentList.
	 */
	private int						equipmentListCount;
	/**
	 * Creates the shared instance lazily; dispose clears it, so the next call builds an empty one.
	 */
	public static Props getInstance(){
		if (instance==null){
			instance=new Props();
		}
		return instance;
	}
	private Props(){
		instance = this;
		goodsListCount=0;
		equipmentListCount=0;
		goodsList = new ArrayList<Goods>();
		equipmentList= new ArrayList<EquipmentData>();
	}
	/**
	 * A goods object can sit in the list with count 0 as an empty slot, so it only counts as held
	 * when its count is positive.
	 */
	protected boolean contains(Goods goods){
		if (goods.getCount()>0){
			return goodsList.contains(goods);
		}
		return false;
	}
	protected boolean contains(Equipment entity){
		return countEquipment(entity) > 0;
	}
	/**
	 * Counts bag entries, not worn pieces, whose equipment id matches, skipping empty slots;
	 * autoComposition uses this to check recipe quantities.
	 */
	private int countEquipment(Equipment entity){
		int count = 0;
		for (EquipmentData temp:equipmentList) {
			if (temp!=null && temp.getEquipment().getId()== entity.getId()){
				count++;
			}
		}
		return count;
	}
	protected boolean contains(EquipmentData data){
		return equipmentList.contains(data);
	}
	/**
	 * Returns the slot index used, or -1 when the bar is full. The first null slot is reused
	 * before appending: with [A, null, B] the new entry lands at 1, which is the row index the
	 * ListView overload paints.
	 */
	protected int addEquipment(EquipmentData data){
		data.getEquipment().add(data);
		if(this.equipmentListCount >= this.equipmentMaxSize){
			System.out.println("装备栏已满，不可添加装备！");
			return -1;
		}
		this.equipmentListCount++;
		int size = equipmentList.size();
		EquipmentData temp;
		for(int i=0; i<size; i++){
			temp = equipmentList.get(i);
			if (temp == null){
				equipmentList.set(i, data);
				return i;
			}
		}
		equipmentList.add(data);
		return size;
	}
	/**
	 * Nulls the slot instead of removing it, so later entries keep their indices and their
	 * matching ListView rows. The flag decides whether the entry also leaves its Equipment's own
	 * record; putOnEquipment passes false because the piece moves onto the hero.
	 */
	protected boolean dropEquipment(EquipmentData data,boolean isDeleteEquipmentTable){
		if (data != null){
			Equipment entity = data.getEquipment();
			if (isDeleteEquipmentTable){
				entity.remove(data);
			}
			int index = equipmentList.indexOf(data);
			if (index != -1){
				equipmentList.set(index, null);
				this.equipmentListCount--;
				return true;
			}
		}
		return false;
	}
	/**
	 * Drops the first bag entry with the same equipment id and also removes it from that
	 * Equipment's record; autoComposition calls this once per required unit.
	 */
	private boolean dropEquipment(Equipment equipment){
		EquipmentData data = null;
		for (EquipmentData temp:equipmentList) {
			if (temp!=null && temp.getEquipment().getId()==equipment.getId()){
				data = temp;
				break;
			}
		}
		if (data != null){
			return dropEquipment(data,true);
		}else{
			return false;
		}
	}
	/**
	 * 穿上装备
	 */
	protected int putOnEquipment(Hero hero,EquipmentData data){
		// Passes no ListItem or ListView, so only the model changes; the slot comes from the
		// hero's getMinScoreEquipmentId for the item's type.
		return putOnEquipment(hero,data,null,null,0,0,1,1);
	}
	protected int putOnEquipment(Hero hero,EquipmentData data,int slotId){
		// Equips into an explicit slot index, which must lie inside the hero's slot array for the
		// item's type.
		return putOnEquipment(hero,data, slotId,null,null,0,0,1,1);
	}
	/**
	 * Checks capacity before touching the hero, so a full bag leaves the piece worn and returns
	 * -1. Otherwise it clears the hero slot holding this exact object, subtracts the item's stat
	 * values and returns the bag index from addEquipment.
	 */
	protected int putOffEquipment(Hero hero,EquipmentData data){
		int m,n,value;
		if(this.equipmentListCount >= this.equipmentMaxSize){
			return -1;
		}
		Equipment entity = data.getEquipment();
		byte type = entity.getType();
		EquipmentData[] datas;
		datas = 
			hero.putOnEquipment[type];
		m = datas.length;
		for (n=0;n<m;n++){
			if (datas[n] == data){
				datas[n] = null;
				break;
			}
		}
		int[] values = data.getPropertyDatas();
		m = values.length;
		int index;
		for (n=0;n<m;n++){
			// Indices 12 to 16 and current HP/MP are left untouched; current HP and MP change only
			// through the rescaling in the max-value cases below.
			if (n>=12 && n<=16 ||
				n == Actor.PROPERTY_HP  || n == Actor.PROPERTY_MP){
				continue;
			}
			value  = hero.properties[n]-values[n]; 
			// 0、2 号属性按 1、3 号属性的新值等比例调整
			switch(n){
				case Actor.PROPERTY_MAXHP:
					if (hero.properties[Actor.PROPERTY_MAXHP]!=0){
						boolean isZero = hero.properties[Actor.PROPERTY_HP] == 0;
						// The hero's max is still the old value here, because setProperty runs
						// after the switch. Old max 200, HP 150 and an item giving +50 yield a new
						// max of 150 and HP of 150*150/200 = 112.
						index= (int)(value*hero.properties[Actor.PROPERTY_HP]/hero.properties[Actor.PROPERTY_MAXHP]);
						hero.properties[Actor.PROPERTY_HP] = index;
						// Losing max HP never leaves a living hero at 0, so a rescaled value of 0
						// is raised to 1; a hero already at 0 stays there.
						if (!isZero){
							if (hero.properties[Actor.PROPERTY_HP] == 0){
								hero.properties[Actor.PROPERTY_HP] = 1;
							}
						}
					}
					break;
				case Actor.PROPERTY_MAXMP:
					if (hero.properties[Actor.PROPERTY_MAXMP]!=0){
						boolean isZero = hero.properties[Actor.PROPERTY_MP] == 0;
						index= (int)(value*hero.properties[Actor.PROPERTY_MP]/hero.properties[Actor.PROPERTY_MAXMP]);
						hero.properties[Actor.PROPERTY_MP] = index;
						// Applies the same floor of 1 to MP as to HP above.
						if (!isZero){
							if (hero.properties[Actor.PROPERTY_MP] == 0){
								hero.properties[Actor.PROPERTY_MP] = 1;
							}
						}
					}
					break;
			}
			hero.setProperty(n,value);
		}
		// Puts the removed piece into the first free bag slot; the capacity check at the start
		// means this cannot return -1.
		return addEquipment(data);
	}
	protected int getEquipmentCount(){
		return equipmentListCount;
	}
	protected List<EquipmentData> getEquipmentList() {
		return equipmentList;
	}
	/**
	 * Requires listView to have a control at every slot index that addEquipment can return.
	 */
	protected boolean addEquipment(EquipmentData data,ListView listView,int header,int footer,int width,int height){
		int index = addEquipment(data);
		if(index == -1){
			return false;
		}
		Equipment entity = data.getEquipment();
		ListItem listItem = (ListItem)listView.getControl(index);
		listItem.setTag(data);
		listItem.addUIPainter(entity,header,footer,width,height);
		return true;
	}
	/**
	 * Clears the row only if the entry was found in the bag; a null listItem updates only the
	 * model.
	 */
	protected void dropEquipment(EquipmentData data,boolean isDeleteEquipmentTable,ListItem listItem){
		if(dropEquipment(data,isDeleteEquipmentTable) && listItem!=null){
			listItem.setTag(null);
			listItem.setText(null);
			listItem.clearUIPainters();
			listItem.clearUIActions();
			listItem.clearShapes();
		}
	}
	/**
	 * Picks the target slot with hero.getMinScoreEquipmentId for the item's type, then delegates.
	 */
	protected int putOnEquipment(Hero hero,EquipmentData data,ListItem listItem,
		ListView equipmentListView,int header,int footer,int width,int height){
		return putOnEquipment(hero,data,hero.getMinScoreEquipmentId(data.getEquipment().getType()),
			listItem,equipmentListView,header,footer,width,height);
	}
	protected int putOnEquipment(Hero hero,EquipmentData data,int slotId,ListItem listItem,
			ListView equipmentListView,int header,int footer,int width,int height){
			int m,n;
			Equipment entity = data.getEquipment();
			// Rejects items whose required level exceeds the hero's level, returning -1 with
			// nothing changed.
			if (entity.getLimitLevel()>hero.properties[Actor.PROPERTY_LEVEL]){
				return -1;
			}
			byte equipmentType = entity.getType();
			// When the piece came from the bag, taking it out first frees a slot, so the piece
			// being replaced below passes putOffEquipment's capacity check.
			dropEquipment(data,false,listItem);
			EquipmentData[] datas;
			datas = hero.getPutOnEquipment(equipmentType);
			if (datas[slotId] !=null){
				putOffEquipment(hero,datas[slotId],equipmentListView,header,footer,width,height);
			}
			hero.putOnEquipment[equipmentType][slotId] = data;
			int[] values = data.getPropertyDatas();
			m = values.length;
			int value;
			for (n=m-1;n>-1;n--){
				if (n>=12 && n<=16 ||
					n == Actor.PROPERTY_HP || n == Actor.PROPERTY_MP){
					continue;
				}
				// Skips the same indices as putOffEquipment. Here the new value is the old value
				// plus the item value, and the loop runs from the last index down.
				value = hero.properties[n]+values[n]; 
				// 0、2 号属性按 1、3 号属性的新值等比例调整
				switch(n){
					case Actor.PROPERTY_MAXHP:
						if (hero.properties[Actor.PROPERTY_MAXHP]!=0){
							// Rescales current HP by the new max over the old max with integer
							// division and no floor of 1. Old max 100, HP 50 and an item giving
							// +20 yield 120*50/100 = 60.
							hero.properties[Actor.PROPERTY_HP] = value*hero.properties[Actor.PROPERTY_HP]/hero.properties[Actor.PROPERTY_MAXHP];
						}
						break;
					case Actor.PROPERTY_MAXMP:
						if (hero.properties[Actor.PROPERTY_MAXMP]!=0){
							hero.properties[Actor.PROPERTY_MP] = value*hero.properties[Actor.PROPERTY_MP]/hero.properties[Actor.PROPERTY_MAXMP];
						}
						break;
				}
				hero.setProperty(n,value);
			}
			// Returns the slot index the piece now occupies.
			return slotId;
	}
	protected boolean putOffEquipment(Hero hero,EquipmentData data,
		ListView listView,int header,int footer,int width,int height){
		// A -1 here means the bag was full and the piece stays worn.
		int index = putOffEquipment(hero,data);
		if(index == -1){
			return false;
		}
		// A null listView updates only the model.
		if (listView!=null){
			Equipment entity = data.getEquipment();
			ListItem listItem = (ListItem)listView.getControl(index);
			listItem.setTag(data);
			listItem.addUIPainter(entity,header,footer,width,height);
		}
		return true;
	}
	/**
	 * With a type other than -1, clears every row and packs the bag's entries of that type into
	 * consecutive rows from the top, so row numbers no longer match bag slots. With -1, row n
	 * takes bag slot n's entry as its tag. The view needs at least as many rows as the bag has
	 * slots.
	 */
	protected void bindingEquipmentUI(byte equipmentType,ListView listView,int header,int footer,int width,int height){
		int n,m,i;
		EquipmentData data;
		ListItem listItem;
		Equipment entity;
		List listItemList;
		m = this.equipmentList.size();
		listItemList = listView.getControls();
		i = listItemList.size();
		if(equipmentType!=-1){
			n = 0;
			for (int k=0;k<i;k++){
				listItem = (ListItem)listItemList.get(k);
				listItem.setTag(null);
				listItem.setText(null);
				listItem.clearUIPainters();
				listItem.clearUIActions();
				listItem.clearShapes();
				if (n<m){
					entity = null;
					data = this.equipmentList.get(n);
					if (data !=null){
						entity = data.getEquipment();
					}
					// Advances n past empty slots and other types; if the list runs out, entity is
					// null and the row stays empty.
					while (entity==null || entity.getType()!=equipmentType){
						n++;
						if (n>=m){
							entity = null;
							break;
						}
						data = this.equipmentList.get(n);
						if (data !=null){
							entity = data.getEquipment();
						}else{
							entity = null;
						}
					}
					if (entity!=null){
						// Moves past the matched entry so the next row continues the scan after
						// it.
						n++;
						listItem.setTag(data);
						listItem.addUIPainter(entity,header,footer,width,height);
					}
				}
			}
		}else{
			for (n=0;n<m;n++){
				listItem = (ListItem)listItemList.get(n);
				data = this.equipmentList.get(n);
				listItem.setTag(data);
				if (data !=null){
					listItem.clearUIPainters();
					listItem.addUIPainter(data.getEquipment(),header,footer,width,height);
				}
			}
		}
	}
	/**
	 * Compacts the bag by removing empty slots, then sorts by equipment orderId, ascending when
	 * sequence is true and descending otherwise, and rebinds rows by position. Unless
	 * equipmentType is -1, rows whose entry has another type stay empty, so a filtered view can
	 * show gaps.
	 */
	protected void resetEquipmentUIBindings(byte equipmentType,ListView listView,
		int header,int footer,int width,int height,boolean sequence){
		int j,i;
		Equipment entity,entity2;
		EquipmentData data;
		ListItem listItem;
		List listItemList;
		i = equipmentList.size();
		data = null;
		// Removes from the end so each removal does not shift indices still to be visited;
		// afterwards the list size equals equipmentListCount.
		for (j=i-1;j>=0;j--){
			data = equipmentList.get(j);
			if (data==null){
				equipmentList.remove(j); 
			}
		}
		i = this.equipmentList.size();
		for (j=0;j<i;j++){
			entity = this.equipmentList.get(j).getEquipment();
			// Exchange sort: compares slot j with every later slot and swaps whenever the later
			// one should come first, keeping entity pointed at what now sits in j.
			for (int k=j;k<i;k++){
				entity2 = this.equipmentList.get(k).getEquipment();
				if (sequence){
					if (entity.getOrderId()>entity2.getOrderId()){
						data = this.equipmentList.get(j); 
						this.equipmentList.set(j,this.equipmentList.get(k));
						this.equipmentList.set(k,data);
						entity = entity2;
					}
				}else{
					if (entity.getOrderId()<entity2.getOrderId()){
						data = this.equipmentList.get(j); 
						this.equipmentList.set(j,this.equipmentList.get(k));
						this.equipmentList.set(k,data);
						entity = entity2;
					}
				}
			}
		}
		listItemList = listView.getControls();
		j = listItemList.size();
		for (int k=0;k<j;k++){
			listItem = (ListItem)listItemList.get(k);
			listItem.setTag(null);
			listItem.setText(null);
			listItem.clearUIPainters();
			listItem.clearUIActions();
			listItem.clearShapes();
			if (k<i){
				data = this.equipmentList.get(k);
				if (equipmentType==-1 ||
					data.getEquipment().getType()==equipmentType){
					listItem.setTag(data);
					listItem.addUIPainter(data.getEquipment(),header,footer,width,height);
				}
			}
		}
	}
	/**
	 * Returns the goods' slot index, or -1 when count is below 1 or when a new slot is needed and
	 * the bar is full. Goods already held only stack their count, so a full bar never blocks
	 * stacking.
	 */
	protected int addGoods(Goods goods,int count){
		if (count<1){
			return -1;
		}
		if(this.goodsListCount >= this.goodsMaxSize && goods.getCount()<1){
			System.out.println("物品栏已满，不可添加物品！");
			return -1;
		}
		Goods tempGoods;
		int i,j;
		int k=-1;
		int m=0;
		int size=goodsList.size();
		int n=goodsList.indexOf(goods);
		int ownedCount=goods.getCount();
		if (ownedCount>0){
			ownedCount+=count;
			goods.setCount(ownedCount);
			return goodsList.indexOf(goods);
		}
		// Finds the first empty slot (count 0); m records the last occupied index scanned.
		for (i=0;i<size;i++){
			tempGoods=goodsList.get(i);
			if (tempGoods.getCount()==0){
				k=i;
				break;
			}
			m=i;
		}
		// No empty slot exists, so the scan below finds none and the goods are appended at index
		// size.
		if(k==-1){
			for (i=m;i<size;i++){
				tempGoods=goodsList.get(i);
				if (tempGoods.getCount()==0){
					goods.setCount(count);
					goodsList.set(i,goods);
					this.goodsListCount++;
					return i;
				}
			}
			goodsList.add(goods);
			goods.setCount(count);
			this.goodsListCount++;
			return size;
		}else{
			// If these goods already sit in the list with count 0, that entry is at or after k,
			// because k is the first empty slot, so removing it does not shift k. Example: adding
			// D to [A(3), B(0), C(2), D(0)] gives k 1 and n 3; D is removed and then replaces B,
			// giving [A, D, C].
			if (n!=k){
				goodsList.remove(goods);
			}
			goods.setCount(count);
			goodsList.set(k,goods);
			this.goodsListCount++;
			return k;
		}
	}
	/**
	 * Subtracts with no lower bound and returns the new count; reaching exactly 0 frees the slot,
	 * but the goods stay in the list as an empty entry. A null goods returns 0.
	 */
	protected int dropGoods(Goods goods,int count){
		if (goods!=null){
			goods.setCount(goods.getCount()-count);
			count = goods.getCount();
			if (count ==0){
				this.goodsListCount--;
			}
			return count;
		}else{
			return 0;
		}
	}
	/**
	 * Only if at least count units are held does it add each stat value times count to the
	 * executor, consume the units and return what is left. Otherwise nothing changes and the
	 * current count is returned, which the ListView overload reads as failure. Holding 5, using 2
	 * returns 3; using 6 returns 5.
	 */
	protected int useGoods(Actor executor,Goods goods,int count){
		int i = goods.getCount();
		if (i>=count){
			int[] values = goods.getPropertyDatas();
			int m= values.length;
			for (int n=m-1;n>-1;n--){
				executor.setProperty(n,executor.properties[n]+values[n]*count);
			}
			return dropGoods(goods,count);
		}else{
			return i;
		}
	}
	protected int getGoodsCount(){
		return this.goodsListCount;
	}
	protected List<Goods> getGoodsList() {
		return goodsList;
	}
	/**
	 * A count below 1 before the add means the goods took a new row, so the tag and painter are
	 * attached; otherwise only the count text changes.
	 */
	protected boolean addGoods(Goods goods,int count,ListView listView,
			int header,int footer,int width,int height){
		int oldCount = goods.getCount();
		int index = addGoods(goods,count);
		if(index==-1){
			return false;
		}
		ListItem listItem = (ListItem)listView.getControl(index);
		if (oldCount<1){
			listItem.setTag(goods);
			listItem.addUIPainter(goods,header,footer,width,height);
			listItem.setText(String.valueOf(goods.getCount()));
		}else{
			listItem.setText(String.valueOf(goods.getCount()));
		}
		return true;
	}
	/**
	 * A digitStyleId of -1 shows the count as plain text, and any other value shows it as styled
	 * digits. Returns false when the count did not change, which happens when too few units are
	 * held.
	 */
	protected boolean useGoods(Actor executor,Goods goods,int count,ListItem listItem,short digitStyleId){
		int oldCount = goods.getCount();
		int remainingCount = useGoods(executor,goods,count);
		if (remainingCount==0){
			listItem.setTag(null);
			listItem.setText(null);
			listItem.clearUIPainters();
			listItem.clearUIActions();
			listItem.clearShapes();
		}else{
			if (digitStyleId==-1){
				listItem.setText(String.valueOf(remainingCount));
			}else{
				listItem.setDigitalText(remainingCount, digitStyleId);
			}
		}
		if (oldCount==remainingCount){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Empties the row when the count reaches 0; otherwise updates the count text the same way as
	 * useGoods.
	 */
	protected void dropGoods(Goods goods,int count,ListItem listItem,short digitStyleId){
		int remainingCount = dropGoods(goods,count);
		if (remainingCount==0){
			listItem.setTag(null);
			listItem.setText(null);
			listItem.clearUIPainters();
			listItem.clearUIActions();
			listItem.clearShapes();
		}else{
			if (digitStyleId==-1){
				listItem.setText(String.valueOf(remainingCount));
			}else{
				listItem.setDigitalText(remainingCount, digitStyleId);
			}
		}
	}
	/**
	 * Paints row n for goods slot n when the goods have a positive count and an orderId inside the
	 * inclusive range. It does not clear rows first, so other rows keep earlier content, and it
	 * needs at least as many rows as goods slots.
	 */
	protected void showGoodsUI(ListView listView,int header,int footer,int width,int height,
			short digitStyleId,int minOrderId,int maxOrderId){
		List listItemList = listView.getControls();
		Goods goods;
		int n,m,tempint;
		m= this.goodsList.size();
		ListItem listItem;
		for (n=0;n<m;n++){
			listItem = (ListItem)listItemList.get(n);
			goods = this.goodsList.get(n);
			tempint = goods.getCount();
			int orderId = goods.getOrderId();
			if (tempint>0 && orderId>= minOrderId && orderId<= maxOrderId){
				listItem.setTag(goods);
				listItem.addUIPainter(goods,header,footer,width,height);
				if (digitStyleId==-1){
					listItem.setText(String.valueOf(tempint));
				}else{
					listItem.setDigitalText(tempint,digitStyleId);
				}
			}
		}
	}
	/**
	 * Works like showGoodsUI but clears every row first, so goods outside the range or with count
	 * 0 leave empty rows at their positions.
	 */
	protected void refreshGoodsUI(ListView listView,int header,int footer,int width,int height,
			short digitStyleId,int minOrderId,int maxOrderId){
		List listItemList = listView.getControls();
		Goods goods;
		int n,m,i,tempint;
		m= this.goodsList.size();
		ListItem listItem;
		i = listItemList.size();
		for (n=0;n<i;n++){
			listItem = (ListItem)listItemList.get(n);
			listItem.setTag(null);
			listItem.setText(null);
			listItem.clearUIPainters();
			listItem.clearUIActions();
			listItem.clearShapes();
			if (n<m){
				goods = this.goodsList.get(n);
				tempint = goods.getCount();
				int orderId = goods.getOrderId();
				if (tempint>0 && orderId>= minOrderId && orderId<= maxOrderId){
					listItem.setTag(goods);
					listItem.addUIPainter(goods,header,footer,width,height);
					if (digitStyleId==-1){
						listItem.setText(String.valueOf(tempint));
					}else{
						listItem.setDigitalText(tempint, digitStyleId);
					}
				}
			}
		}
	}
	/**
	 * Removes empty goods slots, sorts by orderId (ascending when sequence is true, descending
	 * otherwise), then rebinds rows by position; goods outside the orderId range leave empty rows.
	 * goodsListCount is unaffected because only zero-count entries are removed.
	 */
	protected void resetGoodsUI(ListView listView,int header,int footer,int width,int height,
		short digitStyleId,boolean sequence,int minOrderId,int maxOrderId){
		int n,k,m;
		Goods tempGoods;
		m = this.goodsList.size();
		tempGoods = null;
		for (n=m-1;n>=0;n--){
			tempGoods = this.goodsList.get(n);
			if (tempGoods.getCount()==0){
				this.goodsList.remove(n); 
			}
		}
		m = this.goodsList.size();
		for (n=0;n<m;n++){
			for (k=n;k<m;k++){
				if (sequence){
					if (goodsList.get(n).getOrderId()>goodsList.get(k).getOrderId()){
						tempGoods = goodsList.get(n); 
						goodsList.set(n,goodsList.get(k));
						goodsList.set(k,tempGoods);
					}
				}else{
					if (goodsList.get(n).getOrderId()<goodsList.get(k).getOrderId()){
						tempGoods = goodsList.get(n); 
						goodsList.set(n,goodsList.get(k));
						goodsList.set(k,tempGoods);
					}
				}
			}
		}
		List listItemList = listView.getControls();
		ListItem listItem;
		n = listItemList.size();
		for (k=0;k<n;k++){
			listItem = (ListItem)listItemList.get(k);
			listItem.setTag(null);
			listItem.setText(null);
			listItem.clearUIPainters();
			listItem.clearUIActions();
			listItem.clearShapes();
			if (k<m){
				tempGoods = goodsList.get(k);
				int orderId = tempGoods.getOrderId();
				if (orderId>= minOrderId && orderId<= maxOrderId){
					listItem.setTag(tempGoods);
					listItem.addUIPainter(tempGoods,header,footer,width,height);
					if (digitStyleId==-1){
						listItem.setText(String.valueOf(tempGoods.getCount()));
					}else{
						listItem.setDigitalText(tempGoods.getCount(),digitStyleId);
					}
				}
			}
		}
	}
	/**
	 * Charges the money of the item's n-th decomposition recipe. When the hero can pay, it adds
	 * each part to the bag: equipment parts as fresh instances, one per unit, and goods parts as a
	 * stacked count. It returns null with nothing changed when money is short. The decomposed item
	 * itself is not removed here, and n is reused as a scratch variable after the recipe is
	 * picked.
	 */
	protected PartsElement[] decompostition(Hero hero,Item item,int n){
		GameDataAddin gameDataAddin = JsGameEngine.getInstance().getGameDataAddin();
		Parts parts = item.getDecompositionParts()[n];
		n = hero.getProperty(Actor.PROPERTY_MONEY)-parts.getMoney();
		if (n>=0){
			hero.setProperty(Actor.PROPERTY_MONEY,n);
		}else{
			return null;
		}
		PartsElement[] partsElementList = parts.getPartsElements();
		PartsElement partsElement;
		int id,m,i,k;
		m = partsElementList.length;
		for (i=0;i<m;i++){
			partsElement = partsElementList[i];
			// Item type 0 means equipment, and any other value means goods.
			if (partsElement.getItemType()==0){
				n = partsElement.getItemCount();
				id = partsElement.getItemID();
				for (k=0;k<n;k++){
					 addEquipment(
					 ((Equipment)gameDataAddin.getEquipments()[id]).create());
				}
			}else{
				addGoods((Goods)gameDataAddin.getGoodsDatas()[partsElement.getItemID()],
						partsElement.getItemCount());
			}
		}
		return partsElementList;
	}
	/**
	 * Tries every item this item can compose into and every recipe of each, taking the first
	 * recipe that lists this item and whose parts are all held in the required numbers. It then
	 * consumes all parts, adds one composed item to the bag and returns it; otherwise it returns
	 * null with nothing changed.
	 */
	protected Item autoComposition(Item item){
		PartsElement partsElement,otherElement;
		Goods goods = null;
		Goods otherGoods;
		Item composeItem;
		int i,k,n,m,itemType;
		Parts[] partsList;
		PartsElement[] partsElementList;
		Item[] itemList=item.getCanComposeItems();
		if (itemList == null){
			return null;
		}
		itemType = 0;
		if (item instanceof Goods){
			itemType = 1;
			goods = (Goods)item;
		}
		GameDataAddin gameDataAddin = JsGameEngine.getInstance().getGameDataAddin();
		m = itemList.length;
		for (i=0;i<m;i++){
			composeItem = itemList[i];
			partsList = composeItem.getCompositionParts();
			n = partsList.length;
			for (k=0;k<n;k++){
				partsElementList = partsList[k].getPartsElements();
				int j,k2,m2;
				m2 = partsElementList.length;
				for (j=0;j<m2;j++){
					partsElement = partsElementList[j];
					// The recipe must list this item with its own type and id, in a quantity the
					// bag holds; equipment is counted across bag entries by id, and goods by their
					// count.
					if (partsElement.getItemType()==itemType &&
						partsElement.getItemID()==item.getId() &&
						(itemType==0 && countEquipment((Equipment)item)>=partsElement.getItemCount() || 
						itemType==1 && goods.getCount()>=partsElement.getItemCount())){
						boolean allPartsAvailable = true;
						for (k2=0;k2<m2;k2++){
							if (k2==j){
								continue;
							}
							otherElement = partsElementList[k2];
							// Every other part must be held too: equipment is counted by id in the
							// bag, and goods must be held with a positive count of at least the
							// required amount.
							if (otherElement.getItemType()==0){
								if (countEquipment(gameDataAddin.getEquipment(
										otherElement.getItemID()))<otherElement.getItemCount()){
									allPartsAvailable = false;
									break;
								}
							}else{
								otherGoods = gameDataAddin.getGoods(
										otherElement.getItemID());
								if (contains(otherGoods) && 
									otherGoods.getCount()>=otherElement.getItemCount()){
								}else{
									allPartsAvailable = false;
									break;
								}
							}
						}
						if (allPartsAvailable){
							// Consumes every part, including this item: one dropEquipment per
							// equipment unit, which also removes the entry from its Equipment
							// record, and one dropGoods per goods part.
							for (PartsElement temp : partsElementList) {
								if (temp.getItemType()==0){
									for (int c=0;c<temp.getItemCount();c++){
										dropEquipment(
											gameDataAddin.getEquipment(temp.getItemID()));
									}
								}else{
									dropGoods(gameDataAddin.getGoods(temp.getItemID()),
										temp.getItemCount());
								}
							}
							if (composeItem instanceof Goods){
								addGoods((Goods)composeItem,1);
							}else{
								addEquipment(
										((Equipment)composeItem).create());
							}
							return composeItem;
						}
					}
				}
			}
		}
		return null;
	}
	public void setGoodsMaxSize(int goodsMaxSize) {
		this.goodsMaxSize = goodsMaxSize;
	}
	public int getGoodsMaxSize() {
		return goodsMaxSize;
	}
	public void setEquipmentMaxSize(int equipmentMaxSize) {
		this.equipmentMaxSize = equipmentMaxSize;
	}
	public int getEquipmentMaxSize() {
		return equipmentMaxSize;
	}
	/**
	 * Empties and releases both lists, releases game-data resources and clears the singleton; this
	 * instance cannot be used afterwards, and getInstance creates a new one.
	 */
	@Override
	public void dispose() {
		if (goodsList!=null){
			goodsList.clear();
			goodsList = null;
		}
		if (equipmentList!=null){
			equipmentList.clear();
			equipmentList = null;
		}
		JsGameEngine.getInstance().getGameDataAddin().releaseResource();
		instance=null;
	}
	/**
	 * Writes the goods capacity, the goods entry count, then a short id and an int count per
	 * entry, including zero-count entries. It then writes the equipment capacity, the entry count,
	 * and per entry a short id followed by the entry's own data, or -1 for an empty slot. read
	 * must consume exactly this order.
	 */
	@Override
	public void write(DataOutputStream os) throws Exception {
		os.writeInt(this.goodsMaxSize);
		os.writeInt(this.goodsList.size());
		for (Goods temp : goodsList) {
			os.writeShort(temp.getId());
			os.writeInt(temp.getCount());
		}
		os.writeInt(this.equipmentMaxSize);
		os.writeInt(this.equipmentList.size());
		for (EquipmentData temp : this.equipmentList) {
			if (temp==null){
				os.writeShort(-1);
			}else{
				os.writeShort(temp.getEquipment().getId());
				temp.write(os);
			}
		}
	}
	/**
	 * Reads the layout produced by write, appending to the current lists. Goods are the shared
	 * game-data objects looked up by id with their count overwritten, and only positive counts
	 * raise goodsListCount. The equipment capacity is read before its entries so that addEquipment
	 * checks against the loaded limit, and each entry is a new instance from the game data filled
	 * by its own read.
	 */
	@Override
	public void read(DataInputStream is) throws Exception {
		GameDataAddin gameDataAddin = JsGameEngine.getInstance().getGameDataAddin();
		this.goodsMaxSize = is.readInt();
		int count = is.readInt();
		int itemId;
		for (int i=0;i<count;i++){
			itemId = is.readShort();
			int goodsCount = is.readInt();
			Goods goods  = (Goods)gameDataAddin.getGoodsDatas()[itemId];
			goods.setCount(goodsCount);
			goodsList.add(goods);
			if (goodsCount > 0){
				goodsListCount++;
			}
		}
		this.equipmentMaxSize = is.readInt();
		count = is.readInt();
		for (int i=0;i<count;i++){
			itemId = is.readShort();
			if (itemId==-1){
				equipmentList.add(null);
			}else{
				EquipmentData data = ((Equipment)gameDataAddin.getEquipments()[itemId]).create();
				data.read(is);
				addEquipment(data);
			}
		}
	}
}
