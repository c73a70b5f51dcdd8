/*
 * Plain holder for one control point: start and end positions in image pixels and a fixed flag
 * read from the point data.
 */
package live.cyvoto;

public final class KeyPoint
{
    public boolean fixed;
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public KeyPoint()
    {
    }

    public KeyPoint(float startX, float startY, float endX, float endY)
    {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
