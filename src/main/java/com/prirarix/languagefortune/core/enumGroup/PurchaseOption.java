package com.prirarix.languagefortune.core.enumGroup;

/**
 * Part of a content item that is bought.
 */
public enum PurchaseOption {
	All, Section, Origin, Trans, Word
}
