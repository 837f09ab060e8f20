/*
 * Builds one fixed Patch in the constructor: track info, eight operators, twelve tables of one-int
 * rows, seventy modulators, sixteen three-step sections and a starting playback state. Each
 * TrackInfo, Operator, Modulator, Section, Note and Playback is made with double-brace
 * initialization. That creates an anonymous subclass whose instance initializer runs after the
 * base constructor, so every assignment overrides the type's default and any field left out keeps
 * it. The parts are linked only by int indices: notes name a table and an operator, table rows
 * hold values inside the modulator index range, and the last four modulators name operators 4 to
 * 7. Nothing is computed; getConfig hands back the patch the constructor built.
 */
package app.level;

import audio.Section;
import audio.Note;
import audio.Modulator;
import audio.Playback;
import audio.Patch;
import audio.TrackInfo;
import audio.Operator;

/**
 * Each new GameConfig builds its own fresh set of objects and arrays, so two instances share
 * nothing.
 */
public class GameConfig {
    /**
     * Public and not final, so a caller may replace the patch, and getConfig then returns the
     * replacement.
     */
    public Patch config;
    /**
     * None of the assignments below reads another, so their order carries no dependency.
     */
    public GameConfig() {
        config = new Patch();
        // startSection and startStep are 0, the same section and step the Playback state at the
        // end starts with.
        config.info = new TrackInfo() {{
            title = "game";
            index = 0;
            // The Playback state sets its own bpm to 380 separately, so changing this value leaves
            // that one at 380.
            bpm = 380;
            startSection = 0;
            startStep = 0;
            looping = true;
        }};
        // Eight operators, indices 0 to 7. Where present, position always has three values
        // and envelope four, so keep those lengths when adding operators. Fields not set here
        // keep whatever defaults Operator declares.
        config.operators = new Operator[] {
            new Operator() {{
                // The only operator with no volume or envelope arrays, so everything beyond
                // sampleEnd, sampleStart and rootNote comes from Operator's defaults.
                sampleEnd = 99;
                // The sample spans of operators 0 to 3 (0–99, 200–299, 500–599, 700–799) do not
                // overlap, while operators 4 to 7 all use 1000 to 20000.
                sampleStart = 0;
                rootNote = 0;
            }},
            new Operator() {{
                // Operators 1 and 2 nearly mirror each other: same rootNote, vibrato and position
                // except the sign of position[0] (-0.4 against 0.4), with volume 0.3 against 0.35
                // and envelope[1] 1 against 0.5.
                sampleEnd = 299;
                sampleStart = 200;
                rootNote = 12;
                volume = 0.3f;
                position = new float[] {-0.4f, 0f, 0.2f};
                envelope = new float[] {0.01f, 1f, 0f, 0.02f};
                // Only operators 1 and 2 set vibrato, with the same four values, but each gets its
                // own array, so editing one leaves the other unchanged.
                vibrato = new float[] {8f, -0.1f, 0.1f, 0.1f};
            }},
            new Operator() {{
                sampleEnd = 599;
                sampleStart = 500;
                rootNote = 12;
                volume = 0.35f;
                position = new float[] {0.4f, 0f, 0.2f};
                envelope = new float[] {0.01f, 0.5f, 0f, 0.02f};
                vibrato = new float[] {8f, -0.1f, 0.1f, 0.1f};
            }},
            new Operator() {{
                sampleEnd = 799;
                sampleStart = 700;
                // rootNote climbs 0, 12, 12, 24 across operators 0 to 3, the only operators the
                // sections name directly.
                rootNote = 24;
                // Volume 1 is the highest of the eight, and envelope[1] of 6 is also the largest,
                // against 0.09 to 1 elsewhere.
                volume = 1f;
                // Sets envelope without position, so the position comes from Operator's
                // defaults.
                envelope = new float[] {0.01f, 6f, 0f, 0.01f};
            }},
            new Operator() {{
                // Operators 4 to 7 share sampleEnd and sampleStart and differ only in rootNote,
                // volume, position and envelope.
                sampleEnd = 20000;
                sampleStart = 1000;
                // rootNote for operators 4 to 7 is 100, 20, 135 and 165, and these four operators
                // are named by modulators 69, 67, 68 and 66 respectively.
                rootNote = 100;
                volume = 0.9f;
                // Operators 4 and 5 share position[1] and position[2] (0 and 1) and differ only in
                // position[0], -0.1 against -0.3; operators 6 and 7 both use 0, 0, 0.2.
                position = new float[] {-0.1f, 0f, 1f};
                // In every envelope set here the first value is 0.01 and the third 0. Operators 4
                // to 7 also repeat one value in slots 1 and 3 (0.3, 0.09, 0.25, 0.25), which
                // operators 1 to 3 do not.
                envelope = new float[] {0.01f, 0.3f, 0f, 0.3f};
            }},
            new Operator() {{
                sampleEnd = 20000;
                sampleStart = 1000;
                rootNote = 20;
                volume = 0.9f;
                position = new float[] {-0.3f, 0f, 1f};
                envelope = new float[] {0.01f, 0.09f, 0f, 0.09f};
            }},
            new Operator() {{
                sampleEnd = 20000;
                sampleStart = 1000;
                rootNote = 135;
                volume = 0.2f;
                position = new float[] {0f, 0f, 0.2f};
                envelope = new float[] {0.01f, 0.25f, 0f, 0.25f};
            }},
            new Operator() {{
                sampleEnd = 20000;
                sampleStart = 1000;
                // Operator 7 matches operator 6 field for field except rootNote, 165 against 135.
                rootNote = 165;
                volume = 0.2f;
                position = new float[] {0f, 0f, 0.2f};
                envelope = new float[] {0.01f, 0.25f, 0f, 0.25f};
            }}
        };
        // Twelve tables, indices 0 to 11; tables 0 to 10 have 32 rows and table 11 has 16. Every
        // nonzero value lies in 1 to 69, inside the modulator index range, and 0 fills the rows
        // between. In tables 0 to 8 and 11, nonzero values sit only at even rows, while tables 9
        // and 10 use rows 3, 10, 19 and 26. Sections pair tables 0 to 3 with operator 1, tables 4
        // to 8 with operator 2, tables 9 and 10 with operator 3, and table 11 with operator 0.
        config.tables = new int[][][] {
            new int[][] {
                {1},{0},{0},{0},
                {2},{0},{0},{0},
                {3},{0},{0},{0},
                {4},{0},{0},{0},
                {5},{0},{0},{0},
                {6},{0},{0},{0},
                {7},{0},{0},{0},
                {8},{0},{0},{0}
            },
            new int[][] {
                {4},{0},{0},{0},
                {9},{0},{0},{0},
                {10},{0},{0},{0},
                {11},{0},{0},{0},
                {6},{0},{0},{0},
                {12},{0},{0},{0},
                {8},{0},{0},{0},
                {13},{0},{14},{0}
            },
            new int[][] {
                {15},{0},{0},{0},
                {16},{0},{0},{0},
                {17},{0},{0},{0},
                {18},{0},{0},{0},
                {19},{0},{0},{0},
                {20},{0},{0},{0},
                {21},{0},{0},{0},
                {22},{0},{23},{0}
            },
            new int[][] {
                {24},{0},{0},{0},
                {25},{0},{26},{0},
                {10},{0},{0},{0},
                {11},{0},{0},{0},
                {6},{0},{0},{0},
                {12},{0},{0},{0},
                {27},{0},{28},{0},
                {29},{0},{30},{0}
            },
            new int[][] {
                {31},{0},{0},{0},
                {0},{0},{32},{0},
                {0},{0},{0},{0},
                {0},{0},{33},{0},
                {0},{0},{0},{0},
                {0},{0},{34},{0},
                {35},{0},{32},{0},
                {36},{0},{37},{0}
            },
            new int[][] {
                {38},{0},{0},{0},
                {31},{0},{0},{0},
                {39},{0},{0},{0},
                {40},{0},{0},{0},
                {41},{0},{0},{0},
                {39},{0},{0},{0},
                {42},{0},{0},{0},
                {40},{0},{0},{0},
            },
            new int[][] {
                {38},{0},{31},{0},
                {43},{0},{39},{0},
                {31},{0},{41},{0},
                {44},{0},{40},{0},
                {45},{0},{35},{0},
                {46},{0},{34},{0},
                {47},{0},{0},{0},
                {48},{0},{0},{0}
            },
            new int[][] {
                {49},{0},{0},{0},
                {50},{0},{51},{0},
                {52},{0},{0},{0},
                {53},{0},{0},{0},
                {54},{0},{0},{0},
                {55},{0},{28},{0},
                {56},{0},{0},{0},
                {0},{0},{0},{0}
            },
            new int[][] {
                {57},{0},{0},{0},
                {25},{0},{26},{0},
                {10},{0},{0},{0},
                {11},{0},{0},{0},
                {6},{0},{0},{0},
                {12},{0},{0},{0},
                {27},{0},{58},{0},
                {29},{0},{59},{0}
            },
            new int[][] {
                {0},{0},{0},{60},
                {0},{0},{0},{0},
                {0},{0},{61},{0},
                {0},{0},{0},{0},
                {0},{0},{0},{62},
                {0},{0},{0},{0},
                {0},{0},{63},{0},
                {0},{0},{0},{0}
            },
            new int[][] {
                {0},{0},{0},{40},
                {0},{0},{0},{0},
                {0},{0},{64},{0},
                {0},{0},{0},{0},
                {0},{0},{0},{65},
                {0},{0},{0},{0},
                {0},{0},{61},{0},
                {0},{0},{0},{0}
            },
            new int[][] {
                {66},{0},{67},{0},
                {68},{0},{0},{0},
                {69},{0},{67},{0},
                {68},{0},{0},{0}
            }
        };
        // Seventy modulators, indices 0 to 69. Delay may be negative. Entries that leave out gain,
        // pitchSteps or operatorIndex keep Modulator's defaults. Where pitchSteps is set, it always
        // has two values and starts at 0f.
        config.modulators = new Modulator[] {
            new Modulator() {{
                // Modulator 0 sets only delay 0, so in every field it matches Modulator's defaults
                // except possibly delay; 0 is also the value in every empty table row.
                delay = 0;
            }},
            new Modulator() {{
                // Modulators 1 to 14 all use pitchSteps {0, 12}, and the nonzero rows of tables 0
                // and 1 draw only on this group.
                delay = 15;
                gain = 2f;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 10;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 13;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 8;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 11;
                gain = 2f;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 5;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 10;
                gain = 2f;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 3;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 1;
                gain = 3f;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = 6;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                // Delays turn negative from here through 14 (-2, -4, -6, -7); table 1 puts 13 and
                // 14 together in its last group of four rows.
                delay = -2;
                gain = 2f;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = -4;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = -6;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                delay = -7;
                pitchSteps = new float[] {0f, 12f};
            }},
            new Modulator() {{
                // Modulators 15 to 23 are exactly the nonzero values of table 2, in row order, and
                // their second pitch step varies: 5, 7, 5, 7, 6, 9, 5, 3, 4.
                delay = 27;
                gain = 2f;
                pitchSteps = new float[] {0f, 5f};
            }},
            new Modulator() {{
                delay = 22;
                pitchSteps = new float[] {0f, 7f};
            }},
            new Modulator() {{
                delay = 25;
                pitchSteps = new float[] {0f, 5f};
            }},
            new Modulator() {{
                delay = 20;
                pitchSteps = new float[] {0f, 7f};
            }},
            new Modulator() {{
                delay = 23;
                gain = 2f;
                pitchSteps = new float[] {0f, 6f};
            }},
            new Modulator() {{
                delay = 17;
                pitchSteps = new float[] {0f, 9f};
            }},
            new Modulator() {{
                delay = 22;
                gain = 2f;
                pitchSteps = new float[] {0f, 5f};
            }},
            new Modulator() {{
                delay = 15;
                pitchSteps = new float[] {0f, 3f};
            }},
            new Modulator() {{
                delay = 16;
                pitchSteps = new float[] {0f, 4f};
            }},
            new Modulator() {{
                // Modulators 24 to 30 appear only in tables 3, 7 and 8; 24 and 30 appear in table
                // 3 alone.
                delay = 20;
                pitchSteps = new float[] {0f, 3f};
            }},
            new Modulator() {{
                delay = 13;
                pitchSteps = new float[] {0f, 6f};
            }},
            new Modulator() {{
                delay = 14;
                pitchSteps = new float[] {0f, 7f};
            }},
            new Modulator() {{
                delay = 10;
                pitchSteps = new float[] {0f, 8f};
            }},
            new Modulator() {{
                delay = 17;
            }},
            new Modulator() {{
                delay = 6;
                pitchSteps = new float[] {0f, 9f};
            }},
            new Modulator() {{
                delay = 13;
            }},
            new Modulator() {{
                // Modulators 31 to 42 set no pitchSteps, and tables 4 and 5 use only this group
                // for their nonzero rows.
                delay = 3;
            }},
            new Modulator() {{
                delay = 1;
                gain = 2f;
            }},
            new Modulator() {{
                delay = -1;
                gain = 2f;
            }},
            new Modulator() {{
                delay = -4;
                gain = 2f;
            }},
            new Modulator() {{
                delay = -2;
                gain = 2f;
            }},
            new Modulator() {{
                delay = 3;
                gain = 2f;
            }},
            new Modulator() {{
                delay = 6;
                gain = 2f;
            }},
            new Modulator() {{
                delay = 5;
            }},
            new Modulator() {{
                delay = -2;
            }},
            new Modulator() {{
                delay = -4;
            }},
            new Modulator() {{
                delay = 1;
            }},
            new Modulator() {{
                delay = -6;
            }},
            new Modulator() {{
                // Modulators 43 to 48 appear only in table 6, at rows 4, 12, 16, 20, 24 and 28.
                delay = 25;
                gain = 2f;
                pitchSteps = new float[] {0f, 2f};
            }},
            new Modulator() {{
                delay = 22;
                gain = 2f;
                pitchSteps = new float[] {0f, 3f};
            }},
            new Modulator() {{
                delay = -1;
            }},
            new Modulator() {{
                delay = 18;
                gain = 2f;
                pitchSteps = new float[] {0f, 4f};
            }},
            new Modulator() {{
                delay = 5;
                gain = 4f;
            }},
            new Modulator() {{
                delay = 10;
                gain = 3f;
                pitchSteps = new float[] {0f, 5f};
            }},
            new Modulator() {{
                // The nonzero rows of table 7 are 49 to 56 in order, with 28 from table 3 placed
                // before 56.
                delay = 23;
                gain = 2f;
            }},
            new Modulator() {{
                delay = 19;
            }},
            new Modulator() {{
                delay = 21;
            }},
            new Modulator() {{
                delay = 18;
                gain = 4f;
            }},
            new Modulator() {{
                delay = 10;
                gain = 2f;
            }},
            new Modulator() {{
                delay = 17;
                gain = 2f;
            }},
            new Modulator() {{
                delay = 14;
            }},
            new Modulator() {{
                // Gain 8 is the largest here; every other modulator that sets gain uses 2, 3 or 4.
                delay = 15;
                gain = 8f;
            }},
            new Modulator() {{
                // Modulators 57 to 59 are where table 8 differs from table 3: they replace 24, 28
                // and 30 at rows 0, 26 and 30, and the other rows match.
                delay = 20;
                gain = 2f;
                pitchSteps = new float[] {0f, 3f};
            }},
            new Modulator() {{
                delay = 8;
                pitchSteps = new float[] {0f, 9f};
            }},
            new Modulator() {{
                delay = 5;
                pitchSteps = new float[] {0f, 8f};
            }},
            new Modulator() {{
                // Modulators 60 to 65 all have negative delays and appear only in tables 9 and 10.
                // Those tables add only modulator 40 (delay -4), so every value they hold names a
                // negative-delay modulator.
                delay = -9;
            }},
            new Modulator() {{
                delay = -11;
                gain = 2f;
            }},
            new Modulator() {{
                delay = -14;
            }},
            new Modulator() {{
                delay = -16;
                gain = 2f;
            }},
            new Modulator() {{
                delay = -6;
                gain = 2f;
            }},
            new Modulator() {{
                delay = -7;
            }},
            new Modulator() {{
                // The last four entries (66 to 69) are the only ones that set operatorIndex, and all
                // have delay 0. Apart from 0, they are also the only values table 11 uses (66, 67,
                // 68, 69, 67, 68).
                delay = 0;
                operatorIndex = 7;
            }},
            new Modulator() {{
                delay = 0;
                // Table 11 holds 66, 67, 68, 69, 67, 68 at rows 0, 2, 4, 8, 10 and 12. So the
                // modulators naming operators 5 and 6 occur twice there and those naming 7 and 4
                // once.
                operatorIndex = 5;
            }},
            new Modulator() {{
                delay = 0;
                operatorIndex = 6;
            }},
            new Modulator() {{
                // No modulator names operators 0 to 3; sections refer to those directly through
                // Note.operatorIndex.
                delay = 0;
                operatorIndex = 4;
            }}
        };
        // Sixteen sections. Every note's table lies in 0 to 11, the same range as the indices of
        // tables. Every section ends with table 11 at operator 0 and repeats 32 times. Several
        // sections hold exactly the same steps: 0 and 6, 1 and 7, 2 and 10, 3 and 11, 4 and 12, 5
        // and 13. They are still distinct objects, so editing one leaves its twin unchanged.
        config.sections = new Section[] {
            new Section() {{
                // Three steps each, and operator indices here are only 0 to 3. The final step always
                // uses operator 0.
                steps = new Note[] {
                    new Note() {{ table = 4; operatorIndex = 2; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                // Worked example: table 4, this section's first step, holds 31 at row 0, and
                // modulator 31 sets delay 3 and keeps the other defaults.
                repeat = 32;
            }},
            new Section() {{
                // Even-numbered sections pair operator 3 with table 9 and odd-numbered ones with
                // table 10, so consecutive sections alternate.
                steps = new Note[] {
                    new Note() {{ table = 8; operatorIndex = 2; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                // Sections 2 to 5, and their twins 10 to 13, put tables 0, 1, 2 and 3 in turn on
                // operator 1. Every other section puts a table from 4 to 8 on operator 2 instead.
                steps = new Note[] {
                    new Note() {{ table = 0; operatorIndex = 1; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 1; operatorIndex = 1; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 2; operatorIndex = 1; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 3; operatorIndex = 1; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 4; operatorIndex = 2; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 8; operatorIndex = 2; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                // Section 8 pairs table 6 with table 9, and section 15 pairs the same table 6 with
                // table 10.
                steps = new Note[] {
                    new Note() {{ table = 6; operatorIndex = 2; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                // Table 7 is used only by this section, and its rows 28 to 31 are all 0, where
                // tables 0 to 6 and 8 hold a nonzero value at row 28.
                steps = new Note[] {
                    new Note() {{ table = 7; operatorIndex = 2; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 0; operatorIndex = 1; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 1; operatorIndex = 1; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 2; operatorIndex = 1; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 3; operatorIndex = 1; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                // Table 5 is used only by this section.
                steps = new Note[] {
                    new Note() {{ table = 5; operatorIndex = 2; }},
                    new Note() {{ table = 9; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                repeat = 32;
            }},
            new Section() {{
                steps = new Note[] {
                    new Note() {{ table = 6; operatorIndex = 2; }},
                    new Note() {{ table = 10; operatorIndex = 3; }},
                    new Note() {{ table = 11; operatorIndex = 0; }}
                };
                // Sections 8, 9, 14 and 15 are the only ones with no identical twin among the
                // others.
                repeat = 32;
            }}
        };
        // Set independently of the track info, so keeping section, step and bpm in line with it
        // rests on these literals alone.
        config.state = new Playback() {{
            active = false;
            bpm = 380;
            section = 0;
            step = 0;
            // stepLength and nextStepFrame both start at 0; nothing in this class derives either
            // from bpm.
            stepLength = 0;
            nextStepFrame = 0;
        }};
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes to the patch is seen by
     * every other holder of it.
     */
    public Patch getConfig() { return config; }
}
