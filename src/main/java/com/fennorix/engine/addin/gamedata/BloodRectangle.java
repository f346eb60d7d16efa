/*
 * Describes how a health bar is drawn over an actor, read from a data stream in one of two forms.
 * When the stored animation id is none, paint fills a rectangle sized by the actor's hp ratio and
 * draws an outline box around it. Otherwise the bar is built from up to four actions of an
 * animation in the game data's animation project and drawn through an AnimationPlayer.
 * getAnimation must run before any draw*Action call, because the action lookups index into the
 * cached animation.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class BloodRectangle implements IData {
  private int boxColor;
  private int bloodColor;
  
  private short width;
  private short height;
  
  private byte displayMode;
  private short offsetY;
  private short duration;

  private short animationId;
  private short backgroundActionId;
  private short topActionId;
  private short middleActionId;
  private short coverActionId;
  private short autoMoveDelay;
  private short autoMoveTime;
  
  private Animation animation;
  private Action backgroundAction;
  private Action topAction;
  private Action middleAction;
  private Action coverAction;
  private AnimationProject animationProject;
  
  protected BloodRectangle(GameDataAddin gamedataAddin) {
    this.gamedataAddin = gamedataAddin;
  }
  
  public byte getDisplayMode() {
    return this.displayMode;
  }

  public short getAnimationID() {
    return this.animationId;
  }

  public short getAutoMoveTime() {
    return autoMoveTime;
  }

  public short getAutoMoveDelay() {
    return autoMoveDelay;
  }

  public AnimationProject getAnimationProject() {
    return this.animationProject;
  }

  public short getOffsetY() {
    return this.offsetY;
  }

  public short getDuration() {
    return this.duration;
  }

  /**
   * Centres the bar horizontally on the actor's position minus the screen offset and raises it by
   * offsetY. Example: hp 30, maxHp 120 and width 40 give a 10-pixel fill, and x becomes actorX - x
   * - 20. A maxHp of 0 gives no fill instead of dividing by zero.
   */
  public void paint(IGraphics graphics, Actor actor, int x, int y) {

    int hp = actor.properties[Actor.PROPERTY_HP];
    int maxHp = actor.properties[Actor.PROPERTY_MAXHP];
    
    x = actor.baseInfos[Actor.BASEINFO_X] - x- (width>>1);
    y = actor.baseInfos[Actor.BASEINFO_Y] - y- offsetY;
    
    int size = maxHp == 0 ? 0 : hp * width / maxHp;
    
    graphics.setColor(this.bloodColor);
    graphics.fillRect(x, y, size, height);
    
    graphics.setColor(this.boxColor);
    graphics.drawRect(x, y, width, height);
  }

  private GameDataAddin gamedataAddin;
  
  /**
   * Ids in the stream are one-based, so each is decremented and a stored 0 becomes -1, meaning
   * none. The animation id decides which fields follow. A plain bar reads two colours and a size.
   * An animated bar reads four action ids (background, middle, top, cover in that order), then the
   * auto-move delay and time.
   */
  public IData readData(DataInputStream input) throws Exception {
    
    this.displayMode     = input.readByte();
    this.offsetY = input.readShort();
    this.duration = input.readShort();
    
    this.animationId = input.readShort();
    this.animationId--;
    
    if(this.animationId==-1){
      this.bloodColor = input.readInt();
      this.boxColor = input.readInt();
      this.width  = input.readShort();
      this.height = input.readShort();
    }
    else{
      this.backgroundActionId = input.readShort();
      this.backgroundActionId--;
      
      this.middleActionId = input.readShort();
      this.middleActionId--;
      this.topActionId = input.readShort();
      this.topActionId--;
      
      this.coverActionId = input.readShort();
      this.coverActionId--;

      this.autoMoveDelay = input.readShort();
      this.autoMoveTime = input.readShort();
      
      this.animationProject = gamedataAddin.getAnimationProject();
    }
    
    return this;
  }
  
  /**
   * Resolves the animation on the first call and caches it; for a plain bar no project was set, so
   * this returns null.
   */
  public Animation getAnimation(){
    if (this.animation==null && this.animationProject != null) {
      this.animation = this.animationProject.getAnimations()[this.animationId];
    }
    return this.animation;
  }
  
  /**
   * Each call advances the action by one logic tick and then paints it unmirrored at unit scale.
   */
  public void drawBackgroundAction(IGraphics graphics, AnimationPlayer player, int x, int y){
    this.backgroundAction = getBackgroundAction();
    if (this.backgroundAction != null) {
      player.logic(this.backgroundAction, null);
  	  player.paint(graphics, this.backgroundAction, x, y, false, 1f, 1f);
    }
  }
  
  public void drawCoverAction(IGraphics graphics, AnimationPlayer player, int x, int y){
    this.coverAction = getCoverAction();
    if (this.coverAction != null) {
      player.logic(this.coverAction, null);
      player.paint(graphics, this.coverAction, x, y, false, 1f, 1f);    
    }
  }
  
  public void drawTopAction(IGraphics graphics, AnimationPlayer player, int x, int y, int c, int m){
    this.topAction = getTopAction();
    if (this.topAction != null) {
    	drawAction(graphics, this.topAction, player, x, y, c, m);
    }
  }
  
  public void drawMiddleAction(IGraphics graphics, AnimationPlayer player, int x, int y, int c, int m){
    this.middleAction = getMiddleAction();
    if (this.middleAction != null) {
    	drawAction(graphics, this.middleAction, player, x, y, c, m);
    }
  }
  
  /**
   * 按 c/m 的比例裁剪动作的显示宽度后绘制
   */
  private void drawAction(IGraphics graphics, Action action, AnimationPlayer player, int x, int y, int c, int m){
    // The frame is taken before logic advances the action, so the clip is sized from the frame
    // about to be drawn, assuming it is centred on x,y. Example: c 3, m 4 and frame width 60 give
    // a 45-pixel-wide clip starting at the frame's left edge; m 0 clips to nothing. The caller's
    // earlier clip values are saved and written back after resetClip.
    Frame frame = player.getCurFrame(action);
    player.logic(action, null);
    int clipX = graphics.getClipX() + x - (frame.getWidth()>>1);
    int clipY = graphics.getClipY() + y - (frame.getHeight()>>1);
    int width  = m == 0 ? 0 : c * frame.getWidth() / m;
    int height = graphics.getClipHeight();
    
    int currentClipX = graphics.getPreClipX();
    int currentClipY = graphics.getPreClipY();
    int currentClipW = graphics.getPreClipWidth();
    int currentClipH = graphics.getPreClipHeight();
    
    graphics.setClip(clipX, clipY, width, height);
    player.paint(graphics, action, x, y, false, 1f, 1f);
    graphics.resetClip();

    graphics.modifyPreClip(currentClipX, currentClipY, currentClipW, currentClipH);
  }
  
  /**
   * Looks the action up in the cached animation only when its id is not -1, and caches the result
   * after the first lookup; the other three action getters work the same way.
   */
  private Action getBackgroundAction(){
    if (this.backgroundAction == null && this.backgroundActionId != -1) {
    	this.backgroundAction = this.animation.getActions()[this.backgroundActionId];
    }
    return this.backgroundAction;
  }
  
  private Action getCoverAction(){
    if (this.coverAction == null && this.coverActionId != -1) {
    	this.coverAction = this.animation.getActions()[this.coverActionId];
    }
    return this.coverAction;
  }
  
  private Action getTopAction(){
    if (this.topAction == null && this.topActionId != -1) {
      this.topAction = this.animation.getActions()[this.topActionId];
    }
    return this.topAction;
  }
  
  private Action getMiddleAction(){
    if (this.middleAction == null && this.middleActionId != -1) {
      this.middleAction = this.animation.getActions()[this.middleActionId];
    }
    return this.middleAction;
  }
  
  public void dispose() {
    this.animation = null;
    this.topAction = null;
    this.middleAction = null;
    this.backgroundAction = null;
    this.gamedataAddin = null;
  }
}
