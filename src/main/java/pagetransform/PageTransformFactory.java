/*
 * Process-wide holder that builds page transformers from integer type codes and caches one per
 * code. It also supplies shared helpers the transformers call: the camera distance, read once from
 * resources, and a Camera-based offset for rotated pages. getInstance creates the single instance
 * lazily and can empty the cache. createTransform checks the cache, builds a transformer on a miss
 * and stores it. The Matrix, Camera and point buffer are reused by every getRotatedOffset call
 * rather than allocated each time.
 */
package pagetransform;

import android.graphics.Camera;
import android.graphics.Matrix;

import com.model.creative.launcher.LauncherApplication;

import java.util.HashMap;

public final class PageTransformFactory {
    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static PageTransformFactory instance;
    private final Matrix matrix = new Matrix();
    private final Camera camera = new Camera();
    private final float[] pointBuffer = new float[2];
    /**
     * Keyed by type code. Only codes that produced a transformer are stored.
     */
    private HashMap<Integer, PageTransformer> transforms;
    private int cameraDistance;

    private PageTransformFactory() {
        // camera distance factor from resources
        this.cameraDistance = (LauncherApplication.getContext().getResources()).getInteger(2131427351);
        this.transforms = new HashMap<>(1);
    }

    /**
     * Passing true empties the cache, so later createTransform calls build new objects. On the
     * very first call the flag adds nothing, because the new cache is already empty.
     */
    public static PageTransformFactory getInstance(boolean clearCache) {

        if (instance == null) {
            instance = new PageTransformFactory();
        } else if (clearCache) {
            instance.transforms.clear();
        }

        return instance;
    }

    public final int getCameraDistance() {
        return this.cameraDistance;
    }

    public final PageTransformer createTransform(int type) {
        HashMap<Integer, PageTransformer> cache = this.transforms;
        PageTransformer transform;
        if (cache != null) {
            transform = cache.get(type);
        } else {
            transform = null;
        }

        if (transform != null) {
            return transform;

        } else {
            // An unmapped code, such as 4106, leaves transform null. It is then neither cached nor
            // usable, so callers must handle a null result.
            switch(type) {
                case 4096:
                    transform = new NonePageTransform();
                    break;
                case 4097:
                    transform = new ZoomPageTransform(1);
                    break;
                case 4098:
                    transform = new DirectionalRotatePageTransform();
                    break;
                case 4099:
                    transform = new PageScaleTransformer(true);
                    break;
                case 4100:
                    transform = new PageScaleTransformer(false);
                    break;
                case 4101:
                    // Pairs of codes choose the two variants of one class; for example, 4101 and
                    // 4102 are the two Accordion directions.
                    transform = new AccordionPageTransform(true);
                    break;
                case 4102:
                    transform = new AccordionPageTransform(false);
                    break;
                case 4103:
                    transform = new TiltPageTransform(true);
                    break;
                case 4104:
                    transform = new TiltPageTransform(false);
                    break;
                case 4105:
                    transform = new FlipPageTransform(true);
                    break;
                case 4112:
                    transform = new FlipPageTransform(false);
                    break;
                case 4113:
                    transform = new SpinPageTransform();
                    break;
                case 4114:
                    transform = new DepthPageTransform();
                    break;
                case 4115:
                    transform = new InterpolatedPageTransform();
                    break;
                case 4116:
                    transform = new ZoomPageTransform(0);
                    break;
                case 4117:
                    transform = new ScaleCurrentPageTransform();
                    break;
                case 4118:
                    transform = new ScaleNeighborPageTransform();
                    break;
                case 4119:
                    transform = new CellBackgroundPageTransform();
                    break;
                default:
                    break;
            }
            if (transform != null) {
                HashMap<Integer, PageTransformer> cacheToFill = this.transforms;
                if (cacheToFill != null) {
                    cacheToFill.put(type, transform);
                }
            }

            return transform;
        }
    }

    /**
     * Rotates a width-by-height rectangle about its center by |degrees| using the Camera. It then
     * maps the bottom-right corner and returns how far that corner's x moved toward the left,
     * given the sign of degrees. So 12.5 and -12.5 give the same amount with opposite signs.
     */
    public final float getRotatedOffset(float degrees, int width, int height) {
        Matrix matrix = this.matrix;
        matrix.reset();
        // save and restore keep Camera rotations from adding up across calls.
        this.camera.save();
        this.camera.rotateY(Math.abs(degrees));
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Together with the postTranslate, this applies the rotation about the rectangle's center
        // rather than its top-left corner.
        matrix.preTranslate((float)(-width) * 0.5F, (float)(-height) * 0.5F);
        float widthF = (float)width;
        float heightF = (float)height;
        matrix.postTranslate(widthF * 0.5F, heightF * 0.5F);
        float[] points = this.pointBuffer;
        points[0] = widthF;
        points[1] = heightF;
        matrix.mapPoints(points);
        float sign;
        // Zero degrees takes the negative sign, but the offset is then 0 anyway.
        if (degrees > 0.0F) {
            sign = 1.0F;
        } else {
            sign = -1.0F;
        }

        return (widthF - points[0]) * sign;
    }
}
