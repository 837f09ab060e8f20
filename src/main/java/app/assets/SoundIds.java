package app.assets;

import com.quatetra.pizzasnake.R;

/**
 * The raw sounds that SoundManager loads under keys 1 to 9.
 */
public class SoundIds {
    public static final int first = R.raw.round_end;
    public static final int second = R.raw.bounce;
    public static final int third = R.raw.eat;
    public static final int fourth = R.raw.star_hit_1;
    public static final int fifth = R.raw.star_hit_2;
    public static final int sixth = R.raw.star_hit_3;
    public static final int seventh = R.raw.star_hit_4;
    public static final int eighth = R.raw.special;
    public static final int ninth = R.raw.menu_move;
}
