package edge;

import android.graphics.Rect;

/**
 * The four edges of the crop window. Each holds its coordinate (x for LEFT and RIGHT, y for TOP
 * and BOTTOM) for the whole process, and the crop handles move them inside the image rect.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /** The window never gets narrower or shorter than this. */
    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public float getValue() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /** Moves the edge by the given distance. */
    public void setValue(float distance) {
        coordinate += distance;
    }

    /** Moves the edge to the touch point, snapping to the image edge within snapRadius. */
    public void adjust(Rect imageRect, float x, float y, float snapRadius, float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = x - imageRect.left < snapRadius ? imageRect.left
                        : Math.max(imageRect.left, Math.min(x, RIGHT.coordinate - MIN_CROP_LENGTH_PX));
                break;
            case TOP:
                coordinate = y - imageRect.top < snapRadius ? imageRect.top
                        : Math.max(imageRect.top, Math.min(y, BOTTOM.coordinate - MIN_CROP_LENGTH_PX));
                break;
            case RIGHT:
                coordinate = imageRect.right - x < snapRadius ? imageRect.right
                        : Math.min(imageRect.right, Math.max(x, LEFT.coordinate + MIN_CROP_LENGTH_PX));
                break;
            default:
                coordinate = imageRect.bottom - y < snapRadius ? imageRect.bottom
                        : Math.min(imageRect.bottom, Math.max(y, TOP.coordinate + MIN_CROP_LENGTH_PX));
                break;
        }
    }

    /** Sets this edge so that width over height of the window equals aspectRatio. */
    public void applyScale(float aspectRatio) {
        float left = LEFT.coordinate;
        float top = TOP.coordinate;
        float right = RIGHT.coordinate;
        float bottom = BOTTOM.coordinate;
        switch (this) {
            case LEFT:
                coordinate = right - (bottom - top) * aspectRatio;
                break;
            case TOP:
                coordinate = bottom - (right - left) / aspectRatio;
                break;
            case RIGHT:
                coordinate = left + (bottom - top) * aspectRatio;
                break;
            default:
                coordinate = top + (right - left) / aspectRatio;
                break;
        }
    }

    /** True when the edge is closer than margin to the image edge on its side (or past it). */
    public boolean isNear(Rect imageRect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - imageRect.left < margin;
            case TOP:
                return coordinate - imageRect.top < margin;
            case RIGHT:
                return imageRect.right - coordinate < margin;
            default:
                return imageRect.bottom - coordinate < margin;
        }
    }

    /** Moves the edge onto the image edge on its side and returns how far it moved. */
    public float getRectValue(Rect imageRect) {
        float old = coordinate;
        switch (this) {
            case LEFT:
                coordinate = imageRect.left;
                break;
            case TOP:
                coordinate = imageRect.top;
                break;
            case RIGHT:
                coordinate = imageRect.right;
                break;
            default:
                coordinate = imageRect.bottom;
                break;
        }
        return coordinate - old;
    }

    /**
     * True when snapping the given edge to the image (its opposite edge moving the other way) and
     * then setting this edge for the aspect ratio would leave the window outside the image.
     */
    public boolean isBlocked(Edge edge, Rect imageRect, float aspectRatio) {
        float left = LEFT.coordinate;
        float top = TOP.coordinate;
        float right = RIGHT.coordinate;
        float bottom = BOTTOM.coordinate;
        switch (edge) {
            case LEFT: {
                float offset = imageRect.left - left;
                left += offset;
                right -= offset;
                break;
            }
            case TOP: {
                float offset = imageRect.top - top;
                top += offset;
                bottom -= offset;
                break;
            }
            case RIGHT: {
                float offset = imageRect.right - right;
                right += offset;
                left -= offset;
                break;
            }
            default: {
                float offset = imageRect.bottom - bottom;
                bottom += offset;
                top -= offset;
                break;
            }
        }
        switch (this) {
            case LEFT:
                left = right - (bottom - top) * aspectRatio;
                break;
            case TOP:
                top = bottom - (right - left) / aspectRatio;
                break;
            case RIGHT:
                right = left + (bottom - top) * aspectRatio;
                break;
            default:
                bottom = top + (right - left) / aspectRatio;
                break;
        }
        return top < imageRect.top || left < imageRect.left || bottom > imageRect.bottom
                || right > imageRect.right;
    }
}
