/*
 * Lists the store targets, each carrying a display label returned by getLabel.
 */
package com.ixvilor.ultimatesquares;

public enum StoreType {
	NONE("NONE"), GOOGLE("Google Play"), AMAZON("Amazon Fire"), SAMSUNG("Samsung"), SLIDEME("SlideMe"), OUYA(""), APPLE("Apple Store"), DESKTOP("Desktop");
	
	private String label;
	
	StoreType(String _label) {
		label = _label;
	}
	
	public String getLabel() {
		return label;
	}
}
