/*
 * Holds one animation frame as read from a data stream: its hit, collision, touch and binding
 * boxes, its timing and scale, and the list of modules drawn for it. For key frames it also holds
 * the attack data and the camera, hue and sound settings. Each box getter copies the frame's box
 * into one static rectangle that all Frames share and returns that object, so the next call for
 * the same box kind overwrites it. Sound playback reads a static player array that playSound or
 * setMedias must set before getMedia is used.
 */
package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.device.IPlayer;
import com.fennorix.engine.addin.scene.actor.IAttackEffectData;
import com.fennorix.engine.mlg.Module;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

public class Frame extends AnimationModel implements IAttackEffectData{
	public static final byte EFFECT_NONE = 0;
	public static final byte EFFECT_CLOSE = 1;
	public static final byte EFFECT_ATTACK_STIFFNESS = 2;
	public static final byte EFFECT_SHAKECAMERA = 3;
	public static final byte EFFECT_STIFFNESS = 4;
	public static final byte EFFECT_CLOSE_STIFFNESS = 5;
	public static final byte EFFECT_ZOOMCAMERA = 6;
	public static final byte EFFECT_CLOSE_ZOOMCAMERA = 7;
	public static final byte EFFECT_RADIALDISTORTION_ZOOMCAMERA = 8;
	public static final byte EFFECT_CLOSE_RADIALDISTORTION_ZOOMCAMERA = 9;
	
	// shared data begin
	
	private static Rectangle s_AttBox = new Rectangle();
	private static Rectangle s_ColBox = new Rectangle();
	private static Rectangle s_BindingBox = new Rectangle();
	private static Rectangle s_BeBindingBox = new Rectangle();
	private static Rectangle s_ActorTouchBox = new Rectangle();
	private static PreciseColBox s_PreciseColBox = new PreciseColBox();
	
	/**
	 * 共享的音频播放器，来自Action的动画。播放Keyframe播放音频时用。
	 */
	private static IPlayer[] medias;
	
	// shared data end
	
	/**
	 * 角色碰撞盒
	 */
	private Rectangle colBox;
	
	/**
	 * 攻击盒
	 */
	private Rectangle attBox;
	/**
	 * 点选盒
	 */
	private Rectangle actorTouchBox;
	/**
	 * 精确碰撞盒
	 */
	private PreciseColBox preciseColBox;
	/**
	 * 绑定盒
	 */
	private Rectangle bindingBox;
	/**
	 * 被绑定盒
	 */
	private Rectangle beBindingBox;
	
	/**
	 * 此帧的关键帧类型
	 */
	private byte keyFrameType;
	
	// 以下变量只记录打击框的相关信息，为关键效果帧时有用
	
	/**
	 * 此帧特效类型，目前主要分为近景攻击和远景攻击两大类
	 */
	private byte effect;
	
	/**
	 * 此帧的持续时间
	 */
	private short delay;
	
	/**
	 * 被攻击后受攻击者可切换的受击动画ID数组
	 */
	private byte[] hurtIDs;
	
	/**
	 * 被攻击后受攻击者可切换的死亡动画ID数组
	 */
	private byte[] deadIDs;
	
	/**
	 * 攻击动画的miss判定时，可切换的动画ID数组
	 */
	private byte[] missIDs;
	
	/**
	 * 攻击动画中，击中目标后攻击者可切换的动画ID
	 */
	private byte[] stunnedIDs;

	/**
	 * 效果：<br>
	 * 0.攻击<br>
	 * 1.视觉冲击<br>
	 * 2.攻击顿帧<br>
	 * 3.攻击得分<br>
	 * 4.屏幕震动<br>
	 * 5.待命顿帧<br>
	 * 6.拉镜头<br>
	 * 7.拉镜头，视觉冲击<br>
	 * 8.扭曲<br>
	 * 9 扭曲，视觉冲击
	 */
	private short attackFlagID;
	
	/**
	 * 帧位移
	 */
	private short frameDisplacement;
	
	/**
	 * 攻击位移
	 */
	private short attackDisplacement;
	
	/**
	 * 顿帧
	 */
	private short stiffnessNum;

	/**
	 * 镜头缩放系数
	 */
	private byte zoom;
	
	/**
	 * 镜头聚焦点相对于角色坐标系x
	 */
	private short zoomOffsetX;
	
	/**
	 * 镜头聚焦点相对于角色坐标系y
	 */
	private short zoomOffsetY;
	
	/**
	 * 关键帧声音id
	 */
	private short mediaID = -1;
	
