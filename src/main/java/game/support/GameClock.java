/*
 * Keeps the current and previous frame times in milliseconds, plus debug totals. advance moves
 * currentTime into previousTime. beginSection and tick add the time since currentTime to the gap,
 * section and active totals. tick clears those totals once more than 5000 ms have passed since
 * windowStart.
 */
package game.support;

/**
 * Handles time keeping.
 */
public class GameClock {
    public static long previousTime = now(), currentTime = now();
    //For debugging:
    private static long windowStart = now(), sectionStart = 0, gapTotal = 0, sectionTotal = 0, activeTotal = 0;
    private static int frameCount = 0;
    public static void tick(){
        sectionTotal += now() - sectionStart;
        activeTotal += now()-currentTime;
        //Every 5 seconds the debug counters start over:
        if(currentTime - windowStart > 5000){
            gapTotal = 0;
            sectionTotal = 0;
            activeTotal = 0;

            frameCount = 0;
            windowStart = currentTime;
        }else{
            frameCount++;
        }
    }
    public static long now(){
        return System.currentTimeMillis();
    }
    public static void beginSection(){
        sectionStart = now();
        // The gap is the time from the frame start (currentTime) to the start of this section.
        gapTotal += sectionStart-currentTime;
    }
    public static void advance(){
        previousTime = currentTime;
        currentTime = now();
    }
    public static void resetTimes(){
        previousTime = currentTime = now();
    }
}
