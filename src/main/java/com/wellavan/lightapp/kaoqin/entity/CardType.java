package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;

/**
 * One clock-in type (step) of the flexible-post clock-in.
 */
public class CardType implements Serializable {
	public String id = "";
	public String isPhoto = "";
	public String name = "";
	public String sequence = "";
	public String validatePosition = "";
	public String checkPoint = "";
	public String photoMust = "";
	public boolean selected;
}
