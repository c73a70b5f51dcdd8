package shape;

/**
 * Names one icon shape of a shape pack: its name and its clip type (1 crop, 2 round,
 * 3 squircle).
 */
public final class ShapeKey {
    public final String name;
    public final int type;

    public ShapeKey(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
