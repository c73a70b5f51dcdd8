package geometry;

/** Thrown when a MotionPath cannot be triangulated, e.g. with fewer than three points. */
public class PathException extends Exception {
    public PathException(String message) {
        super(message);
    }
}
