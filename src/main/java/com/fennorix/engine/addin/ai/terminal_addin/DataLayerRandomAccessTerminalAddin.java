/*
 * Picks a random grid cell from the map's data-layer cell list for one data value and writes the
 * cell's pixel center into two custom data slots of the bound actor. read fixes the settings and
 * initialize fetches the cell list for dataValue from the map. Each logic step then draws either
 * from every listed cell or only from cells whose top-left corner lies inside the camera bounds,
 * and leaves the slots unchanged when no cell qualifies.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataLayerRandomAccessTerminalAddin extends BindingActorAITerminal implements IInput{
	private short customDataXId;
	private short customDataYId;
	private byte randomArea;
	private byte dataValue;
	/**
	 * Cell ids in row-major order, where row = id / grid width; it is only set in initialize, so
	 * executeLogic needs initialize to have run first.
	 */
	private List<Integer> mapAreaDataIDs;
	/**
	 * Scratch list, cleared and refilled on every camera-area step.
	 */
	private List<Integer> cameraAreaDataIDs;
	
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		customDataXId = dis.readShort();
		customDataYId = dis.readShort();
		dataValue = dis.readByte();
		randomArea = dis.readByte();
	}
	
	public void initialize(Actor actor) {
		super.initialize(actor);
		mapAreaDataIDs = actor.getMap().addDataHashMap(dataValue);
	}

	protected void executeLogic(Actor actor, Actor bindingActor) {
		final Map map = bindingActor.getMap();

		// Any value other than 0 or 1 does nothing.
		switch(randomArea){
		case 0://当前窗体范围内
			executeCurrentCameraArea(map, bindingActor);
			break;
		case 1://整个地图范围内
			executeMapArea(map, bindingActor);
			break;
		}
	}
	
	private void executeCurrentCameraArea(Map map, Actor bindingActor){
		int dataID;
		int x;
		int y;
		int row;
		
		if(cameraAreaDataIDs == null)
			cameraAreaDataIDs = new ArrayList<Integer>();
		
		cameraAreaDataIDs.clear();
		
		for(Iterator<Integer> it = mapAreaDataIDs.iterator(); it.hasNext();){
			dataID = it.next().intValue();
			row = dataID / map.getWidthByGrid();
			
			// Top-left pixel of the cell: with 10 cells per row and 16-pixel tiles, id 23 gives
			// row 2 and column 3, so x is 48 and y is 32. The camera test uses only this corner,
			// so a partly visible cell whose corner is left of or above the camera is left out.
			x = (dataID - row * map.getWidthByGrid()) * map.getTileWidth();
			y = row * map.getTileHeight();
			
			if(x >= Map.getCameraLeft() && x <= Map.getCameraRight() && y >= Map.getCameraTop() && y <= Map.getCameraBottom())
				cameraAreaDataIDs.add(dataID);
		}
		
		execute(map, bindingActor, cameraAreaDataIDs);
	}
	
	private void executeMapArea(Map map, Actor bindingActor){
		execute(map, bindingActor, mapAreaDataIDs);
	}
	
	private void execute(Map map, Actor bindingActor, List<Integer> list){
		if(list.isEmpty())
			return;
		// An empty list returns above, leaving both custom data slots as they were.
		int dataID = list.get(Utils.getRandomInt(list.size())).intValue();
		int x, y, row;
		
		row = dataID / map.getWidthByGrid();
		x = dataID - (row * map.getWidthByGrid());
		
		// Stores the cell center: id 23 on a 10-wide grid of 16-pixel tiles gives x 56 and y 40.
		bindingActor.customDatas[customDataXId] = x * map.getTileWidth() + (map.getTileWidth() >> 1);
		bindingActor.customDatas[customDataYId] = row * map.getTileHeight() + (map.getTileHeight() >> 1);
	}

	public void dispose() {
		super.dispose();
		if(cameraAreaDataIDs != null){
			cameraAreaDataIDs.clear();
			cameraAreaDataIDs = null;
		}
		
		mapAreaDataIDs = null;
	}

	public String toString() {
		return super.toString();
	}
}
