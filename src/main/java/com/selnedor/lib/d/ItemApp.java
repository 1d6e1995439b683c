/*
 * Plain record of one promoted app, with name and description in two languages.
 */
package com.selnedor.lib.d;

/**
 * One app of the promotion lists, as AppListParser reads it.
 */
public final class ItemApp {

	public int id;
	public String name;
	public String nameVi;
	public int market;
	public String imageUrl;
	public String playPackage;
	public String des;
	public String desVi;
	public String type;
	public String extraInfo;

	public ItemApp() {
	}

	/**
	 * id must be a decimal integer string; Integer.parseInt throws NumberFormatException on
	 * anything else, such as null or "12a".
	 */
	public ItemApp(String id, String playPackage, String imageUrl, String extraInfo) {
		this.id = Integer.parseInt(id);
		this.playPackage = playPackage;
		this.imageUrl = imageUrl;
		this.extraInfo = extraInfo;
	}
}
