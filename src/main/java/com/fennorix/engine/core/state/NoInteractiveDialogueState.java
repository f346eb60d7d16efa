/*
 * Shows a scripted dialogue in a UI form and pages its text two lines at a time. When the script
 * carries a selective dialogue, it instead lists the options and records the one picked.
 * setDoDialogAddin must run first: it stores the script step, opens the form and leaves painting
 * off. setDialogForm then wires the controls, strips colour markers out of the text into Tag
 * ranges and wraps the text into lines. Clicks on wired controls or the Enter key advance the
 * page, dialogPaint draws the current two lines in their tag colours, and closing the form drops
 * the text and control references.
 */
package com.fennorix.engine.core.state;

import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.gamedata.ActorDescription;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.SelectiveDialogue;
import com.fennorix.engine.addin.gui.Button;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.Label;
import com.fennorix.engine.addin.gui.ListItem;
import com.fennorix.engine.addin.gui.ListView;
import com.fennorix.engine.addin.gui.ThemeStateChangedEventArgs;
import com.fennorix.engine.addin.gui.ThemeStateChangedEventHandler;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.gui.UserControl;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.conduct_addin.DoDialogAddin;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.operate.Key;
import com.fennorix.engine.operate.MultiKeys;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.FormClosingEventArgs;
import com.fennorix.framework.components.FormClosingEventHandler;
import com.fennorix.framework.components.ItemClickEventArgs;
import com.fennorix.framework.components.ItemClickEventHandler;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.components.PaintEventHandler;
import com.fennorix.platform.device.DeviceFont;

import java.util.ArrayList;
import java.util.List;

public class NoInteractiveDialogueState extends ScriptDialogState{
	//this value means the dialog text canvas show text line count
	private static final int DIALOGTEXT_SHOWLINECOUNT = 2; 
	/**
	 * Top-left of the dialog button's client rectangle; the name and the text lines are drawn from
	 * here.
	 */
	private int textLeft,textTop;
	private String actorName;
	private List<Tag> tags;
	private List<String> subSection;
	/**
	 * Count of tag-stripped characters on pages already paged past; drawDialog adds it to a
	 * character's place in its line to find the Tag covering that character.
	 */
	private int hasBeenShownDialogLength;
	/**
	 * Index of the first wrapped line on the current page; it grows by DIALOGTEXT_SHOWLINECOUNT
	 * per page.
	 */
	private int dialogTextPageIndex;
	private Form dialogForm;
	private Label headLabel;
	private Button dialogButton;
	private Label questionOrNameLabel;
	private ListView listView;
	private SelectiveDialogue selectiveDialogue;
	private DoDialogAddin doDialogAddin;
	private AnimationPlayer animationPlayer;
	private AnimationProject animationProject;
	
	/**
	 * While true, the paint handlers draw nothing and logic ignores keys; it is set when a form
	 * opens or an option is chosen, and cleared only at the end of setDialogForm.
	 */
	private boolean dispose;
	
