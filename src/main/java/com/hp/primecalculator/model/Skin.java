package com.hp.primecalculator.model;

import java.util.List;

/**
 * The Class Skin, which holds a skin loaded in memory.
 * 
 */
public class Skin {

	/** The list of Calculator Keys. */
	private List<CalculatorKey> calculatorKeyList;

	/** The Skin dimension. */
	private SkinDimension skinDimension;

	/** The VLCD screen. */
	private VlcdScreen vlcdScreen;

	/**
	 * Gets the list of calculator keys.
	 * @return the calculator key list
	 */
	public List<CalculatorKey> getCalculatorKeyList() {
		// Null until the setter runs. The list is held by reference, so changes the caller makes
		// after setting it show up here.
		return calculatorKeyList;
	}


	/**
	 * Sets the list of calculator keys.
	 *
	 * @param calculatorKeyList the new calculator key list
	 */
	public void setCalculatorKeyList(final List<CalculatorKey> calculatorKeyList) {
		this.calculatorKeyList = calculatorKeyList;
	}


	/**
	 * Gets the VLCD screen.
	 * @return the vlcd screen
	 */
	public VlcdScreen getVlcdScreen() {
		return vlcdScreen;
	}


	/**
	 * Sets the VLCD screen.
	 *
	 * @param vlcdScreen the new vlcd screen
	 */
	public void setVlcdScreen(final VlcdScreen vlcdScreen) {
		this.vlcdScreen = vlcdScreen;
	}


	/**
	 * Gets the skin dimension.
	 * @return the skin dimension
	 */
	public SkinDimension getSkinDimension() {
		// Each field starts null and a setter can replace it at any time, so a reader cannot
		// assume every part of the skin is loaded.
		return skinDimension;
	}


	/**
	 * Sets the skin dimension.
	 *
	 * @param skinDimension the new skin dimension
	 */
	public void setSkinDimension(final SkinDimension skinDimension) {
		this.skinDimension = skinDimension;
	}
}
