/*
 * Plain holder for an item's key and its selected and inventory flags.
 */
package com.velnenix.stagesnew.vo;

public class ItemData {
	public int key;
	public boolean isSelected;
	public boolean isInventoryItem;
	
	public ItemData(int key, boolean isSelected){
		this.key = key;
		this.isSelected = isSelected;
		// New items always start outside the inventory; callers set the flag afterwards.
		isInventoryItem = false;
	}
}