	/**
	 * 方向0向上，1向下，2向左，3向右，4.同攻击方向
	 */
	private byte shakeCameraDir;
	
	/**
	 * 震动时间
	 */
	private byte shakeCameraTime;
	
	/**
	 * 震动摇摆度
	 */
	private byte shakeCameraSwing;
	
	/**
	 * 一次震动是多少次
	 */
	private byte shakeOnceFrameCount;

	/**
	 * 本帧的图像需改变的hue值
	 */
	private int hue = -1;
	
	private int injuredHue = -1;
	
	private short flag = 0;
	private byte injureHueDuration;
	
	
	/**
	 * 模组数组
	 */
	private Module[] modules;
	
	private short left;
	private short top;
	private short width;
	private short height;
	
	private float scaleX = 1;
	private float scaleY = 1;
	
	private Action parent;
	protected Frame(Action parent){
		this.parent = parent;
	}
	public Action getParent(){
		return parent;
	}
	public void dispose(){
		this.parent = null;
		colBox = null;
		attBox = null;
		modules = null;
		bindingBox = null;
		beBindingBox = null;
		actorTouchBox = null;
		preciseColBox = null;
		hurtIDs = null;
		deadIDs = null;
		missIDs = null;
		stunnedIDs = null;
	}
	
	/**
	 * The read order defines the stream layout. Each box is preceded by a boolean, and true means
	 * the box is empty and takes the shared Empty instance with no coordinates following. Then
	 * come the flag, delay and scales, and the key-frame block only when its type byte is
	 * non-zero. The bounds and the modules close the record.
	 */
	protected Frame read(DataInputStream input, AnimationProject animationProject)throws Exception{
		setAnimationProject(animationProject);
		//colBox
		if(!input.readBoolean()){
			colBox = new Rectangle();
			colBox.x = input.readShort();
			colBox.y = input.readShort();
			colBox.width = input.readShort();
			colBox.height = input.readShort();
		}else{
			// Every empty box shares this one Empty object rather than getting a new one.
			colBox = Rectangle.Empty;
		}
		
		//attBox
		if(!input.readBoolean()){
			attBox = new Rectangle();
			attBox.x = input.readShort();
			attBox.y = input.readShort();
			attBox.width = input.readShort();
			attBox.height = input.readShort();
		}else{
			attBox = Rectangle.Empty;
		}
		
		//preciseColBox
		if(!input.readBoolean()){
			preciseColBox = new PreciseColBox();
			preciseColBox.read(input);
		}else{
			preciseColBox = PreciseColBox.Empty;
		}
		
		//touchBox
		if(!input.readBoolean()){
			actorTouchBox = new Rectangle();
			actorTouchBox.x = input.readShort();
			actorTouchBox.y = input.readShort();
			actorTouchBox.width = input.readShort();
			actorTouchBox.height = input.readShort();
		}else{
			actorTouchBox = Rectangle.Empty;
		}
		
		//bindingBox
		if(!input.readBoolean()){
			bindingBox = new Rectangle();
			bindingBox.x = input.readShort();
			bindingBox.y = input.readShort();
			bindingBox.width = input.readShort();
			bindingBox.height = input.readShort();
		}else{
			bindingBox = Rectangle.Empty;
		}
		
		//beBindingBox
		if(!input.readBoolean()){
			beBindingBox = new Rectangle();
			beBindingBox.x = input.readShort();
			beBindingBox.y = input.readShort();
			beBindingBox.width = input.readShort();
			beBindingBox.height = input.readShort();
		}else{
			beBindingBox = Rectangle.Empty;
		}
		
		flag = input.readShort();
		delay = input.readShort();
		// Scales are stored as percentages, so a stored 150 becomes 1.5.
		scaleX = input.readShort()/100F;
		scaleY = input.readShort()/100F;
		
		keyFrameType = input.readByte();
		// The attack, camera, sound and hue fields are present only for key frames, so on other
		// frames they keep their defaults and the ID arrays stay null.
		if(keyFrameType!=0){
			effect = input.readByte();
			hurtIDs = readByteArray(input);
			deadIDs = readByteArray(input);
			missIDs = readByteArray(input);
			stunnedIDs = readByteArray(input);
			attackFlagID = input.readShort();
			frameDisplacement = input.readShort();
			attackDisplacement = input.readShort();
			stiffnessNum = input.readShort();
			zoom = input.readByte();
			zoomOffsetX = input.readShort();
			zoomOffsetY = input.readShort();
			// The stored sound ID is one-based, with 0 meaning no sound. A stored 3 becomes index
			// 2, and a stored 0 becomes -1.
			mediaID = (short)(input.readShort()-1);
			
			shakeCameraDir = input.readByte();
			shakeCameraTime = input.readByte();
			shakeCameraSwing = input.readByte();
			shakeOnceFrameCount = input.readByte();
			
			hue = input.readInt();
			
			injuredHue = input.readInt();
			injureHueDuration = input.readByte();
		}
		
		this.left = input.readShort();
		this.top = input.readShort();
		this.width = input.readShort();
		this.height = input.readShort();
		
		short moduleCount = input.readShort();
		modules = new Module[moduleCount];
		for(int i = 0;i<moduleCount;i++){
			modules[i] = Module.read(input);
		}
		
		return this;
	}
	/**
	 * Reads a short length followed by that many bytes. A negative length throws
	 * NegativeArraySizeException.
	 */
	private byte[] readByteArray(DataInputStream dis)throws Exception{
		short length = dis.readShort();
		byte[] values = new byte[length];
		for(int i = 0;i<length;i++){
			values[i] = dis.readByte();
		}
		return values;
	}
	
