/*
 * Loads maps and manages a table of MLG resources shared across maps and indexed by ID. onLoad
 * reads the table size and allocates empty slots. loadMap reads a map, gathers the MLG IDs its
 * tiles and building modules use, optionally frees the others, and loads the missing ones. Each
 * Map receives the same array, so slots filled here are visible to it and its buildings.
 */
package com.fennorix.engine.addin.map;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.engine.mlg.Module;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class MapAddin extends Addin {

    private MLG[] mapMLGs;

    @Override
    public void onLoad(GameEngine gameEngine) {
        StringBuilder fileNameBuilder = ResourceMaster.getFile_mapbin(new StringBuilder());
        String fileName = fileNameBuilder.toString();
        fileNameBuilder.delete(0, fileNameBuilder.length());
        fileNameBuilder = null;
        try {
            loadGlobalData(fileName);
        } catch (Exception e) {
            System.out.println(fileName + " load failed!");
        }

        super.notifyObservers(this);
    }

    @Override
    public void dispose() {
        releaseAllResource();
        mapMLGs = null;
        Map.disposeMapBuffer();
    }

    private void loadGlobalData(String fileName) throws IOException {
        InputStream in = ResourceMaster.getResourceAsStream(fileName);
        DataInputStream dis = new DataInputStream(in);

        // The first short is the number of MLG slots; the second short is read and ignored.
        short mlgExNum = dis.readShort();
        dis.readShort();

        dis.close();
        dis = null;
        in = null;

        mapMLGs = new MLG[mlgExNum];
    }

    /**
     * 该参数标识是否释放没有引用到的MLG资源.
     * 
     * @param removeUnused
     * @throws Exception
     */
    public Map loadMap(int mapid, boolean removeUnused) throws Exception {
        StringBuilder fileNameBuilder = ResourceMaster.getFile_map(new StringBuilder(), mapid);
        String fileName = fileNameBuilder.toString();
        fileNameBuilder.delete(0, fileNameBuilder.length());

        // The map holds the shared array, so MLGs loaded below become visible to it without
        // another call.
        Map map = new Map(mapMLGs);
        map.load(fileName);

        List mlgLoadIDs = getMlgLoadIDs(map);
        // Freeing happens before loading, so only IDs absent from the new map are disposed. IDs
        // already loaded are kept and not reloaded.
        if (removeUnused) {
            removeMLGsExceptLoadMlgIDs(mapMLGs, mlgLoadIDs);
        }

        int sz = mlgLoadIDs.size();
        for (int i = 0; i < sz; i++) {
            int ID = (Integer) mlgLoadIDs.get(i);
            // Every ID must be below mapMLGs.length.
            if (this.mapMLGs[ID] == null) {
                fileNameBuilder = ResourceMaster.getFile_MLG(fileNameBuilder, ID);
                mapMLGs[ID] = MLG.load(ResourceMaster.s_FolderNames[5], fileNameBuilder);
                fileNameBuilder.delete(0, fileNameBuilder.length());
            }
        }

        mlgLoadIDs.clear();
        mlgLoadIDs = null;
        fileNameBuilder = null;

        return map;
    }

    public void update(Observable objservable, Object arg) {
    }

    public void releaseAllResource() {
        for (int i = 0; i < mapMLGs.length; i++) {
            if (null != mapMLGs[i]) {
                mapMLGs[i].dispose();
                mapMLGs[i] = null;
            }
        }
    }

    private List<Integer> getMlgLoadIDs(Map map) {
        List<Integer> loadMlgIDs = new ArrayList<Integer>();
        short[] mapItems = map.getMapItems();

        // Map items are stored as triples whose first element is an MLG ID, with -1 meaning none.
        // For example, {2,a,b, -1,c,d, 2,e,f} collects only [2].
        int mapItemsLen = mapItems.length / 3;

        for (int i = 0; i < mapItemsLen; i++) {
            short mlgID = mapItems[i * 3];
            if (mlgID != -1 && !loadMlgIDs.contains((int) mlgID)) {
                loadMlgIDs.add((int) mlgID);
            }
        }

        BuildingModel[] buildingModels = map.getBuildingModels();
        for (BuildingModel m : buildingModels) {
            BuildingFrame[] frames = m.getBuildingFrames();
            for (BuildingFrame f : frames) {
                Module[] modules = f.getModules();
                for (Module module : modules) {
                    short moduleMlgID = module.getMLGID();
                    // Module IDs are appended in first-seen order after the tile IDs, without
                    // duplicates.
                    if (!loadMlgIDs.contains((int) moduleMlgID)) {
                        loadMlgIDs.add((int) moduleMlgID);
                    }
                }
            }
        }

        return loadMlgIDs;
    }

    private void removeMLGsExceptLoadMlgIDs(MLG[] loadMlgs, List<Integer> loadMlgIDs) {
        for (int i = 0; i < loadMlgs.length; i++) {
            // contains(i) autoboxes i, so it matches the stored Integer IDs by value.
            if (null != loadMlgs[i] && !loadMlgIDs.contains(i)) {
                loadMlgs[i].dispose();
                loadMlgs[i] = null;
            }
        }
    }
}
