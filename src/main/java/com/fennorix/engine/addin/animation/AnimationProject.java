/*
 * Loads an animation project in two stages and keeps its animations, MLGs and sound players in
 * arrays indexed by ID. The constructor reads only a header and sizes the arrays, leaving every
 * slot empty. A load overload then reads the requested animations and collects the distinct MLG
 * and media IDs that their frames use. It fills whichever of those slots are still empty and, when
 * asked, disposes entries that no loaded animation needs. releaseAllResource and dispose free
 * everything that is still held.
 */
package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.device.IPlayer;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.engine.mlg.Module;
import com.fennorix.platform.device.DevicePlayer;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnimationProject implements IDisposable {
	private MLG[] animMLGs;
	private Animation[] animations;
	private String[] animMediaNames;
	private IPlayer[] animMedias;
	/**
	 * Any failure while reading the header, including an IOException, is rethrown as an
	 * IllegalStateException that names the path.
	 */
	public AnimationProject(String filePath){
		try {
			loadGlobalData(filePath);
		}catch(Exception e){
			throw new IllegalStateException("Unable to load animation project: " + filePath, e);
		}
	}
	public MLG[] getAnimMLGs(){
		return animMLGs;
	}
	public IPlayer[] getAnimMedias(){
		return animMedias;
	}
	
	/**
	 * The header layout is a short MLG count, then the media block read by loadAnimMedias, then a
	 * short animation count. Nothing after the counts is read here.
	 */
	private void loadGlobalData(String filePath) throws IOException{
		InputStream is;
		is = ResourceMaster.getResourceAsStream(filePath);

		DataInputStream dis = new DataInputStream(is);
		
		short animMLGCount = dis.readShort();
		loadAnimMedias(dis);
		short animTotalCount = dis.readShort();

		dis.close();

		// Every slot starts null, and the load methods use null to mean "not loaded yet".
		animMLGs = new MLG[animMLGCount];
		animations = new Animation[animTotalCount];

	}
	private void loadAnimMedias(DataInputStream dis) throws IOException{
		short animMediaCount = dis.readShort();
		// A count of -1 means the project has no media, so the name and player arrays stay null.
		// The loop below does not run for -1, because -1 is not greater than zero.
		if(animMediaCount != -1){
			animMediaNames = new String[animMediaCount];
			animMedias = new IPlayer[animMediaCount];
		}

		for(int i = 0;i<animMediaCount;i++){
			animMediaNames[i] = dis.readUTF();
		}
	}
	
	/**
	 * The MLG and media IDs come from whatever animations are loaded at the time of the call, so
	 * this must run after the animation slots have been filled.
	 */
	private void loadMLGAndMedias(String rootDir,boolean isRemoveUnloadMedia,StringBuilder sb)throws Exception{
		List mlgLoadIDs = getMlgLoadIDs(animations);
		// When pruning is on, MLGs that no loaded animation references are disposed before the
		// missing ones are loaded.
		if(isRemoveUnloadMedia)
			removeMLGsExceptLoadMlgIDs(animMLGs,mlgLoadIDs);
		
		int mlgLoadIDSize = mlgLoadIDs.size();

		// The same builder is reused for every path, so it is emptied before the first use and
		// after each load.
		sb.delete(0,sb.length());
		for(int i = 0;i<mlgLoadIDSize;i++){
			int loadID = ((Integer)mlgLoadIDs.get(i)).intValue();
			// Slots that are already filled are kept as they are, so calling this again only loads
			// what is new.
			if(animMLGs[loadID] == null){
				sb = ResourceMaster.getFile_MLG(sb,loadID);
				animMLGs[loadID] = MLG.load(rootDir, sb);
				sb.delete(0,sb.length());
			}
		}
		mlgLoadIDs.clear();
		mlgLoadIDs = null;

		List mediaLoadIDs = getMediaLoadIDs(animations);
		if(isRemoveUnloadMedia)
			removeMediasExceptLoadMediaIDs(animMedias, mediaLoadIDs);

		int mediaLoadIDSize = mediaLoadIDs.size();

		for(int i = 0;i<mediaLoadIDSize;i++){
			int loadID = ((Integer)mediaLoadIDs.get(i)).intValue();
			// ID -1 is skipped because frames without a sound report -1, and getMediaLoadIDs
			// passes that value on.
			if(loadID>-1&& animMedias[loadID] == null){
				sb.append(rootDir);
				sb = ResourceMaster.getFile_media(sb,animMediaNames[loadID]);
				animMedias[loadID] = DevicePlayer.createSound(sb);
				sb.delete(0,sb.length());
				// Each sound player is set to play once per start.
				animMedias[loadID].setLoopCount(1);

			}
		}
		
		mediaLoadIDs.clear();
		mediaLoadIDs = null;
	}

	
	/**
	 * Builds its own path buffer and empties it after each animation. An ID of -1 in the list is
	 * ignored, and animations that are already loaded are not read again.
	 */
	public void load(String rootDir,List<Short> loadAnims,boolean isRemoveUnloadAnims)throws Exception{
		if(isRemoveUnloadAnims)
			removeAnimationsExceptLoadAnimIDs(animations, loadAnims);

		StringBuilder sb = new StringBuilder();
		for(int j = 0;j<loadAnims.size();j++){
			short loadID = loadAnims.get(j).shortValue();
			if(loadID!=-1 && animations[loadID] == null){
				sb.append(rootDir);
				sb = ResourceMaster.getFile_animation(sb,loadID);
				animations[loadID] = Animation.load(sb.toString(),this);
				sb.delete(0,sb.length());
			}
		}
		loadMLGAndMedias(rootDir,isRemoveUnloadAnims,sb);

		sb = null;
	}

	/**
	 * Same as the List overload, but reuses the caller's builder and empties it before each path
	 * instead of after.
	 */
	public void load(String rootDir,short[] loadAnims,boolean isRemoveUnloadAnims,StringBuilder sb)throws Exception{
		if(isRemoveUnloadAnims)
			removeAnimationsExceptLoadAnimIDs(animations, loadAnims);

		for(int j = 0;j<loadAnims.length;j++){
			short loadID = loadAnims[j];
			if(loadID!=-1 && animations[loadID] == null){
				sb.delete(0,sb.length());
				sb.append(rootDir);
				sb = ResourceMaster.getFile_animation(sb,loadID);
				animations[loadID] = Animation.load(sb.toString(),this);
			}
		}
		loadMLGAndMedias(rootDir,isRemoveUnloadAnims,sb);
	}

	/**
	 * Loads at most one animation, keeping any others already loaded. Unlike the other overloads,
	 * it always disposes MLGs and media that no loaded animation uses.
	 */
	public void load(String rootDir,short animID)throws Exception{
		
		StringBuilder sb = new StringBuilder();
		if(animID!=-1 && animations[animID] == null){
			sb.append(rootDir);
			sb = ResourceMaster.getFile_animation(sb,animID);
			animations[animID] = Animation.load(sb.toString(),this);
			sb.delete(0,sb.length());
		}
		List mlgLoadIDs = getMlgLoadIDs(animations);
		removeMLGsExceptLoadMlgIDs(animMLGs,mlgLoadIDs);
		
		int mlgLoadIDSize = mlgLoadIDs.size();

		for(int i = 0;i<mlgLoadIDSize;i++){
			int loadID = ((Integer)mlgLoadIDs.get(i)).intValue();
			if(animMLGs[loadID] == null){			
				sb = ResourceMaster.getFile_MLG(sb,loadID);
				animMLGs[loadID] = MLG.load(rootDir, sb);
				sb.delete(0,sb.length());
			}
		}
		mlgLoadIDs.clear();
		mlgLoadIDs = null;

		List mediaLoadIDs = getMediaLoadIDs(animations);
		
		// Players that are still needed are stopped too, not just the ones being closed.
		removeMediasExceptLoadMediaIDs(animMedias, mediaLoadIDs);
		
		int mediaLoadIDSize = mediaLoadIDs.size();

		for(int i = 0;i<mediaLoadIDSize;i++){
			int loadID = ((Integer)mediaLoadIDs.get(i)).intValue();
			if(loadID>-1 && animMedias[loadID] == null){
				sb.append(rootDir);
				sb = ResourceMaster.getFile_media(sb,animMediaNames[loadID]);
				animMedias[loadID] = DevicePlayer.createSound(sb);
				sb.delete(0,sb.length());
				animMedias[loadID].setLoopCount(1);

			}
		}
		
		mediaLoadIDs.clear();
		mediaLoadIDs = null;
	}
	
	/**
	 * Only the animation itself is freed; its MLGs and media stay loaded until a later load prunes
	 * them.
	 */
	public void disposeAnimation(short animID){
		if(animations[animID] != null){
			animations[animID].dispose();
			animations[animID] = null;
		}
	}
	/**
	 * Disposes every loaded animation whose index is absent from loadIDs, using a linear search
	 * for each slot.
	 */
	private void removeAnimationsExceptLoadAnimIDs(Animation[] animations,short[] loadIDs){
		for(short i = 0;i<animations.length;i++){
			if(animations[i] != null && !contains(loadIDs,i)){
				animations[i].dispose();
				animations[i] = null;
			}
		}
	}
	private void removeAnimationsExceptLoadAnimIDs(Animation[] animations,List<Short> loadIDs){
		for(short i = 0;i<animations.length;i++){
			if(animations[i] != null && !contains(loadIDs,i)){
				animations[i].dispose();
				animations[i] = null;
			}
		}
	}
	private void removeMLGsExceptLoadMlgIDs(MLG[] animMLGs, List<Integer> mlgLoadIDs){
		for(int i = 0;i<animMLGs.length;i++){
			if(animMLGs[i] != null && !mlgLoadIDs.contains(new Integer(i))){
				animMLGs[i].dispose();
				animMLGs[i] = null;
			}
		}
	}
	/**
	 * A null array, as in a project whose media count is -1, is a no-op. Players in use are only
	 * stopped, and the rest are also closed and their slots cleared.
	 */
	private void removeMediasExceptLoadMediaIDs(IPlayer[] animMedias, List<Integer> mediaLoadIDs){
		if(animMedias == null)
			return;
		for(int i = 0;i<animMedias.length;i++){
			if(animMedias[i] != null){
				if(!mediaLoadIDs.contains(new Integer(i))){
					animMedias[i].stop();
					animMedias[i].close();
					animMedias[i] = null;
				}else{
					animMedias[i].stop();
				}
				
			}
		}
	}
	private boolean contains(short[] ids,short id){
		for(int i = 0;i<ids.length;i++){
			if(id == ids[i])
				return true;
		}
		return false;
	}
	private boolean contains(List<Short> ids,short id){
		for(int i = 0;i<ids.size();i++){
			if(id == ids.get(i).shortValue())
				return true;
		}
		return false;
	}
	
	/**
	 * Walks animation, action, frame and module, and gathers each distinct MLG ID in the order it
	 * is first seen. For example, modules with IDs 2, 0, 2 give [2, 0].
	 */
	private List<Integer> getMlgLoadIDs(Animation[] animations){
		List<Integer> loadIDs = new ArrayList<Integer>();
		
		for(int i = 0;i<animations.length;i++){
			if(animations[i] != null){
				Action[] actions = animations[i].getActions();
				if(actions != null){
					for(int j = 0;j<actions.length;j++){
						Frame[] frames = actions[j].getFrames();
						for(int k = 0;k<frames.length;k++){
							Module[] modules = frames[k].getModules();
							for(int l = 0;l< modules.length;l++){
								short mlgId = modules[l].getMLGID();
								if(!loadIDs.contains(new Integer(mlgId))){
									loadIDs.add(new Integer(mlgId));
								}
							}
						}
					}
				}
			}
		}
		return loadIDs;
	}


	/**
	 * Holds one ID per distinct frame sound, and may include -1 for frames without a sound.
	 */
	private List<Integer> getMediaLoadIDs(Animation[] animations){
		List<Integer> loadIDs = new ArrayList<Integer>();
		
		for(int i = 0;i<animations.length;i++){
			if(animations[i] != null){
				Action[] actions = animations[i].getActions();
				if(actions != null){
					for(int j = 0;j<actions.length;j++){
						Frame[] frames = actions[j].getFrames();
						for(int k = 0;k<frames.length;k++){
							short mediaId = frames[k].getMediaID();
							if(!loadIDs.contains(new Integer(mediaId))){
								loadIDs.add(new Integer(mediaId));
							}
						}
					}
				}
			}
		}
		return loadIDs;
	}
	
	public Animation[] getAnimations(){ 
		return animations;
	}
	
	/**
	 * Frees MLGs, then animations, then players. The arrays themselves remain allocated, so a
	 * later load can fill them again.
	 */
	public void releaseAllResource(){
		if(animMLGs!= null){
			for(int i = 0;i<animMLGs.length;i++){
				if(animMLGs[i] != null){
					animMLGs[i].dispose();
					animMLGs[i] = null;
				}
			}
		}

		if(animations != null){
			for(int i = 0;i<animations.length;i++){
				if(animations[i] != null){
					animations[i].dispose();
					animations[i] = null;
				}
			}
		}
		
		if(animMedias != null){
			for(int i = 0;i<animMedias.length;i++){
				if(animMedias[i] != null){
					animMedias[i].stop();
					animMedias[i].close();
					animMedias[i] = null;
				}
			}
		}
		
		
	}

	/**
	 * After this call the arrays are null, so the getters return null and the load methods cannot
	 * be used.
	 */
	public void dispose() {
		releaseAllResource();
		animMLGs = null;
		animations = null;
		animMedias = null;
		animMediaNames = null;
	}
}
