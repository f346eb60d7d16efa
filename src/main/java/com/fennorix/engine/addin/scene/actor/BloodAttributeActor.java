package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.gamedata.BloodRectangle;
import com.fennorix.engine.addin.gamedata.EnemyData;
import com.fennorix.engine.addin.scene.SceneAddin;

/**
 * 具備血條指數的角色,由於學習類型的actor也有血條數值,所以需要個別抽出
 */
public abstract class BloodAttributeActor extends Actor {

	// 血條顯示狀態: 已被攻擊
	protected static final byte BE_ATTACKED = 0;
	// 血條顯示狀態: 未被攻擊
	protected static final byte NOT_ATTACKED = 1;
	// 血條顯示狀態: 不顯示
	protected static final byte NOT_DISPLAYED = 2;
	// 上一偵血值
	private int curHp;
	// 當前學習血值
	private int preHp;
	// 學習血值的速度
	private float speed;
	// 目前學習血值的時間延遲
	private short delay;
	// 已被攻擊血條顯示時間
	protected short duration;
	// 獨立播放角色血條的動畫播放器
	private AnimationPlayer animationPlayer;
	// 血條顯示狀態
	protected byte bloodDisplayMode;
	// 血條物件
	private BloodRectangle bloodRectangle;

	protected BloodAttributeActor(SceneAddin addin) {
		super(addin);
	}

	/**
	 * 初始化血條物件
	 * @param enemyData 敵人資料
	 */
	protected void initialize(EnemyData enemyData) {
		bloodRectangle = enemyData.getBloodRectangle();
		if (bloodRectangle != null) {
			bloodDisplayMode = bloodRectangle.getDisplayMode();
			// 若設定了動畫
			if (bloodRectangle.getAnimationID() != -1) {
				// 血條動畫播放器
				if (animationPlayer != null) {
					animationPlayer.dispose();
					animationPlayer = null;
				}
				animationPlayer = new AnimationPlayer(bloodRectangle.getAnimationProject());
				// 平滑移動血條刷新參數
				delay = 0;
				speed = 0;
				duration = 0;
				curHp = preHp = properties[PROPERTY_HP];
			}
		} else
			bloodDisplayMode = NOT_DISPLAYED;
	}

	protected void updateHp() {

		preHp = properties[PROPERTY_HP];
	}

	public void paint(IGraphics g, int x, int y) {

		super.paint(g, x, y);

		// 角色當前血量
		int hp = properties[PROPERTY_HP];
		// 角色最大血量
		int mhp = properties[PROPERTY_MAXHP];
		boolean ani = false;
		if (bloodRectangle != null && bloodRectangle.getAnimation() != null) {
			ani = true;
		}
		if (ani == true) {
			if (curHp > hp) {
				delay = 0;
				duration = 0;
				short autoMoveTime = bloodRectangle.getAutoMoveTime();
				if (autoMoveTime > 0)
					speed = (float) (preHp - hp) / (float) autoMoveTime;
			}
			short max = bloodRectangle.getDuration();
			if (bloodRectangle.getDisplayMode() == 1 && max > -1) {
				if (duration < max) {
					duration++;
				} else {
					bloodDisplayMode = NOT_ATTACKED;
				}
			}

			if (speed == 0)
				preHp = hp;
			else {
				if (delay < bloodRectangle.getAutoMoveDelay()) {
					delay++;
				} else {
					preHp -= speed;
					if (speed > 0 && preHp <= hp) {
						preHp = hp;
						speed = 0;
					}
				}
			}
		}
		switch (bloodDisplayMode) {
		// 如果是被攻击的，显示血条
		case BE_ATTACKED:
			if (ani == true) {
				int px = baseInfos[BASEINFO_X] - x;
				int py = baseInfos[BASEINFO_Y] - y-bloodRectangle.getOffsetY();
				bloodRectangle.drawBackgroundAction(g, animationPlayer, px, py);
				bloodRectangle.drawMiddleAction(g, animationPlayer, px, py, preHp, mhp);
				bloodRectangle.drawTopAction(g, animationPlayer, px, py, hp, mhp);
				bloodRectangle.drawCoverAction(g, animationPlayer, px, py);
			} else {
				bloodRectangle.paint(g, this, x, y);
			}
			break;
		// 不显示血条
		case NOT_DISPLAYED:
			break;
		// 被攻击后的显示不攻击血条,所以这段在下偵才會用到
		case NOT_ATTACKED:
			break;
		}
		curHp = hp;
	}

	public void dispose() {
		super.dispose();
		if (animationPlayer != null) {
			animationPlayer.dispose();
			animationPlayer = null;
		}
		bloodRectangle = null;
	}
}
