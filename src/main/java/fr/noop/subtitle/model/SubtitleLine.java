/*
 * Marker type with no methods; SamiCue stores its lines as this type.
 */
package fr.noop.subtitle.model;

public interface SubtitleLine {
}
