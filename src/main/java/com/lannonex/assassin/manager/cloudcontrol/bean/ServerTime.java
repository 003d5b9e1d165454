/*
 * Serializable holder for a single time value kept as a string.
 */
package com.lannonex.assassin.manager.cloudcontrol.bean;

import java.io.Serializable;

public class ServerTime implements Serializable{

	public String time;
}
