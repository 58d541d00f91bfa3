/*
 * Holds the virtual LCD rectangle of a skin as four corner coordinates. They are set once by the
 * constructor and read unchanged through the getters, and no width or height is derived here.
 */
package com.hp.primecalculator.model;

/**
 * The Class that holds the virtual LCD screen rectangle of a skin.
 */
public class VlcdScreen {

	/** The top left x coordinate. */
	private final int topLeftX;
	/** The top left y coordinate. */
	private final int topLeftY;
	/** The bottom right x coordinate. */
	private final int bottomRightX;
	/** The bottom right y coordinate. */
	private final int bottomRightY;

	/**
	 * Instantiates a new vlcd screen.
	 *
	 * @param aTopLeftX the top left x
	 * @param aTopLeftY the top left y
	 * @param aBottomRightX the bottom right x
	 * @param aBottomRightY the bottom right y
	 */
	public VlcdScreen(final int aTopLeftX, final int aTopLeftY,
			final int aBottomRightX, final int aBottomRightY) {
		// The corners are stored as given; nothing checks that the top left lies above and to the
		// left of the bottom right.
		topLeftX = aTopLeftX;
		topLeftY = aTopLeftY;
		bottomRightX = aBottomRightX;
		bottomRightY = aBottomRightY;
	}

	/**
	 * Gets the top left x.
	 *
	 * @return the top left x
	 */
	public int getTopLeftX() {
		return topLeftX;
	}

	/**
	 * Gets the top left y.
	 *
	 * @return the top left y
	 */
	public int getTopLeftY() {
		return topLeftY;
	}

	/**
	 * Gets the bottom right x.
	 *
	 * @return the bottom right x
	 */
	public int getBottomRightX() {
		return bottomRightX;
	}

	/**
	 * Gets the bottom right y.
	 *
	 * @return the bottom right y
	 */
	public int getBottomRightY() {
		return bottomRightY;
	}
}