	/**
	 * Builds the animation player once from the scene's animation project and reuses it, calling
	 * resetAsc before each dialogue.
	 */
	public void setDoDialogAddin(DoDialogAddin doDialogAddin){ 
		if(null == animationPlayer){
			animationProject = scene.getSceneAddin().getAnimationProject();
			animationPlayer = new AnimationPlayer(animationProject);
		}
		animationPlayer.resetAsc();
		this.setPauseGame(doDialogAddin.isPause());
		if(doDialogAddin.containSelectiveDialogue()){
			// The question id indexes the game data's selective dialogue array directly.
			selectiveDialogue = (SelectiveDialogue) JsGameEngine.getInstance().getGameDataAddin().getSelectiveDialogues()[doDialogAddin.getQuestionId()];
		}
		this.doDialogAddin = doDialogAddin;
		// The UI resource name is the script's UI id followed by ".u".
		Form dialogForm = UIAddin.getInstance().createDialog(this.doDialogAddin.getUiId()+".u");
		dialogForm.showDialog();
		this.setUIForm(dialogForm);
		// Painting stays off until setDialogForm has built the wrapped text.
		dispose = true;
	}
	/**
	 * Sets up the dialog form without a name label and an option list.
	 */
	public void setDialogForm(int type, Form dialogForm, Button dialogButton, Label headLabel){
		setDialogForm(type, dialogForm, dialogButton, headLabel, null, null);
	}
	/**
	 * Binds the given controls to the dialog page-down click.
	 * @param controls the controls that turn the dialog page when pressed
	 */
	public void setDialogClickControls(Control ...controls) {
		for(Control control:controls){
			control.addMouseDown(dialogMouseDown);
		}
	}
	/**
	 * Sets up the dialog form without an option list.
	 */
	public void setDialogForm(int type, Form dialogForm, Button dialogButton, Label headLabel, Label questionOrNameLabel){
		setDialogForm(type, dialogForm, dialogButton, headLabel, questionOrNameLabel, null);
	}
	/**
	 * Sets up the dialog form, its controls and the paged dialog text.
	 */
	public void setDialogForm(int type, Form dialogForm, Button dialogButton, Label headLabel, Label questionOrNameLabel, ListView listView){
		// Needs setDoDialogAddin to have run, since doDialogAddin is read below; with a selective
		// dialogue, listView and questionOrNameLabel must be non-null, so the overloads that pass
		// null suit only plain dialogues.
		this.dialogForm = dialogForm;
		this.dialogForm.removeBasePaintEvent();
		// Once subSection is null here, later page-down calls return at once.
		this.dialogForm.addFormClosing(new FormClosingEventHandler(){
			@Override
			public void onFormClosing(Object sender, FormClosingEventArgs e) {
				if(subSection != null){
					subSection.clear(); 
					subSection = null;
				}
				if(tags != null){
					tags.clear();
					tags = null;
				}
				actorName = null;
				NoInteractiveDialogueState.this.listView = null;
				NoInteractiveDialogueState.this.headLabel = null;
				NoInteractiveDialogueState.this.dialogForm = null;
				NoInteractiveDialogueState.this.dialogButton = null;
				NoInteractiveDialogueState.this.questionOrNameLabel = null;
			}
		});
		this.headLabel = headLabel;
		if(this.headLabel != null){
			this.headLabel.removeBasePaintEvent();
			this.headLabel.addPaint(new PaintEventHandler(){
				@Override
				public void onPaint(Object sender, PaintEventArgs argValue) {
					if(!dispose){
						// The face is anchored at the label's horizontal centre and bottom edge.
						drawHeadAnimation(argValue.getGraphics(), headLabel.getWidth()>>1, headLabel.getHeight());
					}
				}
			});
		}
		this.dialogButton = dialogButton;
		this.questionOrNameLabel = questionOrNameLabel;
		actorName = getActorName();
		if(doDialogAddin.containSelectiveDialogue()){
			this.listView = listView;
			this.listView.addSelectedIndexChanged(new ItemClickEventHandler(){
				@Override
				public void onItemClick(Object sender, ItemClickEventArgs e) {
					// Picking an option stores its index on the selective dialogue and closes the
					// form straight away, with no paging.
					selectiveDialogue.setSelectedIndex(listView.getSelectedIndex());
					dispose = true;
					NoInteractiveDialogueState.this.dialogForm.close();
				}
			});
			this.questionOrNameLabel.setText(selectiveDialogue.getQuestion());
			int[] textStringIds = selectiveDialogue.getOptionsId();
			for(int a = 0;a < textStringIds.length;a++){
				// Each option is a clone of the list view's template item, with its text looked up
				// by the option's string id.
				ListItem item = (ListItem)this.listView.getSrcListItem().clone();
				item.setText(JsGameEngine.getInstance().getText(textStringIds[a]));
				this.listView.add(item);
			}
		}else{
			// Without options, a press on the button, head label, form or, once themed, the name
			// label turns the page.
			this.dialogButton.addMouseDown(dialogMouseDown);
			if(this.headLabel != null){
				this.headLabel.addMouseDown(dialogMouseDown);
			}
			this.dialogForm.addMouseDown(dialogMouseDown);
			if(this.questionOrNameLabel != null){
				this.questionOrNameLabel.setForeColor(doDialogAddin.getNameColor());
				this.questionOrNameLabel.setFontSize(doDialogAddin.getNameSize());
				this.questionOrNameLabel.addThemeStateChanged(new ThemeStateChangedEventHandler(){
					@Override
					public void onEvent(Object sender, ThemeStateChangedEventArgs args) {
						// The name and its click handler are applied only on the first move from
						// the initial to the normal theme state.
						if(args.getPreState() == UserControl.INIT_STATE && args.getCurState() == UserControl.NORMAL_STATE) {
							NoInteractiveDialogueState.this.questionOrNameLabel.setText(actorName);
							NoInteractiveDialogueState.this.questionOrNameLabel.addMouseDown(dialogMouseDown);
						}
					}
				});
			}
		}
			// The text painter is attached only after the button first reaches the normal theme
			// state.
			dialogButton.addThemeStateChanged(new ThemeStateChangedEventHandler(){
				@Override
				public void onEvent(Object sender, ThemeStateChangedEventArgs args) {
					if(args.getPreState() == UserControl.INIT_STATE && args.getCurState() == UserControl.NORMAL_STATE){
						NoInteractiveDialogueState.this.dialogButton.addPaint(new PaintEventHandler(){
							@Override
							public void onPaint(Object sender, PaintEventArgs argValue) {
								if(!dispose){
									dialogPaint(argValue.getGraphics());
								}
							}
						});
					}
				}
			});
		dialogTextPageIndex = 0;
		// Lines are wrapped to the button's client width, using the shared font sized and scaled
		// like the button.
		textLeft = dialogButton.getClientRectangle().x;
		textTop = dialogButton.getClientRectangle().y;
		int clientWidth = dialogButton.getClientRectangle().width;
		String content = GameUtils.replacePlayerName(doDialogAddin.getContent());
		tags = new ArrayList<Tag>();
		font.setSize(dialogButton.getFontSize());
		font.setScale(dialogButton.getScaleX(), dialogButton.getScaleY());
		// getSubsection fills tags while stripping the markers, so tags must be a fresh list
		// before this call; an empty fence string means lines break only by width, spaces and
		// newlines.
		subSection = this.getSubsection(content, font, clientWidth, ""); 
		hasBeenShownDialogLength = 0;
		
		dispose = false;
	}

