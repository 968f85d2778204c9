/*
 * Splits a millisecond count into hour, minute, second and millisecond fields, then formats them
 * as HH:MM:SS.mmm. For example, 3723004 becomes 1 h, 2 min, 3 s and 4 ms, printed as
 * "01:02:03.004".
 */
package fr.noop.subtitle.util;

public class SubtitleTimeCode implements Comparable {

    public int hour;
    public int minute;
    public int second;
    public int millisecond;
    public long time;

    public SubtitleTimeCode(long time){
        // Converting time into hh,mm,ss,ms
        hour = (int)(time / 3600000);
        minute = (int)((time-(3600000*hour)) / 60000);
        second = (int)((time-(3600000*hour+60000*minute)) / 1000);
        millisecond = (int)(time-(3600000*hour+60000*minute+1000*second));
        this.time = time;
    }

    /**
     * Ordering uses getTime, which is rebuilt from the split fields rather than read from the time
     * field.
     */
    public int compareTo(Object another) {
        SubtitleTimeCode otherTc = (SubtitleTimeCode)(another);
        if (getTime() == otherTc.getTime()) {
            return 0;
        } else if (getTime() > otherTc.getTime()) {
            return 1;
        } else {
            return -1;
        }
    }
    
    public long getTime(){
        return (hour*3600000+minute*60000+second*1000+millisecond);
    }

    @Override
    public String toString() {
        // %02d sets only a minimum width, so 100 hours prints as 100.
        return String.format("%02d:%02d:%02d.%03d", hour, minute, second, millisecond);
    }
}