	public Module[] getModules(){
		return modules;
	}
	
	/**
	 * The tint is applied only for key frames with a hue other than -1. It is reset to -1 after
	 * painting so that later drawing is not tinted.
	 */
	public void paintWithHue(IGraphics g,int xPos,int yPos,boolean flipMode,float scaleXFactor,float scaleYFactor){
		if(keyFrameType!=0 && hue!=-1)
			g.setMixedColor(hue);
		paint(g,xPos,yPos,flipMode,scaleXFactor,scaleYFactor);
		if(hue!=-1)
			g.setMixedColor(-1);
	}
	
	/**
	 * Passing factors of 1 uses the frame's own scale. Otherwise the factors multiply it: a stored
	 * scale of 1.5 with a factor of 2 draws at 3.0.
	 */
	public void paint(IGraphics g,int xPos,int yPos,boolean flipMode,float scaleXFactor,float scaleYFactor){
		float scaleX;
		float scaleY;
		if(scaleXFactor == 1 && scaleYFactor == 1){
			scaleX = this.scaleX;
			scaleY = this.scaleY;
		}else{
			scaleX = scaleXFactor * this.scaleX;
			scaleY = scaleYFactor * this.scaleY;
		}
		
		for(int i = 0;i<modules.length;i++){
			modules[i].paint(g,xPos,yPos,flipMode,scaleX,scaleY);
		}
	}

	public short getDelay() {
		return delay;
	}
	/**
	 * Picks an ID from hurtIDs uniformly at random. This array, like the three used below, is
	 * filled only for key frames.
	 */
	public short getInjuredState(){
		int randomIndex = (int)(Math.random()*hurtIDs.length);
		return hurtIDs[randomIndex];
	}
	public short getDeadState(){
		int randomIndex = (int)(Math.random()*deadIDs.length);
		return deadIDs[randomIndex];
	}
	public short getMissState(){
		int randomIndex = (int)(Math.random()*missIDs.length);
		return missIDs[randomIndex];
	}
	public short getStunnedState(){
		int randomIndex = (int)(Math.random()*stunnedIDs.length);
		return stunnedIDs[randomIndex];
	}
	public short getAttackFlagID(){
		return attackFlagID;
	}
	public short getFrameDisplacement(){
		return frameDisplacement;
	}
	public short getAttackDisplacement(){
		return attackDisplacement;
	}
	public short getStiffnessNum(){
		return stiffnessNum;
	}
	public byte getZoom() {
		return zoom;
	}
	public short getZoomOffsetX(){
		return zoomOffsetX;
	}
	public short getZoomOffsetY(){
		return zoomOffsetY;
	}
	public short getMediaID(){
		return mediaID;
	}
	/**
	 * Returns null when the frame has no sound. Otherwise it indexes the static player array last
	 * set through setMedias or playSound.
	 */
	public IPlayer getMedia(){
		if(mediaID<0)
			return null;
		return medias[mediaID];
	}
	public byte getAttackDataType(){
		return keyFrameType;
	}
	public byte getAttackEffectType(){
		return 0;
	}
	public boolean isKeyFrame(){
		return keyFrameType != 0;
	}
	public byte getEffect(){
		return effect;
	}
	public byte getShakeCameraDir(){
		return shakeCameraDir;
	}
	public byte getShakeCameraTime(){
		return shakeCameraTime;
	}
	public byte getShakeCameraSwing(){
		return shakeCameraSwing;
	}
	public byte getShakeOnceFrameCount(){
		return shakeOnceFrameCount;
	}
	public int getHue(){
		return hue;
	}
	
