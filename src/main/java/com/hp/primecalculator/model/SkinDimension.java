package com.hp.primecalculator.model;

/**
 * The Class that holds skin image dimensions.
 */
public class SkinDimension {
	
	/** The skin width. */
	private final int skinWidth;
	/** The skin height. */
	private final int skinHeight;
	

	/**
	 * Instantiates a new skin dimension.
	 *
	 * @param aSkinWidth the a skin width
	 * @param aSkinHeight the a skin height
	 */
	public SkinDimension(final int aSkinWidth, final int aSkinHeight) {
		// Both values are final and stored unchecked, so zero or negative sizes are kept as given.
		skinWidth = aSkinWidth;
		skinHeight = aSkinHeight;
	}
	
	/**
	 * Gets the skin width.
	 *
	 * @return the skin width
	 */
	public int getSkinWidth() {
		return skinWidth;
	}
	
	/**
	 * Gets the skin height.
	 *
	 * @return the skin height
	 */
	public int getSkinHeight() {
		return skinHeight;
	}
}
