package com.ixvilor.input;

/**
 * Horizontal placement of text within a label's width. Label defaults to Center.
 */
public enum Alignment {
	Left(8),
	Right(16),
	Center(1);
	
	// alignment flag handed to the font when drawing
	final int value;
	
	private Alignment(final int value) {
		this.value = value;
	}
}
