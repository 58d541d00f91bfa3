package com.hp.primecalculator.constant;

//This is an enum class for mapping the KeyUp and KeyDowns of External Keys
public enum ExternalKeyboardEvent {
	/**
	 * Reordering these constants changes their ordinal() values: KEYUP is 0, KEYDOWN is 1.
	 */
	KEYUP, KEYDOWN
}