	private String getActorName(){
		IData[] actorDescriptions = JsGameEngine.getInstance().getGameDataAddin().getActorDescriptions();
		short nameId = doDialogAddin.getNameId();
		// A name id of -1 means there is no speaker name.
		if(nameId != -1){
			return GameUtils.replacePlayerName(((ActorDescription)actorDescriptions[nameId]).getName());
		}
		return null;
	}
	private MouseEventHandler dialogMouseDown = new MouseEventHandler(){
		@Override
		public void onMouse(Object sender, MouseEventArgs args) {
			dialogPageDownLogic();
		}
	};
	private void drawHeadAnimation(IGraphics graphics, int centerX, int bottom){
		short faceActorId = doDialogAddin.getFaceActorId();
		// Draws only when face actor and face id are both set (not -1) and the actor exists with
		// an animation; the face id indexes that animation's actions.
		if(faceActorId != -1){
			Actor actor = scene.getActor(faceActorId);
			if(actor != null){
				Animation faceAnimation = actor.getAnimation();
				short faceId = doDialogAddin.getFaceId();
				if(faceAnimation != null && faceId != -1){
					Action headAction = faceAnimation.getActions()[faceId];
					animationPlayer.logic(headAction, null);
					animationPlayer.paintWithHue(graphics, headAction, centerX, bottom, doDialogAddin.isHeadFlipX(), 1.0f, 1.0f);
				}
			}
		}
	}
	
