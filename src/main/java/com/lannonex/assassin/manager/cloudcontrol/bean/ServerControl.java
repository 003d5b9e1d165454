/*
 * Holds control flags kept as strings and turns them into typed answers: whether check mode is on,
 * the VIP purchase button value, and whether real-name verification shows before recharge.
 */
package com.lannonex.assassin.manager.cloudcontrol.bean;

import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.StringUtils;
import com.lannonex.assassin.util.DeviceUtils;

import java.io.Serializable;

public class ServerControl implements Serializable {

	// adultShowState 是否显示充值实名验证，0为显示，非0 不显示
	// 审核模式：0表示正常，1表示审核模式
	private String checkMode;
	private String videoBuyVipBtn = String.valueOf(-1);
	private String adultShowState = String.valueOf(0);

	public String getAdultShowState() {
		return adultShowState;
	}

	public String getCheckMode() {return checkMode;}

	/**
	 * The -1 passed as the fallback matches the field's initial value, so an object whose setter
	 * was never called reports -1.
	 */
	public int getVideoBuyVipBtn() {
		return IntParser.parseIntOrDefault(videoBuyVipBtn, -1);
	}

	/**
	 * Only the exact string "1" turns check mode on; null, blank or any other value, including
	 * "0", reads as normal mode.
	 */
	public boolean isCheckMode() {
		if (DeviceUtils.isBlankOrNull(getCheckMode())) {
			return false;
		} else if (StringUtils.isEqual("1", getCheckMode())) {
			return true;
		}
		return false;
	}

	public void setAdultShowState(String adultShowState) {
		this.adultShowState = adultShowState;
	}

	public void setCheckMode(String checkMode) {this.checkMode = checkMode;}

	public void setVideoBuyVipBtn(String videoBuyVipBtn) {
		this.videoBuyVipBtn = videoBuyVipBtn;
	}

	public boolean showRealNameAuthBeforeRecharge() {
		int state = IntParser.parseIntOrDefault(adultShowState, 0);
		return state == 0;
	}
}
