package audio;

/**
 * table selects a table, and a nonzero operatorIndex selects an operator.
 */
public class Note {

    public int table = 0;
    public int operatorIndex = 0;

}