	public int getInjuredHue(){
		return injuredHue;
	}
	public byte getInjureHueDuration(){
		return injureHueDuration;
	}
	
	public short getFlag(){
		return flag;
	}

	/**
	 * The result is the static s_ColBox, not this frame's own box. Callers must copy it if it has
	 * to outlive the next getColBox call on any Frame.
	 */
	public Rectangle getColBox() {
		colBox.assignment(s_ColBox);
		return s_ColBox;
	}
	
	public Rectangle getAttBox() {
		attBox.assignment(s_AttBox);
		return s_AttBox;
	}
	public Rectangle getActorTouchBox() {
		actorTouchBox.assignment(s_ActorTouchBox);
		return s_ActorTouchBox;
	}
	public Rectangle getBindingBox(){
		bindingBox.assignment(s_BindingBox);
		return s_BindingBox;
	}
	public Rectangle getBeBindingBox(){
		beBindingBox.assignment(s_BeBindingBox);
		return s_BeBindingBox;
	}
	public PreciseColBox getPreciseColBox(){
		preciseColBox.assignment(s_PreciseColBox);
		return s_PreciseColBox;
	}

	/**
	 * For mode 3 the box is mirrored: x drops by x plus getRight(), so x=10 with getRight()=30
	 * gives x=-30. In every mode the box is then shifted by xPos and yPos.
	 */
	public Rectangle getAttBox(short xPos, short yPos,short mode) {
		Rectangle attBox = getAttBox();
		
		if(mode == 3){
			int right = attBox.x + attBox.getRight();
			attBox.x -= right;
		}
				
		attBox.offset(xPos,yPos);
		return attBox;
	}

	public Rectangle getColBox(short xPos, short yPos,short mode) {
		Rectangle colBox = getColBox();
		
		if(mode == 3){
			int right = colBox.x + colBox.getRight();
			colBox.x -= right;
		}

		colBox.offset(xPos, yPos);
		return colBox;
	}
	
	public Rectangle getActorTouchBox(short xPos, short yPos,short mode) {
		Rectangle actorTouchBox = getActorTouchBox();
		
		if(mode == 3){
			int right = actorTouchBox.x + actorTouchBox.getRight();
			actorTouchBox.x -= right;
		}

		actorTouchBox.offset(xPos, yPos);
		return actorTouchBox;
	}

	public PreciseColBox getPreciseColBox(short xPos, short yPos, short mode) {
		PreciseColBox preciseColBox = getPreciseColBox();
		
		if(mode == 3){
			int right = preciseColBox.x + preciseColBox.getRight();
			preciseColBox.x -= right;
		}

		preciseColBox.offset(xPos, yPos);	
		return preciseColBox;
	}
	
	public Rectangle getBindingBox(short xPos, short yPos,short mode) {
		Rectangle bindingBox = getBindingBox();
		
		if(mode == 3){
			int right = bindingBox.x + bindingBox.getRight();
			bindingBox.x -= right;
		}
		
		bindingBox.offset(xPos, yPos);
		return bindingBox;
	}
	public Rectangle getBeBindingBox(short xPos, short yPos,short mode) {
		Rectangle beBindingBox = getBeBindingBox();
		
		if(mode == 3){
			int right = beBindingBox.x + beBindingBox.getRight();
			beBindingBox.x -= right;
		}

		beBindingBox.offset(xPos, yPos);
		return beBindingBox;
	}
	
	public short getLeft(){
		return left;
	}
	public short getTop(){
		return top;
	}
	public short getWidth(){
		return width;
	}
	public short getHeight(){
		return height;
	}
	/**
	 * The cast truncates toward zero, so left=-15 with scaleX=1.5 gives -22.
	 */
	public short getScaleLeft(){
		return (short)(left*scaleX);
	}
	public short getScaleTop(){
		return (short)(top*scaleY);
	}
	public short getScaleWidth(){
		return (short)(width*scaleX);
	}
	public short getScaleHeight(){
		return (short)(height*scaleY);
	}
	
	public static void setMedias(IPlayer[] medias){
		Frame.medias = medias;
	}
	/**
	 * Replaces the static player array for all Frames, then starts this frame's player if it has
	 * one.
	 */
	public void playSound(IPlayer[] medias){
		Frame.medias = medias;
		
		IPlayer media = getMedia();
		if(media != null)
			media.start();
	}
}
