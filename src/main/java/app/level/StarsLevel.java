package app.level;

import audio.Modulator;
import audio.Note;
import audio.Operator;
import audio.Patch;
import audio.Playback;
import audio.Section;
import audio.TrackInfo;

/**
 * Builds the "stars" track with the same double-brace objects as MainLevel, and getLevel likewise
 * hands out the shared Patch.
 */
public class StarsLevel {

  public Patch level;

  public StarsLevel() {
    level = new Patch();

    level.info = new TrackInfo() {{
      title = "stars";
      index = 1;
      // state.tempo below repeats this 900.
      bpm = 900;
      startSection = 0; startStep = 0;
      // Track looping is off, while every section below sets loop=true with a length of 0.
      looping = false;
    }};

    level.operators = new Operator[]{ 
      new Operator() {{ low=0; high=99; tone=0; }},
      new Operator() {{ tone=0; low=100; high=199; volume=1.0f; }}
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

    // Tables reference only entries 1–11, so entry 0 is never used. Every table begins with
    // entries 1, 2, 3, 4, and the table lengths grow 4, 6, 8, 12, 23.
    level.modulators = new Modulator[]{
      new Modulator() {{ pitch=0; }}, new Modulator() {{ pitch=3; }},
      new Modulator() {{ pitch=5; }}, new Modulator() {{ pitch=7; }},
      new Modulator() {{ pitch=10; }}, new Modulator() {{ pitch=12; }},
      new Modulator() {{ pitch=14; }}, new Modulator() {{ pitch=15; }},
      new Modulator() {{ pitch=17; }}, new Modulator() {{ pitch=19; }},
      new Modulator() {{ pitch=22; }}, new Modulator() {{ pitch=27; }},
    };

    // Section n plays table n on channel 1, for n from 0 to 4.
    level.sections = new Section[]{ 
      new Section() {{ notes=new Note[]{ new Note() {{ table=0; channel=1; }} }; length=0; loop=true; }},
      new Section() {{ notes=new Note[]{ new Note() {{ table=1; channel=1; }} }; length=0; loop=true; }},
      new Section() {{ notes=new Note[]{ new Note() {{ table=2; channel=1; }} }; length=0; loop=true; }},
      new Section() {{ notes=new Note[]{ new Note() {{ table=3; channel=1; }} }; length=0; loop=true; }},
      new Section() {{ notes=new Note[]{ new Note() {{ table=4; channel=1; }} }; length=0; loop=true; }},
    };

    // Starts stopped at section 0, step 0, matching info.
    level.state = new Playback() {{ playing=false; tempo=900; section=0; step=0; tick=0; position=0; }};
  }


  public Patch getLevel() { return level; }
}
