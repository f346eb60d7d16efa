/*
 * Keeps track of the current scene, carries per-actor save data across scene changes, and writes
 * and reads the game archive in device record stores. A scene load goes through gameLoadProgress,
 * with three handlers registered in this order: store the outgoing scene's save info and dispose
 * it, build the new scene from its map, script and scene files, then apply any save info stored
 * under the new scene id. Save info lives in one map keyed by scene id and actor uid. The archive
 * also writes and reads that map, so scene changes and saves share it.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.gamedata.Task;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Buff;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.addin.scene.actor.Props;
import com.fennorix.engine.addin.script.Script;
import com.fennorix.engine.configuration.Configuration;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.load.GameLoadEventHandler;
import com.fennorix.engine.load.GameLoadProgress;
import com.fennorix.engine.load.GameLoadProgressEventHandler;
import com.fennorix.framework.system.Utils;
import com.fennorix.platform.device.DeviceRecordStore;
import com.fennorix.platform.device.ResourceMaster;
import com.fennorix.platform.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class SceneManager
  implements IDisposable
{
  private int sceneId;
  private int preSceneId;
  private Scene scene;
  private SceneAddin sceneAddin;
  private Application application;
  /**
   * Per-actor save rows keyed by getSaveInfoKey, with the scene id in the high 16 bits and the
   * actor uid in the low 16. Rows are filled when a scene is left or an archive is read, and
   * applied when a scene with that id is loaded.
   */
  private HashMap<Integer, int[][]> saveInfo;
  public static final int TYPE_SAVE_INFO_ACTOR = 0;
  public static final int TYPE_SAVE_INFO_MAP = 1;
  private GameLoadProgress gameLoadProgress;

  /**
   * The handlers' registration order sets the load sequence. The old scene must be saved and
   * disposed before the new one is created, and save info can only be applied once scene holds the
   * new scene.
   */
  protected SceneManager(SceneAddin sceneAddin)
  {
    this.sceneAddin = sceneAddin;
    this.saveInfo = new HashMap();
    this.application = JsGameEngine.getInstance().getApplication();
    this.gameLoadProgress = new GameLoadProgress();
    this.gameLoadProgress.addLoadProgress(this.addSceneSaveInfoEventHandler);
    this.gameLoadProgress.addLoadProgress(this.loadSceneEventHandler);
    this.gameLoadProgress.addLoadProgress(this.modifySceneBySaveInfoEventHandler);
  }

  public int getSceneId()
  {
    return this.sceneId;
  }

  /**
   * Keeps the old id in preSceneId, which addSaveInfo uses as the scene half of the key. Save info
   * from the outgoing scene is therefore filed under that scene, not the one being entered.
   */
  public void setSceneId(int sceneId)
  {
    this.preSceneId = this.sceneId;
    this.sceneId = sceneId;
  }

  public Scene getScene()
  {
    return this.scene;
  }

  /**
   * Runs the registered handlers with this range and scene id, then returns whatever scene holds
   * afterwards; that is null if createScene failed.
   */
  protected Scene loadScene(int sceneId, GameLoadEventHandler gameLoadEventHandler, float start, float end)
  {
    this.gameLoadProgress.onDelegate(gameLoadEventHandler, start, end, sceneId);
    return this.scene;
  }

  private GameLoadProgressEventHandler addSceneSaveInfoEventHandler = new GameLoadProgressEventHandler()
  {
    public void onLoad(GameLoadEventHandler gameLoadEventHandler, float start, float end, int sceneId) {
      // Null on the first load; otherwise the outgoing scene pushes its actors' state through
      // addSaveInfo before it is disposed.
      if (SceneManager.this.scene != null) {
        SceneManager.this.scene.addSaveInfo();
        SceneManager.this.scene.dispose();
        SceneManager.this.scene = null;
      }
    }
  };
  private GameLoadProgressEventHandler loadSceneEventHandler = new GameLoadProgressEventHandler()
  {
    public void onLoad(GameLoadEventHandler gameLoadEventHandler, float start, float end, int sceneId) {
      SceneManager.this.scene = SceneManager.this.createScene(gameLoadEventHandler, start, end, sceneId);
    }
  };
  private GameLoadProgressEventHandler modifySceneBySaveInfoEventHandler = new GameLoadProgressEventHandler()
  {
    public void onLoad(GameLoadEventHandler gameLoadEventHandler, float start, float end, int sceneId) {
      SceneManager.this.modifyBySaveInfo();
    }
  };

  /**
   * After this gameLoadProgress is null, so loadScene cannot run again; releaseAllResource clears
   * scene and heroes but keeps gameLoadProgress.
   */
  public void dispose()
  {
    if (this.scene != null) {
      this.scene.dispose();
      this.scene = null;
    }

    // Heroes live in a static array shared through Scene, so they are disposed and their slots
    // cleared here rather than with the scene.
    for (int i = 0; i < Scene.getHeros().length; i++) {
      Hero hero = Scene.getHeros()[i];
      if (hero != null) {
        hero.dispose();
        Scene.getHeros()[i] = null;
      }
    }

    this.gameLoadProgress.dispose();
    this.gameLoadProgress = null;

    Buff.destory();
  }

  /**
   * Splits the range into thirds and reports progress after the map and after the scripts; for
   * start 10 and end 40 the interval is 10, so it reports 20 and then 30. Sets sceneId first
   * because the map and resource lookups use it. Any exception is printed and null is returned,
   * which leaves scene null.
   */
  private Scene createScene(GameLoadEventHandler gameLoadEventHandler, float start, float end, int sceneId)
  {
    Map map = null;
    Script[] scripts = null;
    this.sceneId = sceneId;

    float interval = (end - start) / 3.0F;
    try {
      start += interval;
      map = this.sceneAddin.getMapAddin().loadMap(this.sceneId, true);
      gameLoadEventHandler.loadProgress((int)start);

      start += interval;
      StringBuilder file = ResourceMaster.getFile_script(new StringBuilder(), this.sceneId);
      scripts = this.sceneAddin.getScriptAddin().loadScript(file.toString());
      gameLoadEventHandler.loadProgress((int)start);

      Scene scene = new SceneControl(this.sceneAddin, this);
      scene.setMap(map);
      scene.setScripts(scripts);

      // The same builder is cleared and reused for the scene file path.
      file.delete(0, file.length());
      file = ResourceMaster.getFile_scene(file, this.sceneId);
      scene.load(file.toString());

      file = null;
      return scene;
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  /**
   * Unlike dispose, this keeps gameLoadProgress so later loads still work, but it also empties
   * saveInfo, dropping the save rows of every scene.
   */
  public void releaseAllResource()
  {
    this.sceneAddin.getMapAddin().releaseAllResource();
    this.sceneAddin.getParticleAddin().releaseAllResource();
    this.sceneAddin.getAnimationProject().releaseAllResource();

    for (int i = 0; i < Scene.getHeros().length; i++) {
      Hero hero = Scene.getHeros()[i];
      if (hero != null) {
        hero.dispose();
        Scene.getHeros()[i] = null;
      }

    }

    if (this.scene != null) {
      this.scene.dispose();
      this.scene = null;
    }
    this.saveInfo.clear();
  }

  /**
   * type plays no part in the key. Each id is cut to 16 bits: scene 3 and actor 7 give (3 << 16) |
   * 7 = 196615.
   */
  private int getSaveInfoKey(int type, int sceneId, int actorUid) {
    return ((short)sceneId << 16 | (short)actorUid);
  }

  /**
   * Files the rows under preSceneId, which is the scene being left when the outgoing scene calls
   * this during a load.
   */
  public void addSaveInfo(int type, int actorUid, int[][] value)
  {
    this.saveInfo.put(Integer.valueOf(getSaveInfoKey(type, this.preSceneId, actorUid)), value);
  }

  /**
   * Applies rows whose high 16 bits equal the current sceneId; with sceneId 3, key 196615 passes
   * actor uid 7 to the scene. Rows stay in the map after use. Ends by setting preSceneId to the
   * current scene, so later addSaveInfo calls file under it.
   */
  private void modifyBySaveInfo() {
    Iterator keys = this.saveInfo.keySet().iterator();
    while (keys.hasNext()) {
      int saveInfoKey = ((Integer)keys.next()).intValue();
      int sceneId = (saveInfoKey & 0xFFFF0000) >> 16;
      if (this.sceneId == sceneId) {
        int type = TYPE_SAVE_INFO_ACTOR;
        int actorUid = saveInfoKey & 0xFFFF;
        int[][] value = this.saveInfo.get(Integer.valueOf(saveInfoKey));
        switch (type) {
        case TYPE_SAVE_INFO_ACTOR:
          this.scene.modifyBySaveInfo(actorUid, value);
        case TYPE_SAVE_INFO_MAP:
        }
      }
    }
    this.preSceneId = this.sceneId;
  }

  /**
   * Removes every entry whose scene half matches one of the given ids, through the iterator so the
   * map can change while it is walked; with no ids nothing is removed.
   */
  public void clearSaveInfo(int... sceneIds) {
    for (Iterator i = this.saveInfo.entrySet().iterator(); i.hasNext(); ) {
      java.util.Map.Entry entry = (java.util.Map.Entry)i.next();
      int key = ((Integer)entry.getKey()).intValue();
      short sId = (short)((key & 0xFFFF0000) >> 16);

      for (int sceneId : sceneIds)
        if (sId == sceneId) {
          i.remove();
          break;
        }
    }
  }

  /**
   * The file name picks the content. The archive name first writes the version record under the
   * same recordID, then the archive. The super-global name writes only super-global variates, and
   * the version name writes the version number. Any other name stores an empty record. When
   * BACKUP_ARCHIVE is set, the same bytes are copied to /record/ under recordID followed by the
   * file name, e.g. 1.v0002.rec. Errors are printed and swallowed, so callers get no failure
   * signal.
   */
  public void save(int recordID, int sceneId, String fileName)
  {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      if (fileName.equals(".v0002.rec")) {
        save(recordID, sceneId, ".v0001.rec.ver");
        saveGameArchive(dos, sceneId);
      } else if (fileName.equals(".v0002.ssv")) {
        writeSystemVariates(dos, (byte)0);
      } else if (fileName.equals(".v0001.rec.ver")) {
        saveGameArchiveVersion(dos);
      }
      byte[] data = bos.toByteArray();

      DeviceRecordStore recordStore = DeviceRecordStore.openRecordStore(fileName);
      recordStore.setRecord(recordID, data, 0, data.length);
      recordStore.closeRecordStore();
      recordStore = null;

      dos.close();
      dos = null;

      bos.close();
      bos = null;

      if (Configuration.BACKUP_ARCHIVE) {
        StringBuilder path = new StringBuilder();
        path.append(recordID).append(fileName);
        this.application.copyFileToSDCard("/record/", path.toString(), data);
        path = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Layout, which readGameArchive mirrors: timestamp, game runtime, hero data, props, task count
   * with each value as a short, global variates, then save info. The current scene adds its save
   * info first, so the archive holds the live scene's actor state; this needs scene to be
   * non-null.
   */
  private void saveGameArchive(DataOutputStream dos, int sceneId) throws Exception {
    GameEngine engine = JsGameEngine.getInstance();
    GameDataAddin gameDataAddin = JsGameEngine.getInstance().getGameDataAddin();
    dos.writeLong(System.currentTimeMillis());
    dos.writeInt(engine.gameRuntime);
    saveHeroData(dos, sceneId);
    Props.getInstance().write(dos);
    IData[] tasks = gameDataAddin.getTasks();
    dos.writeInt(tasks.length);
    for (IData data : tasks) {
      dos.writeShort(((Task)data).getValue());
    }
    writeSystemVariates(dos, (byte)1);
    this.scene.addSaveInfo();
    writeSaveInfo(dos);
  }

  private void saveHeroData(DataOutputStream dos, int sceneId) throws Exception { Hero[] activeHeros = Scene.getHeros();

    // A negative sceneId means the current one. The scene id and hero count share one int, and
    // readGameArchive takes the id with separateIntLow and the count with separateIntHigh, so both
    // sides must agree.
    dos.writeInt(Utils.combineInt32((short)(sceneId < 0 ? this.sceneId : sceneId), (short)activeHeros.length));
    dos.writeShort(Scene.getCurHeroId());

    for (int i = 0; i < activeHeros.length; i++) {
      // The cast requires the scene's actors at indexes 0 up to the hero count minus one to be
      // heroes.
      Hero hero = (Hero)this.scene.getActor(i);
      // The arrays are written between clearBuff and resetClearBuff, so they are taken in the
      // state clearBuff leaves.
      hero.clearBuff();
      Utils.writeShortArray(hero.baseInfos, dos);
      Utils.writeIntArray(hero.properties, dos);
      Utils.writeIntArray(hero.customDatas, dos);
      Utils.writeIntArray(hero.unifiedCustomDatas, dos);

      hero.resetClearBuff();
      hero.savePutOnEquipment(dos);
    }
  }

  private byte[] readDeviceRecord(int recordID, String fileName) throws Exception {
    DeviceRecordStore recordStore = DeviceRecordStore.openRecordStore(fileName);
    byte[] recordBuffer = recordStore.getRecord(recordID);
    recordStore.closeRecordStore();
    recordStore = null;
    return recordBuffer;
  }

  /**
   * A missing record falls back to the backup copy when BACKUP_ARCHIVE is set. Returns false when
   * neither exists or parsing throws, and true otherwise. Reading the archive first reads the
   * version record, which sets READ_GAME_ARCHIVE_VERSION and so decides which optional fields the
   * archive parse expects.
   */
  public boolean read(int recordID, int sceneId, String fileName) {
    try {
      byte[] recordBuffer = readDeviceRecord(recordID, fileName);
      if (recordBuffer == null) {
        if (Configuration.BACKUP_ARCHIVE) {
          recordBuffer = this.application.copyFileToRecordDirectory("/record/", new StringBuilder().append(recordID).append(fileName).toString());
        }
        if (recordBuffer == null) return false;
      }
      ByteArrayInputStream bis = new ByteArrayInputStream(recordBuffer);
      DataInputStream dis = new DataInputStream(bis);

      if (fileName.equals(".v0002.rec")) {
        read(recordID, sceneId, ".v0001.rec.ver");
        readGameArchive(dis, sceneId);
      } else if (fileName.equals(".v0002.ssv")) {
        readSystemVariates(dis, SystemVariate.TYPE_SUPER_GLOBAL, SystemVariate.TYPE_SUPER_GLOBAL_ARRAY);
      } else if (fileName.equals(".v0001.rec.ver")) {
        readGameArchiveVersion(dis);
      }
      dis.close();
      dis = null;

      bis.close();
      bis = null;

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }return false;
  }

  private void readGameArchiveVersion(DataInputStream dis) throws Exception {
    Configuration.READ_GAME_ARCHIVE_VERSION = 0;
    Configuration.READ_GAME_ARCHIVE_VERSION = dis.readInt();
  }

  private void saveGameArchiveVersion(DataOutputStream dos) throws Exception {
    // Version 2 is the level at which readers expect unified custom data and save info entries.
    dos.writeInt(2);
  }

  private void readGameArchive(DataInputStream dis, int sceneId) throws Exception {
    GameEngine engine = JsGameEngine.getInstance();
    GameDataAddin gameDataAddin = JsGameEngine.getInstance().getGameDataAddin();
    // The saved timestamp is read only to advance the stream.
    dis.readLong();
    engine.gameRuntime = dis.readInt();

    int sceneIdAndHeroCount = dis.readInt();
    this.sceneId = Utils.separateIntLow(sceneIdAndHeroCount);
    short heroAmount = Utils.separateIntHigh(sceneIdAndHeroCount);
    // Both ids are set equal so that modifyBySaveInfo and addSaveInfo treat the loaded scene as
    // the current one. A sceneId of 0 or more overrides the stored one.
    this.preSceneId = this.sceneId;

    if (sceneId > -1) {
      this.sceneId = sceneId;
      this.preSceneId = this.sceneId;
    }
    readHeroData(dis, heroAmount);
    Props.getInstance().read(dis);
    IData[] tasks = gameDataAddin.getTasks();
    int taskLen = dis.readInt();

    // Reads every stored value to keep the stream aligned. With 12 stored values and 10 tasks, the
    // last two are read and dropped; with fewer stored values, the remaining tasks keep their
    // values.
    for (int i = 0; i < taskLen; i++)
      if (i < tasks.length) {
        Task task = (Task)tasks[i];
        task.setValue(dis.readShort());
      } else {
        dis.readShort();
      }

    readSystemVariates(dis, SystemVariate.TYPE_GLOBAL, SystemVariate.TYPE_GLOBAL_ARRAY);
    readSaveInfo(dis);
  }

  /**
   * A count of 0 falls back to the hero array length. Empty slots get a hero built from the class
   * and animation ids in baseInfos. Archives below version 2 carry no unified custom data, so null
   * is passed. Properties are copied over the hero's existing array for the saved length.
   */
  private void readHeroData(DataInputStream dis, int heroAmount) throws Exception {
    Scene.setCurHeroId(dis.readShort());

    Hero[] activeHeros = Scene.getHeros();
    if (heroAmount == 0)
      heroAmount = activeHeros.length;
    for (int i = 0; i < heroAmount; i++) {
      short[] baseInfos = Utils.readShortArray(dis);
      int[] properties = Utils.readIntArray(dis);
      int[] customDatas = Utils.readIntArray(dis);
      int[] unifiedCustomDatas = null;

      if (Configuration.READ_GAME_ARCHIVE_VERSION >= 2) {
        unifiedCustomDatas = Utils.readIntArray(dis);
      }
      if (activeHeros[i] == null) {
        short classId = baseInfos[Actor.BASEINFO_CLASS_ID];
        short animationId = baseInfos[Actor.BASEINFO_ANIMATION_ID];
        activeHeros[i] = ((Hero)this.sceneAddin.createActor(classId, animationId));
      }
      activeHeros[i].initialize(baseInfos, customDatas, unifiedCustomDatas);
      System.arraycopy(properties, 0, activeHeros[i].properties, 0, properties.length);
      properties = null;
      activeHeros[i].readPutOnEquipment(dis);
    }
  }

  /**
   * type 0 writes super-global variates and 1 writes global ones. The count from SystemVariate is
   * written first, and readSystemVariates relies on it.
   */
  private void writeSystemVariates(DataOutputStream dos, byte type) throws Exception {
    int size = 0;
    switch (type) {
    case 0:
      size = SystemVariate.getSuperGlobalCount();
      break;
    case 1:
      size = SystemVariate.getGlobalCount();
    }
    dos.writeInt(size);

    IData[] systemVariates = JsGameEngine.getInstance().getGameDataAddin().getSystemVariates();
    int len = systemVariates.length;

    for (int i = 0; i < len; i++) {
      SystemVariate data = (SystemVariate)systemVariates[i];
      byte dataType = data.getType();
      switch (type) {
      case 0:
        if ((dataType == SystemVariate.TYPE_SUPER_GLOBAL) || (dataType == SystemVariate.TYPE_SUPER_GLOBAL_ARRAY))
          data.write(dos);
        break;
      case 1:
        if ((dataType == SystemVariate.TYPE_GLOBAL) || (dataType == SystemVariate.TYPE_GLOBAL_ARRAY)) {
          data.write(dos);
        }
      }
    }
  }

  /**
   * Fills variates of the two given types in table order and stops after size of them. With size
   * 5, the walk ends at the fifth match and later matching variates keep their values; a size of 0
   * never matches the count, so every matching variate is read.
   */
  private void readSystemVariates(DataInputStream dis, byte type1, byte type2) throws Exception {
    int size = 0;
    int count = 0;
    size = dis.readInt();
    IData[] variates = JsGameEngine.getInstance().getGameDataAddin().getSystemVariates();

    int len = variates.length;
    for (int i = 0; i < len; i++) {
      SystemVariate data = (SystemVariate)variates[i];
      byte type = data.getType();
      if ((type == type1) || (type == type2)) {
        data.read(dis);
        if (++count == size)
          return;
      }
    }
  }

  /**
   * Each entry is written as the key as an int, the row count as a short, then each row with
   * writeIntArray.
   */
  private void writeSaveInfo(DataOutputStream dos) throws Exception {
    dos.writeInt(this.saveInfo.size());
    for (Iterator i = this.saveInfo.keySet().iterator(); i.hasNext(); ) {
      int key = ((Integer)i.next()).intValue();
      int[][] value = this.saveInfo.get(Integer.valueOf(key));
      dos.writeInt(key);
      dos.writeShort((short)value.length);
      for (int[] v : value)
        Utils.writeIntArray(v, dos);
    }
  }

  /**
   * The count is read in every version, but entries only from version 2 on. Entries are merged
   * into saveInfo, replacing any with the same key.
   */
  private void readSaveInfo(DataInputStream dis) throws Exception { int saveInfoCount = dis.readInt();
    if (Configuration.READ_GAME_ARCHIVE_VERSION >= 2) {
      for (int i = 0; i < saveInfoCount; i++) {
        int key = dis.readInt();
        int[][] value = new int[dis.readShort()][];
        for (int j = 0; j < value.length; j++)
          value[j] = Utils.readIntArray(dis);
        this.saveInfo.put(Integer.valueOf(key), value);
      }
    }
  }
}