	private void dialogPageDownLogic(){
		if(subSection == null){
			return;
		}
		
		// Adds the lengths of the lines on the page being left, skipping indices past the end, so
		// tag positions line up on the next page.
		for(int a = dialogTextPageIndex,b = dialogTextPageIndex+DIALOGTEXT_SHOWLINECOUNT;a<b;a++){
			if(a < subSection.size()){
				hasBeenShownDialogLength += subSection.get(a).length();
			}
		}
		dialogTextPageIndex += DIALOGTEXT_SHOWLINECOUNT;
		// With five lines the pages start at 0, 2 and 4; the next press makes the index 6, which
		// is at least 5, so the form closes.
		if(dialogTextPageIndex >= subSection.size()){
			dispose = true;
			dialogForm.close();
		}
	}
	
	public void logic(){
		// Scene animation from the base class runs even while the dialogue is inactive; only the
		// Enter key handling is skipped.
		super.logic();
		if(dispose){
			return;
		}
		if(MultiKeys.isKeyPressed(Key.GK_ENTER)){
			dialogPageDownLogic();
		}
	}

	public void dispose(){
		super.dispose();
		actorName = null;
		dialogForm = null;
		dialogButton = null;
		headLabel = null;
		animationProject = null;
		if(animationPlayer != null){
			animationPlayer.dispose();
			animationPlayer = null;
		}
		if(subSection != null){
			subSection.clear();
			subSection = null;
		}
		if(tags != null){
			tags.clear();
			tags = null;
		}
	}
	
	private void dialogPaint(IGraphics graphics) {
		// Every type draws text from the first line position except a normal dialogue with no
		// separate name label, which draws the name there and pushes the text down one line.
		switch (doDialogAddin.getType()) {
			case DoDialogAddin.DIALOG_TYPE_NORMAL:
				drawNormalDialog(graphics);
				break;
			case DoDialogAddin.DIALOG_TYPE_FORCE:
				drawForceDialog(graphics);
				break;
			case DoDialogAddin.DIALOG_TYPE_MENU:
				drawMenuDialog(graphics);
				break;
			case DoDialogAddin.DIALOG_TYPE_CUSTOM:
				drawCustomDialog(graphics);
				break;
			case DoDialogAddin.DIALOG_TYPE_NOTICE:
				drawNoticeDialog(graphics);
				break;
		}
	}

	private void drawNormalDialog(IGraphics graphics) {
		if (questionOrNameLabel == null) {
			drawName(graphics);
			drawDialog(graphics, 1);
		} else {
			drawDialog(graphics, 0);
		}
	}

	private void drawForceDialog(IGraphics graphics) {
		drawDialog(graphics, 0);
	}

	private void drawMenuDialog(IGraphics graphics) {
		drawDialog(graphics, 0);
	}

	private void drawCustomDialog(IGraphics graphics) {
		drawDialog(graphics, 0);
	}

	private void drawNoticeDialog(IGraphics graphics) {
		drawDialog(graphics, 0);
	}

	private void drawName(IGraphics graphics) {
		if (actorName != null) {
			graphics.setFont(font);
			graphics.setColor(doDialogAddin.getNameColor());
			// This resizes the same font field that setDialogForm used for wrapping.
			font.setSize(doDialogAddin.getNameSize());
			font.setScale(dialogButton.getScaleX(), dialogButton.getScaleY());
			graphics.drawString(actorName, textLeft, textTop, 20);
		}
	}
	
	/**
	 * Linear scan for the first tag whose range [index, index + length) holds the given position
	 * in the tag-stripped text; null if none.
	 */
	private Tag getTag(int textIndex){
		for(Tag tag : tags){
			if (textIndex >= tag.index && textIndex < tag.index + tag.length) { 
				return tag;
			}
		}
		return null; 
	}
	
