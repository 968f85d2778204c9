/*
 * Holds subtitle cues in one list, created empty by the constructor; callers add and read cues
 * through the public field or getCues.
 */
package fr.noop.subtitle.sami;

import fr.noop.subtitle.model.SubtitleCue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SamiObject {
    public List<SubtitleCue> cues;

    public SamiObject(){
        cues = new ArrayList<SubtitleCue>();
        new HashMap<String, String>();
    }
    
    /**
     * Returns the live cue list, not a copy.
     */
    public List getCues(){
        return cues;
    }
}
