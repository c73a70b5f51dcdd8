/*
 * Holds the outline of each decimal digit as thirteen x,y points, 26 floats: a start point
 * followed by four cubic Bézier segments of three points each. DigitTransition reads two glyphs
 * through ALL and blends their arrays index by index, and ClockEffect adds each digit's column
 * offset to every x value before stroking the path. Because points are paired by position, every
 * glyph must keep the same count and segment layout, or a morph would mix unrelated points.
 */
package digits;

/**
 Control points of the digit glyphs drawn by the clock effect.
 */
public enum DigitGlyph {
    /**
     * The last point lands near the start point, so the stroke almost closes into an oval.
     */
    DIGIT_0(new float[] {
        254f, 047f,
        159f, 084f,
        123f, 158f,
        131f, 258f,
        139f, 358f,
        167f, 445f,
        256f, 446f,
        345f, 447f,
        369f, 349f,
        369f, 275f,
        369f, 201f,
        365f, 081f,
        231f, 075f
    }),
    DIGIT_1(new float[] {
        138f, 180f,
        226f, 099f,
        230f, 058f,
        243f, 043f,
        256f, 028f,
        252f, 100f,
        253f, 167f,
        254f, 234f,
        254f, 194f,
        255f, 303f,
        256f, 412f,
        254f, 361f,
        255f, 424f
    }),
    DIGIT_2(new float[] {
        104f, 111f,
        152f, 055f,
        208f, 026f,
        271f, 050f,
        334f, 074f,
        360f, 159f,
        336f, 241f,
        312f, 323f,
        136f, 454f,
        120f, 405f,
        104f, 356f,
        327f, 393f,
        373f, 414f
    }),
    DIGIT_3(new float[] {
        096f, 132f,
        113f, 014f,
        267f, 017f,
        311f, 107f,
        355f, 197f,
        190f, 285f,
        182f, 250f,
        174f, 215f,
        396f, 273f,
        338f, 388f,
        280f, 503f,
        110f, 445f,
        093f, 391f
    }),
    /**
     * The y of -30 is the middle control point of the third segment, so it bends that curve toward
     * the top rather than marking a point the stroke passes through.
     */
    DIGIT_4(new float[] {
        374f, 244f,
        249f, 230f,
        192f, 234f,
        131f, 239f,
        070f, 244f,
        142f, 138f,
        192f, 084f,
        242f, 030f,
        283f, -30f,
        260f, 108f,
        237f, 246f,
        246f, 435f,
        247f, 438f
    }),
    DIGIT_5(new float[] {
        340f, 052f,
        226f, 042f,
        153f, 044f,
        144f, 061f,
        135f, 078f,
        145f, 203f,
        152f, 223f,
        159f, 243f,
        351f, 165f,
        361f, 302f,
        371f, 439f,
        262f, 452f,
        147f, 409f
    }),
    DIGIT_6(new float[] {
        301f, 026f,
        191f, 104f,
        160f, 224f,
        149f, 296f,
        138f, 368f,
        163f, 451f,
        242f, 458f,
        321f, 465f,
        367f, 402f,
        348f, 321f,
        329f, 240f,
        220f, 243f,
        168f, 285f
    }),
    DIGIT_7(new float[] {
        108f, 052f,
        168f, 034f,
        245f, 042f,
        312f, 038f,
        379f, 034f,
        305f, 145f,
        294f, 166f,
        283f, 187f,
        243f, 267f,
        231f, 295f,
        219f, 323f,
        200f, 388f,
        198f, 452f
    }),
    /**
     * Start and end both sit near the centre, so the four segments trace the upper and lower loops
     * out from the middle.
     */
    DIGIT_8(new float[] {
        243f, 242f,
        336f, 184f,
        353f, 052f,
        240f, 043f,
        127f, 034f,
        143f, 215f,
        225f, 247f,
        307f, 279f,
        403f, 427f,
        248f, 432f,
        093f, 437f,
        124f, 304f,
        217f, 255f
    }),
    DIGIT_9(new float[] {
        322f, 105f,
        323f, 006f,
        171f, 033f,
        151f, 085f,
        131f, 137f,
        161f, 184f,
        219f, 190f,
        277f, 196f,
        346f, 149f,
        322f, 122f,
        298f, 095f,
        297f, 365f,
        297f, 448f
    });

    /** Array of all digit glyphs, indexed by digit. */
    public static final DigitGlyph[] ALL = new DigitGlyph[]{
        DIGIT_0,
        DIGIT_1,
        DIGIT_2,
        DIGIT_3,
        DIGIT_4,
        DIGIT_5,
        DIGIT_6,
        DIGIT_7,
        DIGIT_8,
        DIGIT_9
    };

    /** Point coordinates of the glyph: a start point followed by four cubic segments. */
    public final float[] points;

    /**
     * The array is kept as given, not copied, so each DigitTransition reads this same instance
     * through ALL.
     */
    DigitGlyph(final float[] points) {
        this.points = points;
    }
}
