package audio;

/**
 * note selects a table, and a nonzero duration selects an operator.
 */
public class Note {

    public int note = 0;
    public int duration = 0;

}
