/*
 * Builds the Patch for the track titled "stars" in the constructor, in the same layered shape as
 * the main level but much smaller. There are five one-note sections, each pointing at its own
 * table with operator 1. Five tables index twelve modulators that set only delay.
 */
package app.level;

import audio.Modulator;
import audio.Note;
import audio.Operator;
import audio.Patch;
import audio.Playback;
import audio.Section;
import audio.TrackInfo;

public class StarsLevel {

  public Patch level;

  public StarsLevel() {
    level = new Patch();

    level.info = new TrackInfo() {{
      title = "stars";
      index = 1;
      // 900 is repeated as a separate literal in the Playback state below, so editing one leaves
      // the other unchanged.
      bpm = 900;
      startSection = 0; startStep = 0;
      // Track looping is off, while every section below sets halt=true with a length of 0.
      looping = false;
    }};

    // Operator 1 is the one every note here uses; it reads samples 100 to 199 at volume 1.0.
    level.operators = new Operator[]{ 
      new Operator() {{ sampleStart=0; sampleEnd=99; rootNote=0; }},
      new Operator() {{ rootNote=0; sampleStart=100; sampleEnd=199; volume=1.0f; }}
    };

    // each step holds a modulator index
    level.tables = new int[][][]{ 
      new int[][]{
        {1}, {2}, {3}, {4},
      },
      new int[][]{
        {1}, {2}, {3}, {4}, {5}, {6},
      },
      new int[][]{ 
        {1}, {2}, {3}, {4}, {7}, {8}, {9}, {10},
      },
      new int[][]{ 
        {1}, {2}, {3}, {4}, {7}, {8}, {9}, {10}, {9}, {10}, {9}, {10},
      }, 
      new int[][]{ 
        {1}, {2}, {3}, {4}, {7}, {8}, {9}, {10}, {11}, {10}, {11}, {10}, {11}, {10}, {11}, {10},
        {11}, {10}, {11}, {10}, {11}, {10}, {11},
      },
    };

    // Delays rise with the index from 0 to 27, and the tables use indices 1 to 11. A new entry
    // keeps the existing steps valid only if it is added at the end.
    level.modulators = new Modulator[]{
      new Modulator() {{ delay=0; }}, new Modulator() {{ delay=3; }},
      new Modulator() {{ delay=5; }}, new Modulator() {{ delay=7; }},
      new Modulator() {{ delay=10; }}, new Modulator() {{ delay=12; }},
      new Modulator() {{ delay=14; }}, new Modulator() {{ delay=15; }},
      new Modulator() {{ delay=17; }}, new Modulator() {{ delay=19; }},
      new Modulator() {{ delay=22; }}, new Modulator() {{ delay=27; }},
    };

    // Section i uses table i, and table lengths run 4, 6, 8, 12 and 23 steps. Tables 2 to 4 share
    // the prefix 1, 2, 3, 4, 7, 8, 9, 10. Table 3 extends it with alternating 9 and 10, and table
    // 4 with alternating 11 and 10.
    level.sections = new Section[]{ 
      new Section() {{ steps=new Note[]{ new Note() {{ table=0; operatorIndex=1; }} }; repeat=0; halt=true; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=1; operatorIndex=1; }} }; repeat=0; halt=true; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=2; operatorIndex=1; }} }; repeat=0; halt=true; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=3; operatorIndex=1; }} }; repeat=0; halt=true; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=4; operatorIndex=1; }} }; repeat=0; halt=true; }},
    };

    // Starts inactive at section 0, step 0, matching startSection and startStep in the track info.
    level.state = new Playback() {{ active=false; bpm=900; section=0; step=0; stepLength=0; nextStepFrame=0; }};
  }


  public Patch getLevel() { return level; }
}
