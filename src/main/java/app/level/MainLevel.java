/*
 * Builds one fixed Patch for the track titled "main" entirely in the constructor and hands it out
 * through getLevel. The data is layered by index. Each section lists notes, and each note names a
 * table and an operator. Each table step holds a modulator index, and a few modulators name an
 * operator of their own. Track info, operators, tables, modulators, sections and playback state
 * are assigned in that order. Any index edited in one array must still fall inside the array it
 * points into.
 */
package app.level;

import audio.Modulator;
import audio.Note;
import audio.Operator;
import audio.Patch;
import audio.Playback;
import audio.Section;
import audio.TrackInfo;

/**
 * Every value is set with double-brace initializers: each {{ }} makes an anonymous subclass whose
 * instance block assigns fields, so any field not named keeps the default from its class.
 */
public class MainLevel {

  /**
   * Assigned once in the constructor; the tables, modulators and sections stored in it refer to
   * each other only by array index.
   */
  public Patch level;

  /**
   * Every section has four notes in the same slot order: a table from 0 to 4 with operator 1, a
   * table from 5 to 7 with operator 2, a table from 8 to 13 with operator 3, then table 14 or 15
   * with operator 0. Sections 0, 2 and 4 end on table 14, sections 1, 3 and 5 on table 15, and all
   * six use repeat=32.
   */
  public MainLevel() {
    level = new Patch();

    level.info = new TrackInfo() {{
      // The track index is 0 here and 1 in the stars level.
      title = "main";
      index = 0;
      // state.bpm below repeats this 380. Changing one does not change the other.
      bpm = 380;
      startSection = 0; startStep = 0;
      // Looping stays on here, while the stars level turns it off.
      looping = true;
    }};

    // 8 operators
    level.operators = new Operator[]{ 
      new Operator() {{ rootNote=0; sampleStart=0; sampleEnd=99; }},
      new Operator() {{ rootNote=24; sampleStart=300; sampleEnd=499; volume=0.25f;
        // Operators 1 to 3 cover separate low/high spans (300–499, 500–599, 700–799) with gaps
        // between them, while operators 4 to 7 all share 1000–20000. Every position here holds
        // three values.
        position=new float[]{-0.4f,0.0f,0.2f};
        // Operators 1 to 3 each take a four-value envelope. Only operator 1 also sets vibrato, and
        // operator 3 sets no position but runs at volume 1.0.
        envelope=new float[]{0.005f,5.0f,0.0f,-0.005f};
        vibrato=new float[]{8.0f,-0.3f,0.5f,1.2f}; }},
      new Operator() {{ rootNote=24; sampleStart=500; sampleEnd=599; volume=0.25f;
        position=new float[]{0.4f,0.0f,0.2f};
        // Operator 2's envelope has a second value of 0.30, far below the 5.0 of operator 1 and
        // the 6.0 of operator 3.
        envelope=new float[]{0.01f,0.30f,0.0f,-0.02f}; }},
      new Operator() {{ rootNote=24; sampleStart=700; sampleEnd=799; volume=1.0f;
        envelope=new float[]{0.01f,6.0f,0.0f,0.01f}; }},
      new Operator() {{ rootNote=165; sampleStart=1000; sampleEnd=20000; volume=0.5f; 
        // Operators 4 to 7 are reached only through modulators 53 to 56, which set operatorIndex
        // to 4, 6, 7 and 5. A note never picks them directly, since note operatorIndex values here
        // are only 0 to 3.
        position=new float[]{0.0f,0.0f,0.2f};
        envelope=new float[]{0.01f,0.25f,0.0f,0.25f}; }}, 
      new Operator() {{ rootNote=100; sampleStart=1000; sampleEnd=20000; volume=0.9f; 
        // Operators 4 to 7 fall in rootNote from 165 to 20. Each has an envelope whose second and
        // fourth values match: 0.25, 0.3, 0.05 and 0.09.
        position=new float[]{-0.1f,0.0f,1.0f};
        envelope=new float[]{0.01f,0.3f,0.0f,0.3f}; }},
      new Operator() {{ rootNote=50; sampleStart=1000; sampleEnd=20000; volume=0.9f;
        position=new float[]{-0.3f,0.0f,1.0f};
        envelope=new float[]{0.01f,0.05f,0.0f,0.05f}; }},
      new Operator() {{ rootNote=20; sampleStart=1000; sampleEnd=20000; volume=0.9f;
        position=new float[]{-0.3f,0.0f,1.0f};
        envelope=new float[]{0.01f,0.09f,0.0f,0.09f}; }}, 
    };

    // 16 tables, each step holds a modulator index
    level.tables = new int[][][]{ 
      new int[][]{
        {1}, {1}, {2}, {3}, {0}, {0}, {0}, {0}, {0}, {4}, {5}, {6}, {7}, {0}, {8}, {0},
        {4}, {9}, {4}, {5}, {4}, {5}, {2}, {1}, {2}, {5}, {10}, {11}, {12}, {0}, {0}, {0},
      },
      new int[][]{
        {13}, {10}, {11}, {14}, {0}, {0}, {0}, {0}, {15}, {10}, {11}, {16}, {0}, {2}, {16}, {0},
        {8}, {0}, {17}, {5}, {17}, {5}, {1}, {2}, {18}, {0}, {0}, {0}, {0}, {0}, {0}, {1},
      },
      new int[][]{ 
        {13}, {10}, {11}, {19}, {0}, {0}, {0}, {0}, {15}, {10}, {11}, {16}, {0}, {2}, {1}, {0},
        {20}, {0}, {4}, {21}, {22}, {21}, {5}, {17}, {23}, {0}, {0}, {0}, {24}, {0}, {0}, {0},
      },
      new int[][]{ 
        {13}, {10}, {11}, {25}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {1},
        {15}, {10}, {11}, {25}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {1},
      },
      new int[][]{ 
        {10}, {11}, {1}, {0}, {26}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {27}, {0}, {0}, {0},
        {4}, {28}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {29}, {0}, {0},
      },
      new int[][]{ 
        {10}, {1},
      },
      new int[][]{ 
        {13}, {1}, {13}, {1}, {13}, {1}, {13}, {1}, {15}, {1}, {15}, {1}, {15}, {1}, {15}, {1},
        {10}, {1}, {10}, {1}, {10}, {1}, {10}, {1}, {10}, {1}, {10}, {1}, {10}, {1}, {10}, {1},
      },
      new int[][]{ 
        {13}, {1}, {13}, {1}, {13}, {1}, {13}, {1}, {13}, {1}, {13}, {1}, {13}, {1}, {13}, {1},
        {15}, {1}, {15}, {1}, {15}, {1}, {15}, {1}, {15}, {1}, {15}, {1}, {15}, {1}, {15}, {1},
      },
      new int[][]{ 
        {30}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {31}, {0}, {0}, {0}, {0}, {0}, {32}, {0},
        {30}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {33}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
      },
      new int[][]{ 
        {34}, {0}, {0}, {0}, {0}, {0}, {35}, {0}, {36}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
        {37}, {0}, {0}, {0}, {38}, {38}, {39}, {40}, {41}, {0}, {0}, {0}, {37}, {0}, {0}, {0},
      },
      new int[][]{ 
        {30}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {31}, {0}, {0}, {0}, {0}, {0}, {32}, {0},
        {37}, {0}, {0}, {0}, {42}, {0}, {0}, {43}, {33}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
      },
      new int[][]{ 
        {34}, {0}, {0}, {0}, {0}, {0}, {35}, {0}, {44}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
        {0}, {0}, {45}, {0}, {38}, {38}, {39}, {40}, {46}, {0}, {45}, {0}, {47}, {0}, {0}, {0},
      },
      new int[][]{ 
        {48}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
        {49}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
      },
      new int[][]{ 
        {50}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
        {51}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {52}, {0},
      },
      new int[][]{ 
        {53}, {0}, {54}, {55}, {56}, {0}, {54}, {55},
      },
      new int[][]{ 
        {53}, {0}, {54}, {55}, {56}, {0}, {54}, {55}, {53}, {0}, {54}, {55}, {56}, {0}, {54}, {55},
        {53}, {0}, {54}, {55}, {56}, {0}, {54}, {55}, {53}, {0}, {54}, {55}, {56}, {56}, {54}, {55},
      }, 
    };

    // There are 57 entries, indices 0 to 56, and the highest index in any table is 56. Removing an
    // entry renumbers every later one and breaks the table steps that point past it. Apart from
    // entry 0, which fills most steps, use falls into bands. Tables 0 to 7 draw on 1 to 29. Tables
    // 8 to 13 draw on 30 to 52, all with negative delay except 47 (delay 3). Tables 14 and 15 draw
    // only on 53 to 56. Most tables have 32 steps; table 5 has 2 and table 14 has 8.
    level.modulators = new Modulator[]{
      new Modulator() {{ delay=0; }}, new Modulator() {{ delay=15; }}, new Modulator() {{ delay=17; }}, new Modulator() {{ delay=19; gain=6; }},
      new Modulator() {{ delay=22; }}, new Modulator() {{ delay=19; }}, new Modulator() {{ delay=27; }}, new Modulator() {{ delay=26; gain=2; }},
      new Modulator() {{ delay=22; gain=2; }}, new Modulator() {{ delay=24; }}, new Modulator() {{ delay=10; }}, new Modulator() {{ delay=12; }},
      new Modulator() {{ delay=12; gain=4; }}, new Modulator() {{ delay=8; }}, new Modulator() {{ delay=15; gain=5; }}, new Modulator() {{ delay=9; }},
      new Modulator() {{ delay=15; gain=2; }}, new Modulator() {{ delay=20; }}, new Modulator() {{ delay=15; gain=7;  }}, new Modulator() {{ delay=15; gain=4;  }},
      new Modulator() {{ delay=25; gain=2; pitchCurve=new float[]{0, -3}; }}, new Modulator() {{ delay=21; }}, new Modulator() {{ delay=22; pitchCurve=new float[]{0, 3}; }}, new Modulator() {{ delay=15; gain=4; pitchCurve=new float[]{0, 4}; }},
      new Modulator() {{ delay=15; gain=4; pitchSteps=new float[]{0, 12, 12}; }}, new Modulator() {{ delay=15; gain=12; }}, new Modulator() {{ delay=20; gain=8; }}, new Modulator() {{ delay=23; gain=4; pitchSteps=new float[]{0, 1, 1, 1}; }},
      new Modulator() {{ delay=23; gain=12; }}, new Modulator() {{ delay=25; gain=3; }},
      new Modulator() {{ delay=-9; gain=8; }},
      new Modulator() {{ delay=-14; gain=6; }},
      new Modulator() {{ delay=-14; gain=2; }},
      new Modulator() {{ delay=-14; gain=8; }},
      new Modulator() {{ delay=-16; gain=6; }},
      new Modulator() {{ delay=-16; gain=2; }},
      new Modulator() {{ delay=-15; gain=6; }},
      new Modulator() {{ delay=-9; gain=4; }},
      new Modulator() {{ delay=-14; }},
      new Modulator() {{ delay=-5; }},
      new Modulator() {{ delay=-4; }},
      new Modulator() {{ delay=-5; gain=4; }},
      new Modulator() {{ delay=-9; gain=3; }},
      new Modulator() {{ delay=-9; gain=1; }},
      new Modulator() {{ delay=-15; gain=8; }},
      new Modulator() {{ delay=-9; gain=2; }},
      new Modulator() {{ delay=-5; gain=2; }},
      new Modulator() {{ delay=3; gain=4; }},
      new Modulator() {{ delay=-16; gain=16; }},
      new Modulator() {{ delay=-15; gain=16; }},
      new Modulator() {{ delay=-14; gain=16; }},
      new Modulator() {{ delay=-13; gain=14; }},
      new Modulator() {{ delay=-7; gain=2; }},
      new Modulator() {{ delay=0; operatorIndex=4; }},
      new Modulator() {{ delay=0; operatorIndex=6; }},
      new Modulator() {{ delay=0; operatorIndex=7; }},
      new Modulator() {{ delay=0; operatorIndex=5; }},
    };

    // 6 sections
    level.sections = new Section[]{ 
      new Section() {{ steps=new Note[]{ new Note() {{ table=0; operatorIndex=1; }}, new Note() {{ table=5; operatorIndex=2; }}, new Note() {{ table=8; operatorIndex=3; }}, new Note() {{ table=14; operatorIndex=0; }}}; repeat=32; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=1; operatorIndex=1; }}, new Note() {{ table=6; operatorIndex=2; }}, new Note() {{ table=9; operatorIndex=3; }}, new Note() {{ table=15; operatorIndex=0; }}}; repeat=32; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=0; operatorIndex=1; }}, new Note() {{ table=5; operatorIndex=2; }}, new Note() {{ table=10; operatorIndex=3; }}, new Note() {{ table=14; operatorIndex=0; }}}; repeat=32; }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=2; operatorIndex=1; }}, new Note() {{ table=6; operatorIndex=2; }}, new Note() {{ table=11; operatorIndex=3; }}, new Note() {{ table=15; operatorIndex=0; }}}; repeat=32;  }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=3; operatorIndex=1; }}, new Note() {{ table=7; operatorIndex=2; }}, new Note() {{ table=12; operatorIndex=3; }}, new Note() {{ table=14; operatorIndex=0; }}}; repeat=32;  }},
      new Section() {{ steps=new Note[]{ new Note() {{ table=4; operatorIndex=1; }}, new Note() {{ table=7; operatorIndex=2; }}, new Note() {{ table=13; operatorIndex=3; }}, new Note() {{ table=15; operatorIndex=0; }}}; repeat=32; }},
    };

    // Starts inactive at section 0, step 0, the same place named by startSection and startStep in
    // the track info. stepLength and nextStepFrame begin at 0.
    level.state = new Playback() {{ active=false; bpm=380; section=0; step=0; stepLength=0; nextStepFrame=0; }};
  }


  /**
   * Returns the field itself, not a copy, so every caller gets the same mutable Patch.
   */
  public Patch getLevel() { return level; }
}