	private void drawDialog(IGraphics graphics, int offsetY) {
		if(subSection == null || tags == null) {
			return;
		} else {
			// Drawing uses a device font matching the button's font type, size and scale, not the
			// field used for wrapping.
			IFont font = DeviceFont.getFont(dialogButton.getFontType());
			font.setSize(dialogButton.getFontSize());
			font.setScale(dialogButton.getScaleX(), dialogButton.getScaleY());
			graphics.setFont(font);
			int textHeight = font.getLineHeight();
			int drawLeft, drawTop = 0;
			drawLeft = textLeft;
			int preLength = 0;
			for (int a = 0; a < DIALOGTEXT_SHOWLINECOUNT; a++) {
				drawLeft = textLeft;
				int currentIndex = dialogTextPageIndex + a; 
				if (currentIndex < subSection.size()) {
					String text = subSection.get(currentIndex);
					// offsetY moves every line down by whole line heights, leaving room for the
					// name.
					drawTop = textTop + textHeight * (offsetY + a);
					// A character's position in the tag-stripped text is realIndex plus preLength
					// plus its index in the line.
					int realIndex = hasBeenShownDialogLength ;
					if (tags.size() > 0) {
					// On the second line preLength becomes the first line's length; with two lines
					// per page, a times the previous length is just that.
					if (a > 0) {
						preLength += a * subSection.get(currentIndex-1).length();
					}
						// Walks the line in runs, each either one tag's coloured span or the
						// longest stretch of untagged characters, drawn left to right as drawLeft
						// advances by each run's width.
						for (int b = 0; b < text.length(); b++) { 
							Tag tag = getTag(realIndex+b+preLength);
							String imString = null;
							if(tag != null){
								graphics.setColor(tag.color);
								int len = 0;
								// A tag cut off at a line end resumes with remainLength
								// characters; otherwise the run is taken to start at b and span
								// the whole tag.
								if(tag.remainLength > 0){
									len = b + tag.remainLength;
								} else {
									len = b + tag.length;
								}
								// Clamp the run to the line and keep the rest of the tag's length
								// for the next line.
								if (len > text.length()) { 
									tag.remainLength = len - text.length();
									len = text.length();
								}
								imString = text.substring(b, len);
								// Sets b to len - 1 so the loop increment lands on the first
								// character after the run.
								b += len - b - 1;
							} else {
								graphics.setColor(dialogButton.getForeColor());
								int hh = 0;
								// Example: line "abcdef" with a tag at 2 of length 3 and no offset
								// draws "ab" in the fore colour, "cde" in the tag colour, then
								// "f".
								for (int k = b + 1; k < text.length(); k++) {
									Tag tag2 = getTag(realIndex+k+preLength);
									if(tag2 == null){
										hh += 1;
									} else {
										break;
									}
								}
								imString = text.substring(b, b + hh + 1);
								b += hh;
							}
							graphics.drawString(imString, drawLeft, drawTop, 20);
							drawLeft += font.stringWidth(imString);
						}
					} else {
						graphics.setColor(dialogButton.getForeColor());
						graphics.drawString(text, drawLeft, drawTop, 20);
					}
				}
			}
		}
	}
	
	/**
	 * Deletes each colour marker pair and records a Tag for the enclosed span;
	 * "[0X0000FFFF]xxx[\]" at the start becomes "xxx" with a Tag at index 0, length 3. temp is the
	 * unscanned rest of the source, and index with removed maps its positions onto sb after
	 * earlier deletions.
	 */
	private String removeTags(String source, List<Tag> tags){
		StringBuffer sb = new StringBuffer(source);
		String temp = source;
		int index = 0;
		int tagCount = 0;
		int colorLength = 8;
		int left = temp.indexOf("[0X");
		while (left != -1) {
			int colorStart = left + 3;
			int colorEnd = colorStart + colorLength;
			// The eight characters after "[0X" are parsed as hex through Long, so values with the
			// top bit set still fit when cast to int.
			int color = (int)Long.parseLong(temp.substring(colorStart, colorEnd), 16);
			int right = temp.indexOf("[\\]");
			if (right != -1) {
				int addStr = right+2 - left;
				//characters already removed by the previous tags
				int removed = tagCount * 14;
				int closeStart = index - removed + right;
				// The closing marker is deleted before the opening one so the opening marker's
				// offsets in sb are not shifted.
				sb.delete(closeStart, closeStart + 3);
				sb.delete(index + left - removed, index + colorEnd + 1 - removed);
				int realIndex = index + left;
				// The span length is the count of characters between the opening marker's ']' and
				// the closing marker.
				Tag tag = new Tag(color, realIndex - removed, right - colorEnd - 1);
				tags.add(tag);

				index = realIndex + addStr;
			}
			temp = temp.substring(right+3);
			left = temp.indexOf("[0X");
			tagCount++;
		}
		return sb.toString();
	}
	
