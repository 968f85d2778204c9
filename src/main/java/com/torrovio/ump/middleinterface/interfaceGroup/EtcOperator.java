package com.torrovio.ump.middleinterface.interfaceGroup;

/**
 * Marks the screen whose views a player takes over in setInterface.
 */
public interface EtcOperator {
}
