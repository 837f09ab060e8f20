// Stand-in for the ad SDK's size value: a width and a height, compared by value.
package sizing;

public final class SizeSpec {
    private final int width;
    private final int height;

    public SizeSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SizeSpec && ((SizeSpec) other).width == width && ((SizeSpec) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