	/**
	 * Each pass takes the text up to a newline if that fits, or else a width-fitted prefix found
	 * by getStringCount, optionally moved back after a fence character. Any exception is printed
	 * and the lines built so far are returned.
	 */
	private List<String> getSubsection(String allStr, IFont font, int width, String fencePoint) {	
		List<String> return_lines = new ArrayList<String>();
		//substituting tags "[0X0000FFFF]xxx[\]"
		String temp = removeTags(allStr, tags);
		int m = 0;
		int n = 1;
		try{

			while(!temp.equals("")) { 
				//for \n 
				if((m = temp.indexOf("\n")) > 0){
					if(font.stringWidth(temp.substring(0, m-1)) >= width) { //the string before "\n" is too wide for the view
						m = -1;
					}
				}

				if(m != -1) { 					
				} else { 
					// n holds the previous line's length as a first guess; getStringCount searches
					// down from it if too wide, up otherwise.
					if (n <= temp.length()) {
						if(font.stringWidth(temp.substring(0, n)) > width){ 
							m = getStringCount(temp, width, n, -1);
						}else{ 
							m = getStringCount(temp, width, n, 1);
						}
					} else { 
						// Reachable only once a line exists, since n starts at 1; a remainder
						// shorter than n is searched again from 1 if wider than the last line,
						// else taken whole.
						if(font.stringWidth(temp)>font.stringWidth((String)return_lines.get(return_lines.size()-1))){ 
							m=getStringCount(temp, width, 1, 1);
						}else{ 
							m = temp.length();
						}
					}

					/////////////process fencepoint////////////
					if(!fencePoint.equals("")){
						int temp_m = m;
						if (m < temp.length()) { 	
							for (; m != 0; m--) { 
								if(fencePoint.indexOf(temp.substring(m - 1, m)) != -1){
									break;
								}else{
									if (m == 1) {
										m = temp_m;
										break;
									}
								}
							}
						}
					}

					///////////end fencepoint/////////	
				}
				n=m;
				return_lines.add(temp.substring(0,m));
				if (m == temp.length()) { 
					temp = "";
					break;
				} else {
					temp = temp.substring(m);
				}

				// A newline right after the break is consumed so the next line does not start with
				// it.
				if (temp.substring(0, 1).equals("\n")) {
					temp = temp.substring(1);
				}
			}
		} catch (Exception ex) {

			System.out.println("getSubsection:"+ex);
		}	
		return return_lines;
	}

	/**
	 * Steps n by witch (1 or -1) until the first n characters fit in width and n + 1 do not,
	 * returning the full length if it gets there; it measures with the font field.
	 */
	private int getStringCount(String allStr, int width, int n, int witch) {
		
		if(n < allStr.length()){
			while (true) {
				if(font.stringWidth(allStr.substring(0, n))<=width && font.stringWidth(allStr.substring(0, n + 1))>width ){
					break;
				}
				n += witch;
				if (n == allStr.length()) {
					return n;
				}
			}
		}
		
		String language = JsGameEngine.getInstance().getLanguage();
		// For these languages a line may break between any two characters.
		if(language.equals("zh_CN") || language.equals("zh_TW") || language.equals("ja")){
			return n;
		}else{
			if(n >= allStr.length()){
				return allStr.length();
			}
			int start = n;
			// Backs up to the last space: in "hello world" with a break at 8, n stops at the space
			// at 5 and 6 is returned, so "hello " keeps its space; with no space the width break
			// stands.
			while(n > 0 && allStr.charAt(n) != " ".charAt(0) ){			
				n--;
				}
			if(n == 0){
				return start;
			}
			n++;
			return n;
			
			}
	}

	/**
	 * One colour span in the tag-stripped text; remainLength carries the part left over when
	 * drawDialog cuts the span at a line end.
	 */
	class Tag {
		public int color;
		public int index;
		public int length;
		public int remainLength;
		
		public Tag(int color,int index,int length) {
			this.color = color;
			this.index = index;
			this.length = length;
			remainLength = 0;
		}
	}
}
