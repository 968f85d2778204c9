/*
 * Contract for a timed cue: start and end timecodes plus display text.
 */
package fr.noop.subtitle.model;

import fr.noop.subtitle.util.SubtitleTimeCode;

public interface SubtitleCue {
	
	public SubtitleTimeCode getStartTime();

	public SubtitleTimeCode getEndTime();

	public String getText();

}
