package com.torrovio.ump.tube;

/**
 * Marks the tube app in StaticMembers.generator; MainTubeContainerActivity sets it.
 */
public class GeneratorTube {
}
