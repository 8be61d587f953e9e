/*
 * Volume settings screen with two draggable knobs, one for background music and one for effects,
 * on a track from x 533 to 793. The constructor loads the panel and knob images and places each
 * knob according to its volume's share of soundPlayer.systemVolume. onTouch moves a knob under the
 * finger, clamps it to the track and turns the position back into a volume with positionToVolume.
 * The knob positions are static, so all instances share them.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Canvas;

public final class VolumeSliderCanvas extends Canvas implements GameConstants {

	Image panelImage;
	Image knobImage;
	static float musicSliderX;
	static float musicSliderY;
	static float effectSliderX;
	static float effectSliderY;

	public VolumeSliderCanvas() {
		musicSliderY = 314.0F; // 音乐滑块纵坐标
		effectSliderY = 409.0F;// 音效滑块纵坐标
		panelImage = GameCanvas.loadImage("/music/set");// 设置背景图
		knobImage = GameCanvas.loadImage("/music/set_button");// 滑块

		// Example: bgmVolume 0.5 with systemVolume 1.0 puts the knob at 533 + 0.5 * 260 = 663.
		float tempRate_bg = GameCanvas.instance.soundPlayer.bgmVolume/GameCanvas.instance.soundPlayer.systemVolume;
		musicSliderX = 533.0F + tempRate_bg*260.0F;
		float tempRate_effect = GameCanvas.instance.soundPlayer.effectsVolume/GameCanvas.instance.soundPlayer.systemVolume;
		effectSliderX = 533.0F + tempRate_effect*260.0F;
	}

	/**
	 * 将当前的坐标转换为音量 RATE = CUR_COORDINATION / MAX_COORDINATION = CUR_DB /
	 * MAX_DB
	 * 
	 * @return 音量
	 * */
	public float positionToVolume(float position, float maxVolume) {
		//MAX_COORDINATION = 793(max)-533(min)=260
		return (position - 533.0F) / (793.0F-533.0F) * maxVolume;
	}

	
	public final void onDragNoop(int x, int y) {
	}

	public final void draw(Graphics g) {
		g.setColor(0xFF000000);
		// Clears the whole 1280 by 800 area to black, then centres the panel on (640, 400).
		g.fillRect(0, 0, 1280, 800);
		
		g.drawImage(this.panelImage, 640 - panelImage.getWidth() / 2, 400 - panelImage.getHeight() / 2, 20);
		
		g.drawImage(this.knobImage, (int) musicSliderX, (int) musicSliderY, 20);
		g.drawImage(this.knobImage, (int) effectSliderX, (int) effectSliderY, 20);
	}

	public void onTouch(int x, int y) {
		// The hit area is 80 by 80 and starts 8 pixels up and left of the knob's top-left corner.
		// The knob is then placed 40 pixels left of the touch x.
		if (ImageUtil.inRect(x, y, musicSliderX - 8, musicSliderY - 8, 80, 80))
		{
			musicSliderX = x - 40;
			// Clamping keeps the volume between 0 and systemVolume; x 700 gives (700 - 533) / 260
			// of the maximum, about 0.64.
			if (musicSliderX >= 793)//MAX X
			{
				musicSliderX = 793;
			} else if (musicSliderX <= 533)//MIN X
			{
				musicSliderX = 533;
			}
			
			float tempPosition = musicSliderX;
			GameActivity.log("改变音乐大小"+positionToVolume(tempPosition,GameCanvas.instance.soundPlayer.systemVolume));
			GameCanvas.instance.soundPlayer.bgmVolume = positionToVolume(tempPosition,GameCanvas.instance.soundPlayer.systemVolume);
			// Music volume is pushed to the player at once, while the effects branch below only
			// stores its new value.
			GameCanvas.instance.soundPlayer.updateVolume();
		}

		if (ImageUtil.inRect(x, y, effectSliderX - 8, effectSliderY - 8, 80, 80))
		{
			effectSliderX = x - 40;
			if (effectSliderX >= 793)//MAX X
			{
				effectSliderX = 793;
			} else if (effectSliderX <= 533)//MIN X
			{
				effectSliderX = 533;
			}
			
			GameCanvas.instance.soundPlayer.effectsVolume = positionToVolume(effectSliderX,GameCanvas.instance.soundPlayer.systemVolume);
			float tempPosition = effectSliderX;
			GameActivity.log("改变音效大小：："+positionToVolume(tempPosition,GameCanvas.instance.soundPlayer.systemVolume));
		}
		
	}
}
