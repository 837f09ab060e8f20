/*
 * Builds one fixed Patch in the constructor and hands it out through getData and the public data
 * field. The Patch holds track info, seven operators, eleven step tables, forty-one modulators,
 * four sections and a starting Playback state. Every object is a double-brace initializer: an
 * anonymous subclass whose instance block runs after the base constructor, so any field it leaves
 * unset keeps the base class value. Nothing is computed here. Values in one part match another
 * only because they were written that way, such as the bpm in info and state, or the table numbers
 * used by sections.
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
 * Each instance runs the whole constructor again, so two LevelConfig objects start with separate
 * Patch objects and arrays.
 */
public class LevelConfig {
    /**
     * Public and also returned by getData, so callers reach the same Patch either way; the
     * constructor assigns its info, operators, tables, modulators, sections and state before
     * returning.
     */
    public Patch data;

    public LevelConfig() {
        // The Patch has to exist first, because every statement after it assigns one of its
        // fields.
        data = new Patch();
        {
            data.info = new TrackInfo() {{
                title = "lost";
                index = 0;
                // The same 600 is written again in state below; the two are separate literals, so
                // changing one leaves the other at 600.
                bpm = 600;
                // Section 0 and step 0 here match the section and step that the Playback state
                // starts at.
                startSection = 0;
                startStep = 0;
                looping = true;
            }};
            // Seven operators. The first sets only rootNote, sampleStart and sampleEnd. The other
            // six each set four envelope values, and all of them except index 3 set three
            // position values. Only index 1 sets vibrato, and indices 4 to 6 share
            // sampleStart 1000 and sampleEnd 20000.
            data.operators = new Operator[] {
                new Operator() {{
                    // Operator 0 is the operator of every section's last note; it sets no volume,
                    // position, envelope or vibrato, so those keep Operator's own values.
                    rootNote = 0;
                    sampleStart = 0;
                    sampleEnd = 99;
                }},
                new Operator() {{
                    // The sample ranges of operators 0 to 3 do not overlap: 0-99, 300-499, 500-599
                    // and 700-799. Operator 1's range is the widest of these at 200 samples,
                    // against 100 for the others.
                    sampleStart = 300;
                    sampleEnd = 499;
                    rootNote = 24;
                    volume = 0.25f;
                    // Operators 1 and 2 differ in position only by the sign of the first value,
                    // -0.4 here and 0.4 below; the other two values are equal.
                    position = new float[] { -0.4f, 0.0f, 0.2f };
                    // Operators 1 and 2 are the only ones whose fourth envelope value is negative;
                    // every envelope in this list has 0 as its third value.
                    envelope = new float[] { 0.005f, 5.0f, 0.0f, -0.005f };
                    vibrato = new float[] { 8f, -0.3f, 0.5f, 1.2f };
                }},
                new Operator() {{
                    sampleStart = 500;
                    sampleEnd = 599;
                    rootNote = 24;
                    volume = 0.25f;
                    position = new float[] { 0.4f, 0.0f, 0.2f };
                    envelope = new float[] { 0.01f, 0.3f, 0.0f, -0.02f };
                }},
                new Operator() {{
                    sampleStart = 700;
                    sampleEnd = 799;
                    rootNote = 24;
                    volume = 1.0f;
                    // Operator 3 has the highest volume, 1.0, and sets no position array, so its
                    // position keeps Operator's own value.
                    envelope = new float[] { 0.01f, 6.0f, 0.0f, 0.01f };
                }},
                new Operator() {{
                    // Operators 4, 5 and 6 are the ones named by operatorIndex in modulators 38,
                    // 39 and 40 (as 6, 5 and 4, in that order), and they share the widest sample
                    // range, 1000 to 20000.
                    sampleStart = 1000;
                    sampleEnd = 20000;
                    rootNote = 100;
                    volume = 0.9f;
                    // Operators 4 and 5 use 1.0 as the third position value, where operators 1, 2
                    // and 6 use 0.2.
                    position = new float[] { -0.1f, 0.0f, 1.0f };
                    envelope = new float[] { 0.01f, 0.3f, 0.0f, 0.3f };
                }},
                new Operator() {{
                    sampleStart = 1000;
                    sampleEnd = 20000;
                    rootNote = 20;
                    volume = 0.9f;
                    position = new float[] { -0.3f, 0.0f, 1.0f };
                    // In operators 4, 5 and 6 the second and fourth envelope values are equal:
                    // 0.3, 0.09 and 0.25.
                    envelope = new float[] { 0.01f, 0.09f, 0.0f, 0.09f };
                }},
                new Operator() {{
                    sampleStart = 1000;
                    sampleEnd = 20000;
                    rootNote = 165;
                    volume = 0.5f;
                    position = new float[] { 0.0f, 0.0f, 0.2f };
                    envelope = new float[] { 0.01f, 0.25f, 0.0f, 0.25f };
                }}
            };

            // Each table is a list of one-element int arrays. Tables 0 to 3 and 5 to 9 hold 32
            // entries, table 4 holds 2 and table 10 holds 16. Every value lies between 0 and 40,
            // the same range as the indices of the modulators below. Outside tables 4 and 5, every
            // odd position holds 0; in those two it holds 27.
            data.tables = new int [][][] {
                {
                    {1},{0},{1},{0},{2},{0},{0},{0},{3},{0},{0},{0},{0},{0},{0},{0},{4},{0},{5},{0},{4},{0},{6},{0},{7},{0},{0},{0},{8},{0},{0},{0}
                },
                {
                    {5},{0},{9},{0},{5},{0},{4},{0},{5},{0},{4},{0},{10},{0},{1},{0},{10},{0},{4},{0},{10},{0},{1},{0},{11},{0},{0},{0},{0},{0},{0},{0}
                },
                {
                    {12},{0},{5},{0},{9},{0},{13},{0},{0},{0},{0},{0},{0},{0},{0},{0},{14},{0},{5},{0},{15},{0},{16},{0},{0},{0},{17},{0},{15},{0},{18},{0}
                },
                {
                    {19},{0},{20},{0},{17},{0},{5},{0},{21},{0},{5},{0},{22},{0},{9},{0},{23},{0},{4},{0},{1},{0},{24},{0},{25},{0},{0},{0},{0},{0},{0},{0}
                },
                {
                    {26},{27}
                },
                {
                    {28},{27},{28},{27},{28},{27},{28},{27},{28},{27},{28},{27},{28},{27},{28},{27},{29},{27},{29},{27},{29},{27},{29},{27},{29},{27},{29},{27},{29},{27},{29},{27}
                },
                {
                    {30},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{31},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0}
                },
                {
                    {32},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{33},{0},{0},{0},{31},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0}
                },
                {
                    {34},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{35},{0},{0},{0},{36},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0}
                },
                {
                    {37},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{31},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0}
                },
                {
                    {38},{0},{0},{0},{0},{0},{39},{0},{40},{0},{0},{0},{0},{0},{39},{0}
                }
            };

            // Entries 30 to 37 use negative delays, and only entries 38 to 40 set operatorIndex.
            // Entries 0 and 26 to 29 set delay alone, so gain, pitchCurve and pitchSteps there keep
            // Modulator's own values. Only entries 7 and 11 set pitchCurve, with 4 and 8 values.
            // Only entries 14, 19, 21, 23 and 25 set pitchSteps, with two values each except entry
            // 25, which has three.
            data.modulators = new Modulator[] {
                new Modulator() {{
                    delay = 0;
                }},
                new Modulator() {{
                    delay = 15;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 17;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = 18;
                    gain = 8f;
                }},
                new Modulator() {{
                    delay = 18;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 22;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 30;
                    gain = 2f;
                }},
                new Modulator() {{
                    // Entry 7's curve is 1.0 only at position 1, while entry 11's curve below is
                    // 1.0 at positions 1 and 3 and 0 at the rest of its eight values.
                    delay = 29;
                    gain = 4f;
                    pitchCurve = new float[] { 0.0f, 1.0f, 0.0f, 0.0f };
                }},
                new Modulator() {{
                    delay = 22;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = 23;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 17;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 17;
                    gain = 8f;
                    pitchCurve = new float[] { 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f };
                }},
                new Modulator() {{
                    delay = 20;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 27;
                    gain = 10f;
                }},
                new Modulator() {{
                    delay = 21;
                    gain = 2f;
                    pitchSteps = new float[] { 0.0f, 3.0f };
                }},
                new Modulator() {{
                    delay = 24;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 27;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = 26;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 25;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 26;
                    gain = 2f;
                    pitchSteps = new float[] { 0.0f, 3.0f };
                }},
                new Modulator() {{
                    delay = 29;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 23;
                    gain = 2f;
                    pitchSteps = new float[] { 0.0f, 4.0f };
                }},
                new Modulator() {{
                    delay = 21;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 22;
                    gain = 2f;
                    pitchSteps = new float[] { 0.0f, 4.0f };
                }},
                new Modulator() {{
                    delay = 11;
                    gain = 2f;
                }},
                new Modulator() {{
                    delay = 10;
                    gain = 8f;
                    // This is the only three-value step list, and it goes back to 0 after 1.0. Its
                    // gain of 8 is also higher than that of the other four entries with steps,
                    // which all use 2.
                    pitchSteps = new float[] { 0.0f, 1.0f, 0.0f };
                }},
                new Modulator() {{
                    delay = 10;
                }},
                new Modulator() {{
                    delay = 15;
                }},
                new Modulator() {{
                    delay = 8;
                }},
                new Modulator() {{
                    delay = 9;
                }},
                new Modulator() {{
                    // Negative delays run from -14 at entry 31 up to -2 at entries 35 and 37.
                    // Gains in this group are 4, 12 or 16, and 16 is the largest gain of all the
                    // modulators. Entry 31 is the value at position 16 of tables 6, 7 and 9.
                    delay = -9;
                    gain = 16f;
                }},
                new Modulator() {{
                    delay = -14;
                    gain = 16f;
                }},
                new Modulator() {{
                    delay = -9;
                    gain = 12f;
                }},
                new Modulator() {{
                    delay = -7;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = -4;
                    gain = 12f;
                }},
                new Modulator() {{
                    delay = -2;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = -7;
                    gain = 16f;
                }},
                new Modulator() {{
                    delay = -2;
                    gain = 16f;
                }},
                new Modulator() {{
                    // Entries 38 to 40 all have delay 0 and gain 4. Their indices appear only in
                    // table 10: 38 at position 0, 39 at positions 6 and 14, and 40 at position 8.
                    delay = 0;
                    operatorIndex = 6;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = 0;
                    operatorIndex = 5;
                    gain = 4f;
                }},
                new Modulator() {{
                    delay = 0;
                    operatorIndex = 4;
                    gain = 4f;
                }}
            };

            // Note tables across all sections run from 0 to 10, and tables above holds exactly 11
            // entries, indices 0 to 10. Every section has four notes with operators 1, 2, 3 and 0
            // in that order, ends on table 10 and sets repeat to 32.
            data.sections = new Section[] {
                new Section() {{
                    // Section n takes table n for its first note, so sections 0 to 3 start on
                    // tables 0 to 3.
                    steps = new Note[] {
                        new Note() {{
                            table = 0;
                            operatorIndex = 1;
                        }},
                        new Note() {{
                            // The second note uses table 4 in sections 0, 1 and 3, and table 5
                            // only in section 2.
                            table = 4;
                            operatorIndex = 2;
                        }},
                        new Note() {{
                            table = 6;
                            // The third note moves through tables 6, 7, 8 and 9 across the four
                            // sections, one table for each section.
                            operatorIndex = 3;
                        }},
                        new Note() {{
                            table = 10;
                            operatorIndex = 0;
                        }}
                    };
                    // 32 equals the length of tables 0 to 3 and 5 to 9. Tables 4 and 10 hold 2 and
                    // 16 entries, and 32 is a whole multiple of both.
                    repeat = 32;
                }},
                new Section() {{
                    steps = new Note[] {
                        new Note() {{
                            table = 1;
                            operatorIndex = 1;
                        }},
                        new Note() {{
                            table = 4;
                            operatorIndex = 2;
                        }},
                        new Note() {{
                            table = 7;
                            operatorIndex = 3;
                        }},
                        new Note() {{
                            table = 10;
                            operatorIndex = 0;
                        }}
                    };
                    repeat = 32;
                }},
                new Section() {{
                    steps = new Note[] {
                        new Note() {{
                            table = 2;
                            operatorIndex = 1;
                        }},
                        new Note() {{
                            // This is the only section whose second note uses table 5 rather than
                            // table 4.
                            table = 5;
                            operatorIndex = 2;
                        }},
                        new Note() {{
                            table = 8;
                            operatorIndex = 3;
                        }},
                        new Note() {{
                            table = 10;
                            operatorIndex = 0;
                        }}
                    };
                    repeat = 32;
                }},
                new Section() {{
                    steps = new Note[] {
                        new Note() {{
                            table = 3;
                            operatorIndex = 1;
                        }},
                        new Note() {{
                            table = 4;
                            operatorIndex = 2;
                        }},
                        new Note() {{
                            table = 9;
                            operatorIndex = 3;
                        }},
                        new Note() {{
                            table = 10;
                            operatorIndex = 0;
                        }}
                    };
                    repeat = 32;
                }}
            };

            // The Playback starts inactive at section 0, step 0, with the same bpm as info.
            data.state = new Playback() {{
                active = false;
                bpm = 600;
                section = 0;
                step = 0;

                // stepLength and nextStepFrame both start at 0, and nothing in this class assigns
                // them again.
                stepLength = 0;
                nextStepFrame = 0;
            }};
        }
    }

    /**
     * Returns the very object held in the public data field, not a copy, so a change made through
     * either one shows in both.
     */
    public Patch getData() {
        return data;
    }
}
