package com.hp.primecalculator.model;

/**
 * The Class CalculatorKey is the model representing one Key of the calculator.
 * Member variables are read only.
 * 
 */
public final class CalculatorKey {

	/** The id. */
	private final int id;

	/** The key x top left cord. */
	private final int keyXTopLeftCord;

	/** The key y top left cord. */
	private final int keyYTopLeftCord;

	/** The key x bottom right cord. */
	private final int keyXBottomRightCord;

	/** The key y bottom right cord. */
	private final int keyYBottomRightCord;

	/** The name of the key. */
	private final String name;

	/**
	 * Instantiates a new key.
	 * 
	 * @param aId
	 *            the id
	 * @param aKeyXTopLeftCord
	 *            the key x top left cord
	 * @param aKeyYTopLeftCord
	 *            the key y top left cord
	 * @param aKeyXBottomRightCord
	 *            the key x bottom right cord
	 * @param aKeyYBottomRightCord
	 *            the key y bottom right cord
	 * @param aName
	 *            the name
	 */
	public CalculatorKey(final int aId, final int aKeyXTopLeftCord,
			final int aKeyYTopLeftCord, final int aKeyXBottomRightCord,
			final int aKeyYBottomRightCord, final String aName) {
		// Values are stored exactly as given. Nothing checks that the top-left corner lies above
		// and left of the bottom-right one, and a null name is accepted. The class and every field
		// are final, so a key cannot change after it is built and one instance can be shared.
		id = aId;
		keyXTopLeftCord = aKeyXTopLeftCord;
		keyYTopLeftCord = aKeyYTopLeftCord;
		keyXBottomRightCord = aKeyXBottomRightCord;
		keyYBottomRightCord = aKeyYBottomRightCord;
		name = aName;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		// May be null if the constructor was given null.
		return name;
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Gets the key x top left cord.
	 * 
	 * @return the key x top left cord
	 */
	public int getKeyXTopLeftCord() {
		return keyXTopLeftCord;
	}

	/**
	 * Gets the key y top left cord.
	 * 
	 * @return the key y top left cord
	 */
	public int getKeyYTopLeftCord() {
		return keyYTopLeftCord;
	}

	/**
	 * Gets the key x bottom right cord.
	 * 
	 * @return the key x bottom right cord
	 */
	public int getKeyXBottomRightCord() {
		return keyXBottomRightCord;
	}

	/**
	 * Gets the key y bottom right cord.
	 * 
	 * @return the key y bottom right cord
	 */
	public int getKeyYBottomRightCord() {
		return keyYBottomRightCord;
	}

}
