/*
 * Draws a floating number or line of text by painting one frame per character from an animation in
 * the game data's animation project, where each action index maps to a character. setNumber or
 * setText chooses the content, and setPath and setOffsetPoint adjust movement. show is called once
 * per frame to draw and to advance frame timing, after which isOver reports whether the action or
 * the path has finished. clear resets the object for reuse. Integer.MAX_VALUE in number and -32768
 * in bornX/bornY mean unset.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.path.Path;
import com.fennorix.engine.addin.path.PathAddin;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.factory.GameAddinFactory;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.engine.mlg.Module;

public class DigitalTextObject implements IDisposable {

  /**
   * FLIPX_FOLLOW_ACTOR is replaced by the _TRUE or _FALSE form on the first show, which fixes the
   * mirroring from then on.
   */
  public static final byte FLIPX_FOLLOW_ACTOR = 0;
  public static final byte NO_FLIPX = 1;
  public static final byte FLIP_X = 2;
  public static final byte FLIPX_FOLLOW_ACTOR_TRUE = 3;
  public static final byte FLIPX_FOLLOW_ACTOR_FALSE = 4;
  
  /**
   * Slots of the two counter arrays: index 0 holds the current frame and index 1 the calls spent
   * on it.
   */
  public static final int FrameIndex = 0;
  public static final int DelayIndex = 1;
  /**
   * 字符动作的帧下标和延时计数
   */
  private short[] objAsc;
  /**
   * 最后一个动作的帧下标和延时计数
   */
  private short[] asc;
  private boolean isActionOver;
  /**
   * animation的图片
   */
  private MLG[] mlgs;
  /**
   * 游戏中所有的animation
   */
  private Animation[] animations;
  private int number;
  private String text;
  private Animation animation;
  private short bornX;
  private short bornY;
  private short translateX;
  private short translateY;
  /**
   * 沿路径移动时的当前X轴坐标和Y轴坐标
   */
  private int dx;
  private int dy;
  /**
   * animation的翻转方向
   */
  private byte flipX;
  private boolean assignCoordinates;
  /**
   * Shared by all instances and refilled on each show call, so its 128 slots cap the characters
   * drawn; setText checks this limit.
   */
  private static int drawFrameIndex;
  private static Frame[] drawFrames = new Frame[128];
  private Path path;
  /**
   * animation所在的路径上的点
   */
  private int pointIndex;
  private boolean isPathMoveOver;
  private short[] offsets;

  public DigitalTextObject() {
    // 初始化DigitalSprite的属性
    this.clear();
    
    this.asc = new short[2];
    this.objAsc = new short[2];
    this.flipX = FLIPX_FOLLOW_ACTOR;
    this.pointIndex=0;
    
    AnimationProject animationProject = JsGameEngine.getInstance().getGameDataAddin().getAnimationProject();
    this.mlgs = animationProject.getAnimMLGs();
    this.animations = animationProject.getAnimations();
  }
  
  /**
   * 设置飘血动画的数字
   * @param num
   * @param animationId
   */
  public void setNumber(int num, short animationId) {
    // Takes effect only while no number is set, so a second setNumber before clear is ignored.
    if (this.number==Integer.MAX_VALUE) {
      this.number = num;
      this.text = String.valueOf(this.number);
      this.animation = getAnimation(animationId);
    }
  }
  
  /**
   * 设置显示的文字
   * @param text
   * @param animationId
   */
  public void setText(String text, short animationId){
    // Rejects text of 128 characters or more, the size of the shared frame buffer.
    if (text != null && text.length() >= drawFrames.length) {
      System.out.println("error:text is too long");
      return;
    }
    
    this.text = text;
    this.animation = getAnimation(animationId);
  }
  
  public void setNumber(int num, short animationId, short x, short y) {
    setNumber(num, animationId);
    
    // Both coordinates at -32768 means none were given, so show uses the caller's position.
    // Otherwise the birth point is set only if it was unset, so the first given position is kept.
    if (x==-32768 && y==-32768)
      this.assignCoordinates = false;
    else
      this.assignCoordinates = true;
    
    if (this.bornX==-32768 && this.bornY==-32768) {
      this.bornX = x;
      this.bornY = y;
    }
    
    // Resets the path cursor, so the next show starts the path from the current draw position.
    this.dy = Integer.MAX_VALUE;
    this.dx = Integer.MAX_VALUE;
  }

  /**
   * 设置Sprite的路径
   */
  public void setPath(short pathGroupId, short pathID){
    // Negative ids clear the path, so show draws without path movement.
    if (pathGroupId>-1 && pathID>-1) {
      this.path = ((PathAddin)JsGameEngine.getInstance().getGameAddin(GameAddinFactory.PATH_ADDIN)).getPaths(pathGroupId)[pathID];
    }
    else
      this.path = null;
    this.isPathMoveOver = false;
  }
  
  /**
   * 设置偏移点坐标
   * @param point
   */
  public void setOffsetPoint(short[] point) {
    this.offsets = point;
  }

  /**
   * 初始化DigitalSprite的属性
   */
  public void clear() {
    this.path = null;
    this.pointIndex = 0;
    this.offsets = null;
    this.bornX = -32768;
    this.bornY = -32768;
    this.text = null;
    this.number = Integer.MAX_VALUE;
    this.flipX = FLIPX_FOLLOW_ACTOR;
    this.animation = null;
    this.translateY = 0;
    this.translateX = 0;
    this.dy = Integer.MAX_VALUE;
    this.dx = Integer.MAX_VALUE;
  }

  public void clear(short animationID){
    Animation animation = getAnimation(animationID);
    if (this.animation==animation)
      this.clear();
  }
  
  public boolean equals(short animationID){
    Animation animation = getAnimation(animationID);
    return this.animation==animation;
  }
  
  public boolean checkNumber(){
    return this.number!=Integer.MAX_VALUE;
  }
  
  public void setFlipX(byte flipX){
    this.flipX = flipX;
  }
  
  /**
   * 显示飘血精灵
   * @param graphics
   * @param x屏幕偏移坐标x
   * @param y屏幕偏移坐标y
   * @param direction
   */
  public void show(IGraphics graphics, int x, int y, int align, boolean direction, float zoomX, float zoomY){
    // Both end flags are cleared on every call, so isOver reflects only the latest show.
    this.isActionOver = false;
    this.isPathMoveOver = false;
    if(this.animation==null || (this.number==Integer.MAX_VALUE && this.text==null)) return;

    int num = Math.abs(this.number);

    if (offsets != null) {//平移精灵的位置
      x += direction ? offsets[0] : -offsets[0];
      y += offsets[1];
    }
    
    // On the first show without a given position, the current position becomes the birth point.
    if (bornX==-32768 && bornY==-32768) {
      bornX = (short)x;
      bornY = (short)y;
    }
    x = assignCoordinates ? bornX : x;
    y = assignCoordinates ? bornY : y;
    
    // 文字长度
    int length = this.text.length();

    // #找到Animation
    // 对象，桢的动作数组
    Action[] action = this.animation.getActions();

    if (action.length == 0) return;

    // 得到0号动作的帧
    Frame[] firstActionFrames = action[0].getFrames();
    // 数字帧的位置, 由一个数组下标和一个时间控制game logic
    Frame[] lastActionFrames = null;
    Frame lastActionFrame = null;
    // Animations with more than 11 actions keep a background frame in their last action, timed by
    // asc. Its frame index stops at the last frame instead of wrapping.
    if (action.length > 11) {
      // 得到最后一个动作的帧
      lastActionFrames = action[action.length - 1].getFrames();
      if (this.asc[FrameIndex] >= lastActionFrames.length) return;
      lastActionFrame = lastActionFrames[this.asc[FrameIndex]];
    }
    
    short objFrameIndex = this.objAsc[FrameIndex];
    if (objFrameIndex >= firstActionFrames.length) return;
    Frame firstActionFrame = firstActionFrames[objFrameIndex];
    Module.setMLGs(this.mlgs);
    
    boolean flip = direction;
    switch(this.flipX){
      case FLIPX_FOLLOW_ACTOR:
        flip = direction;
        flipX = direction ? FLIPX_FOLLOW_ACTOR_TRUE : FLIPX_FOLLOW_ACTOR_FALSE;
        break;
      case FLIP_X:
        flip = true;
        break;
      case FLIPX_FOLLOW_ACTOR_TRUE:
        flip = true;
        break;
      case FLIPX_FOLLOW_ACTOR_FALSE:
        flip = false;
        break;
      default:
        break;
    }

    
    //如果有路径，计算下一步路径点
    if (path!=null) {
      // Each call moves one path point, adding that point's x,y to the running dx,dy, with x
      // subtracted when mirrored, starting from the first draw position. Point 0 is never added
      // because the index is increased before use. Once the index passes the last point the path
      // is done and nothing more is drawn.
      if (this.dx==Integer.MAX_VALUE && this.dy==Integer.MAX_VALUE) {
        this.dx = x;
        this.dy = y;
      }
      short[] xPoint = path.getXPoints();
      short[] yPoint = path.getYPoints();
      
      this.pointIndex++;
      if (this.pointIndex>=xPoint.length) {
        this.isPathMoveOver = true;
        return;
      }
      if (flip) {
        this.dx -= xPoint[this.pointIndex];
        this.dy += yPoint[this.pointIndex];
      }
      else{
        this.dx += xPoint[this.pointIndex];
        this.dy += yPoint[this.pointIndex];
      }
      
      x = this.dx;
      y = this.dy;
    }
    
    // 指定坐标时减去平移量
    if (assignCoordinates) {
      // For a fixed birth point, the translation set by updateTranslate is subtracted and the
      // offset is applied to the result.
      x -= this.translateX;
      y -= this.translateY;
      
      if (offsets != null) {
        x += direction ? offsets[0] : -offsets[0];
        y += offsets[1];
      }
    }

    drawFrameIndex = 0;
    // Mirrored layout: the total width is measured first and the background frame is drawn at x. x
    // then moves right by half the total width minus half the average character width. Characters
    // are painted from last to first, stepping left. Example: three characters 20 wide give allW
    // 60 and a shift of 30 - 10 = 20.
    if (flip) {
      int allW = 0;
      short h = 0;
      for (int i = 0, len = length; i < len; i++) {
        int index = getObjActionId(this.text.charAt(i));
        if (index>-1) {
          // An index or frame outside the animation ends the call without drawing the rest or
          // advancing the timing.
          if (index >= action.length) return;
          Frame[] frames = action[index].getFrames();
          if (objFrameIndex>=frames.length) return;
          Frame frame = frames[objFrameIndex];//取数字动画上动作为frames的第objFrameIndex帧
          allW+=frame.getScaleWidth();
          short frameHeight = frame.getHeight();
          if(h<frameHeight)
            h = frameHeight;
        }
      }
      if (action.length > 11) {
      	lastActionFrame.paintWithHue(graphics, x, y, false, zoomX, zoomY);
        int halfTotalWidth = allW;
        halfTotalWidth >>= 1;
        allW /= length;
        allW>>=1;
        x += (halfTotalWidth - allW);
      }
      for (int i = length - 1; i >= 0; i--) {
        int actionIndex = getObjActionId(this.text.charAt(i));
        if (actionIndex>-1) {
          if (actionIndex >= action.length) return;
          Frame[] aFrames = action[actionIndex].getFrames();
          if (objFrameIndex>=aFrames.length) return;
          Frame frame = aFrames[objFrameIndex];
          frame.paintWithHue(graphics, x, y, true, zoomX, zoomY);
          x-=frame.getScaleWidth();
        }
      }
    } else {
      int allW = 0;
      short h = 0;
      // Unmirrored layout: frames are collected into drawFrames, with the background first when a
      // number is shown. The result is then shifted by the align bits: 1 centres and 8
      // right-aligns horizontally, and 2 centres and 0x20 bottom-aligns vertically.
      if (num!=Integer.MAX_VALUE && action.length > 11) {
        drawFrames[DigitalTextObject.drawFrameIndex] = lastActionFrame;
        DigitalTextObject.drawFrameIndex++;
      }
      for (int i = 0, len = length; i < len; i++) {
        int index = getObjActionId(this.text.charAt(i));
        
        if (index>-1) {
          if (index >= action.length) return;
          Frame[] frames = action[index].getFrames();
          if (objFrameIndex>=frames.length) return;
          Frame frame = frames[objFrameIndex];
          allW+=frame.getScaleWidth();
          short frameHeight = frame.getHeight();
          if(h<frameHeight)
            h = frameHeight;
          drawFrames[DigitalTextObject.drawFrameIndex] = frame;
          DigitalTextObject.drawFrameIndex++;
        }
      }
      if ((align & 1) != 0) { // 水平居中
        x -= allW>>1;
      } else if ((align & 8) != 0) { // 右对齐
        x -= allW;
      }
      
      if ((align & 2) !=0) { // 垂直居中
        y -= h>>1;
      } else if ((align & 0x20) !=0) { // 底部对齐
        y -=(h);
      }
      
      for (int i = 0; i < DigitalTextObject.drawFrameIndex; i++) {
        Frame frame = DigitalTextObject.drawFrames[i];
        
        frame.paintWithHue(graphics, x, y, false, zoomX, zoomY);
  
        // With 12 to 25 actions, x is not advanced after the first entry. Instead it moves left by
        // half the total width minus half the average width, so the characters start centred over
        // that entry. Example: allW 60 over 3 characters moves x left by 30 - 10 = 20. With 11 or
        // fewer or 26 or more actions, x advances after every frame.
        if (action.length > 11 && i > 0 || action.length <= 11 || action.length >= 26) {
          x += frame.getScaleWidth();
        }
        if (action.length > 11 && i == 0 &&
            action.length < 26)
        {
          int halfTotalWidth = allW;
          halfTotalWidth>>=1;
          int avgW = allW / length;
          avgW>>=1;
          x -= (halfTotalWidth - avgW);
        }
        
      }
    }
    if (lastActionFrame != null) {
      if (asc[DelayIndex] < lastActionFrame.getDelay()) {
        asc[DelayIndex]++;
      } else {
        asc[DelayIndex] = 0;
        if (asc[FrameIndex] < lastActionFrames.length-1) {
          asc[FrameIndex]++;
        }
      }
    }

    // The character action is timed by objAsc: it moves to the next frame once the delay count
    // reaches the frame's delay. After the last frame it wraps to 0 and marks the action over.
    // Example: a delay of 2 holds a frame for 3 calls.
    if (objAsc[DelayIndex] < firstActionFrame.getDelay()) {
      objAsc[DelayIndex]++;
    } else {
      objAsc[DelayIndex] = 0;
      objAsc[FrameIndex]++;
      // 当前动作行数没有播放完毕；
      if (objAsc[FrameIndex] < firstActionFrames.length) {
        return;
      }

      objAsc[FrameIndex] = 0;

      this.isActionOver = true;
    }
  }
  
  public void updateTranslate(short x, short y){
    this.translateX = x;
    this.translateY = y;
  }
  
  /**
   * 显示飘血精灵
   * 
   * @param graphics
   * @param x屏幕偏移坐标x
   * @param y屏幕偏移坐标y
   * @param direction
   */
  public void show(IGraphics graphics, int x, int y, boolean direction) {
  	// Defaults to align 17, whose bit 1 centres horizontally, and to unit zoom.
  	show(graphics, x, y, 17, direction, 1f, 1f);
  }

  /** 字符对应的动作下标, 没有对应的动作时返回-1 */
  private int getObjActionId(char c) {
    // Number mode maps '0' to '9' onto actions 0 to 9. Text mode maps character codes 32 to 127
    // onto actions 0 to 95, so 'A' (65) uses action 33. Anything else returns -1 and is skipped.
    int index = 0;
    if (this.number != Integer.MAX_VALUE) {
      index = c -48;// 数字'0'~'9'
      if (index>-1 && index<10)//判断是否有对应的字符输出
        return index;
    }else{
      index = c -32;// 从空格开始
      
      if (index>-1 && index<96)//判断是否有对应的字符输出
        return index;
    }
    return -1;
  }

  private Animation getAnimation(short animationID) {
    if (animationID != -1) return animations[animationID];
    
    return null;
  }
  
  /**
   * With a path, the object is done when the path runs out; otherwise it is done when the
   * character action has played through once.
   */
  public boolean isOver() {
    if(path!=null)
      return this.isPathMoveOver;
    
    return this.isActionOver;
  }
  
  public void resetAsc(){
    asc[FrameIndex] = 0;
    asc[DelayIndex] = 0;
    objAsc[FrameIndex] = 0;
    objAsc[DelayIndex] = 0;
  }
  
  public void dispose() {
    this.text = null;
    this.asc=null;
    this.objAsc=null;
    this.mlgs=null;
    this.animations=null;
  }
}
