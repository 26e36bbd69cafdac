/*
 * Describes one option by type, name and sortOrder. sortOrder is an int that starts at 0, so
 * options never given an order all share that value.
 */
package com.talbevel.app.bean;

public class ItemOption {
	private String type;
	private String name;
	private int sortOrder;

	public ItemOption() {
		
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
