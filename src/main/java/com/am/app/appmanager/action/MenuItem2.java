/*
 * Menu entry built through a Builder: code in this package fills the package-private builder
 * fields, then build copies them into a new item. The id, type, title and icon are final once
 * built, while selected and highlight stay writable. toString formats all six fields for logging.
 */
package com.am.app.appmanager.action;

public final class MenuItem2 {
	public static final class Builder {
		int menuId;
		int menuType;
		int iconId;
		boolean highlight;
		String title;
		boolean selected;
		
		public MenuItem2 build() {
			return new MenuItem2(this);
		}
	}
	
	public final int menuId;
	public final int menuType;
	public final String title;
	public final int iconId;
	public boolean selected; 
	public boolean highlight;  

	public MenuItem2(Builder builder){
		menuId = builder.menuId;
		menuType = builder.menuType;
		title = builder.title;
		iconId = builder.iconId;
		selected = builder.selected;
		highlight = builder.highlight;
	}
	
	@Override
	public String toString() {
		return "MenuItemResource [id=" + menuId + ", type=" + menuType + ", text=" + title + ", iconId=" + iconId
				+ ", selected=" + selected + ", highlight=" + highlight + "]";
	}
	
}
