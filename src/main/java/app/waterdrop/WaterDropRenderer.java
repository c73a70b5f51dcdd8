/*
 * Simulates a drop outline as a closed ring of pointCount vertices and paints an image onto it.
 * loadItem decodes the image and allocates the vertex arrays. onSizeChanged then scales the image
 * and lays the vertices on a circle at the view center. Each drawCanvas advances the simulation
 * several steps before drawing. Accelerometer readings from onSensorChanged set the gravity used
 * in each step, and onTouchEvent leaves a pending touch that the next frame consumes; within a
 * step, segment relaxation, area restoration, wall clamping and touch pushing run in that order.
 */
package app.waterdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import app.effect.BaseEffect;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.blooba.WaterDropItem;

/**
 * Soft-body water drop simulated with Verlet integration and drawn as bitmap slices.
 * Simulation coordinates are a tenth of view pixels.
 */
public final class WaterDropRenderer extends BaseEffect implements
        SensorEventListener {
    private double[] pointsX;
    private double[] pointsY;
    /**
     * Positions from the step before; the gap to pointsX/pointsY is the implied velocity, and
     * copying current into previous zeroes it.
     */
    private double[] prevX;
    private double[] prevY;
    /**
     * Signed area of the circle laid out by onSizeChanged; the area correction drives the outline
     * back toward it.
     */
    private double restArea;
    /**
     * Rest length of every segment, the chord between the first two vertices of that circle.
     */
    private double segmentLength;
    private int width;
    private int height;
    private int radius;
    /**
     * Simulation steps per frame, set to 4 by loadItem.
     */
    private int iterations;
    private int pointCount;
    /**
     * Accelerometer axes; gravityY starts at 9.8 so the drop falls before the first reading
     * arrives.
     */
    private float gravityY = 9.8f;
    /**
     * Pending touch in simulation units, set by onTouchEvent and cleared in the first step of the
     * next frame.
     */
    private float[] touchPoint;
    private float stiffness;
    private float gravityX = 0.0f;
    private BitmapHolder bitmapHolder;
    private Context context;
    private WaterDropItem item;
    private SensorManager sensorManager;
    private Sensor sensor;
    private boolean sensorRegistered;

    /**
     * Runs iterations simulation steps, then draws the image as triangular slices fanned from the
     * vertex centroid. Without a bitmap the simulation still advances but nothing is drawn;
     * loadItem and onSizeChanged must have run first, since the arrays and rest values come from
     * them.
     */
    @Override
    public final void drawCanvas(Canvas canvas) {
        for (int i = 0; i < this.iterations; i++) {
            // Gravity is scaled by 0.01 per step and x is negated, so a gravityY of 9.8 adds 0.098
            // units per step to the y displacement.
            double accelX = (double) (-this.gravityX);
            accelX *= 0.010000000000000002d;
            double accelY = (double) this.gravityY;
            accelY *= 0.010000000000000002d;
            int j = 0;
            while (true) {
                int count = this.pointCount;
                if (j >= count) {
                    break;
                }
                double x = this.pointsX[j];
                double y = this.pointsY[j];
                // Verlet step: new = 2 * current - previous + acceleration, so velocity carries
                // over without being stored.
                this.pointsX[j] = ((x * 2.0d) - this.prevX[j]) + accelX;
                this.pointsY[j] = ((this.pointsY[j] * 2.0d) - this.prevY[j]) + accelY;
                this.prevX[j] = x;
                this.prevY[j] = y;
                j++;
            }
            // Segments are relaxed first, so the normals and area below are measured on the
            // relaxed outline.
            satisfyEdges();
            double[] edgeX = new double[this.pointCount];
            double[] edgeY = new double[this.pointCount];
            double totalLen = 0.0d;
            int edge = 0;
            while (edge < this.pointCount) {
                int nextJ = edge == this.pointCount - 1 ? 0 : edge + 1;
                double deltaX = this.pointsX[nextJ] - this.pointsX[edge];
                double deltaY = this.pointsY[nextJ] - this.pointsY[edge];
                double len = Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
                // A near-zero segment gets length 1 so the normal division stays finite.
                if (len < 9.999999747378752E-5d) {
                    len = 1.0d;
                }
                // (dy, -dx) / len is the unit normal; with the sin/cos vertex order from
                // onSizeChanged it points inward.
                edgeX[edge] = deltaY / len;
                edgeY[edge] = (-deltaX) / len;
                totalLen += len;
                edge++;
            }
            // Push vertices along the edge normals to restore the initial area.
            double correctionFactor = (((this.restArea - computeArea()) * 0.5d) / totalLen) * 1.0d;
            for (int seg = 0; seg < this.pointCount; seg++) {
                int nextJ2 = seg == this.pointCount - 1 ? 0 : seg + 1;
                // Each vertex moves by the sum of the normals of the two segments that meet at it.
                this.pointsX[nextJ2] = this.pointsX[nextJ2] + ((edgeX[seg] + edgeX[nextJ2]) * correctionFactor);
                this.pointsY[nextJ2] = this.pointsY[nextJ2] + ((edgeY[seg] + edgeY[nextJ2]) * correctionFactor);
            }
            // Vertices beyond the view bounds (width/10 by height/10 units, 108 for a width of
            // 1080) are clamped, and the velocity along that wall is zeroed, which acts as
            // friction against it.
            for (int vertex = 0; vertex < this.pointCount; vertex++) {
                double x2 = this.pointsX[vertex];
                if (x2 < 0.0d) {
                    this.pointsX[vertex] = 0.0d;
                    this.prevY[vertex] = this.pointsY[vertex];
                } else {
                    if (x2 > (((float) this.width) * 1.0f) / 10.0f) {
                        this.pointsX[vertex] = (double) (this.width / 10);
                        this.prevY[vertex] = this.pointsY[vertex];
                    }
                }
                double y2 = this.pointsY[vertex];
                if (y2 < 0.0d) {
                    this.pointsY[vertex] = 0.0d;
                    this.prevX[vertex] = this.pointsX[vertex];
                } else {
                    if (y2 > (((float) this.height) * 1.0f) / 10.0f) {
                        this.pointsY[vertex] = (double) (this.height / 10);
                        this.prevX[vertex] = this.pointsX[vertex];
                    }
                }
            }
            if (this.touchPoint != null) {
                // A touch the drop has moved over gets a y of 1000 units, out of reach of every
                // clamped vertex while the view is under 9900 pixels high.
                if (isInsidePolygon(this.touchPoint)) {
                    this.touchPoint[1] = 1000.0f;
                }
                float x3 = this.touchPoint[0];
                float y3 = this.touchPoint[1];
                // Vertices within the touch radius are pushed out to it.
                for (int vertex = 0; vertex < this.pointCount; vertex++) {
                    double dx2 = (double) x3;
                    double dx3 = dx2 - this.pointsX[vertex];
                    double dy2 = (double) y3;
                    double dy3 = dy2 - this.pointsY[vertex];
                    double distSq2 = (dy3 * dy3) + (dx3 * dx3);
                    // Skips vertices farther than 10 units, and ones on the touch to avoid
                    // dividing by zero. push = 10/dist - 1 lands a vertex exactly 10 units away:
                    // at dist 4, push is 1.5 and the vertex moves 6 units further from the touch.
                    if (!(distSq2 > 100.0d) && !(distSq2 < 9.99999905104687E-9d)) {
                        double dist = Math.sqrt(distSq2);
                        double push = (10.0d / dist) - 1.0d;
                        this.pointsX[vertex] = this.pointsX[vertex] - (dx3 * push);
                        this.pointsY[vertex] = this.pointsY[vertex] - (dy3 * push);
                    }
                }
                // Clearing here means only the first step of a frame applies the touch.
                this.touchPoint = null;
            }
        }
        // The centroid, scaled by 10 to view pixels, is the shared apex of every slice.
        double cx = 0.0d;
        double cy = 0.0d;
        for (int vertex = 0; vertex < this.pointCount; vertex++) {
            cx += this.pointsX[vertex];
            cy += this.pointsY[vertex];
        }
        double cx2 = (cx / ((double) this.pointCount)) * 1.0d * 10.0d;
        double cy2 = (cy / ((double) this.pointCount)) * 1.0d * 10.0d;
        double[] center = {cx2, cy2};
        Bitmap bitmap = null;
        if (this.bitmapHolder != null) {
            bitmap = this.bitmapHolder.getBitmap();
        }
        // With an even pointCount the slices use every other vertex: with 16 points there are 8
        // slices, slice 3 spans vertices 6 and 8, and the last slice wraps from 14 to 0.
        int half = this.pointCount / 2;
        for (int slice = 0; slice < half; slice++) {
            int idx1 = (slice * this.pointCount) / half;
            int idx2 = ((slice + 1) * this.pointCount) / half;
            if (idx2 == this.pointCount) {
                idx2 = 0;
            }
            double tx0 = this.pointsX[idx1] * ((double) 10);
            double ty0 = this.pointsY[idx1] * ((double) 10);
            double tx1 = this.pointsX[idx2] * ((double) 10);
            double ty1 = this.pointsY[idx2] * ((double) 10);
            // Rim angles follow the same sin-for-x, cos-for-y layout as onSizeChanged, so each
            // outline vertex maps to the image point at its angle on the circle of radius centered
            // at (radius, radius).
            double angle0 = (((double) slice) * 1.0d) / ((double) half) * 6.283185307179586d;
            double angle1 = ((1.0d + (((double) slice) * 1.0d)) / ((double) half)) * 6.283185307179586d;
            double[] uv0 = {(Math.sin(angle0) * this.radius) + this.radius, (Math.cos(angle0) * this.radius) + this.radius};
            double[] uv1 = {(Math.sin(angle1) * this.radius) + this.radius, (Math.cos(angle1) * this.radius) + this.radius};
            if (bitmap != null) {
                // Affine map from the bitmap triangle (center, two rim points) onto the drop triangle.
                double[] src = {this.radius, this.radius, uv0[0], uv0[1], uv1[0], uv1[1]};
                double[] dst = {center[0], center[1], tx0, ty0, tx1, ty1};
                // The affine transform is solved by Cramer's rule: det is the determinant of the
                // source triangle in homogeneous form, and m0 to m5 are the numerators of the six
                // affine entries, in the row order Matrix.setValues expects.
                double det = src[2] * src[5] + (src[1] * src[4] + src[0] * src[3]) - src[3] * src[4] - src[1] * src[2] - src[0] * src[5];
                double m0 = dst[2] * src[5] + (src[1] * dst[4] + dst[0] * src[3]) - src[3] * dst[4] - src[1] * dst[2] - dst[0] * src[5];
                double m1 = src[2] * dst[4] + (dst[0] * src[4] + src[0] * dst[2]) - dst[2] * src[4] - dst[0] * src[2] - src[0] * dst[4];
                double m2 = dst[0] * src[2] * src[5] + (src[1] * dst[2] * src[4] + src[0] * src[3] * dst[4]) - dst[0] * src[3] * src[4] - src[1] * src[2] * dst[4] - src[0] * dst[2] * src[5];
                double m3 = dst[3] * src[5] + (src[1] * dst[5] + dst[1] * src[3]) - src[3] * dst[5] - src[1] * dst[3] - dst[1] * src[5];
                double m4 = src[2] * dst[5] + (dst[1] * src[4] + src[0] * dst[3]) - dst[3] * src[4] - src[2] * dst[1] - src[0] * dst[5];
                double m5 = src[2] * dst[1] * src[5] + (src[1] * dst[3] * src[4] + src[0] * src[3] * dst[5]) - dst[1] * src[3] * src[4] - src[1] * src[2] * dst[5] - src[0] * dst[3] * src[5];
                // save and restore keep each slice's clip from narrowing the clip of the next.
                canvas.save();
                this.path.reset();
                this.path.moveTo((float) dst[0], (float) dst[1]);
                // The clip triangle reaches twice as far from the center as the outline points.
                this.path.lineTo((float) (dst[2] - dst[0] + dst[2]), (float) (dst[3] - dst[1] + dst[3]));
                this.path.lineTo((float) (dst[4] - dst[0] + dst[4]), (float) (dst[5] - dst[1] + dst[5]));
                this.path.close();
                canvas.clipPath(this.path);
                this.matrix.reset();
                // The last row 0, 0, 1 keeps the transform affine, with no perspective.
                this.matrix.setValues(new float[]{(float) (m0 / det), (float) (m1 / det), (float) (m2 / det), (float) (m3 / det), (float) (m4 / det), (float) (m5 / det), 0.0f, 0.0f, 1.0f});
                canvas.drawBitmap(bitmap, this.matrix, null);
                canvas.restore();
            }
        }
    }

    @Override
    public final void initGl() {
    }

    /**
     * Stops sensor updates and drops the bitmap, context and item; drawCanvas afterwards still
     * steps the simulation but draws no image.
     */
    @Override
    public final void freeResources() {
        unregisterSensor();
        if (this.bitmapHolder != null) {
            this.bitmapHolder.releaseBitmap();
            this.bitmapHolder = null;
        }
        this.context = null;
        this.item = null;
    }

    /**
     * Converts raw screen coordinates to view-local ones by subtracting position, then to
     * simulation units: raw (640, 500) with the view at (100, 200) becomes (54, 30). Touches
     * inside the drop are ignored, and a later event replaces one not yet consumed.
     */
    @Override
    public final void onTouchEvent(MotionEvent event, int[] position) {
        float tx = ((float) (((double) event.getRawX()) * 1.0d)) - ((float) position[0]);
        float ty = ((float) (((double) event.getRawY()) * 1.0d)) - ((float) position[1]);
        float[] pointF = {(tx / 10.0f) * 1.0f, (ty / 10.0f) * 1.0f};
        if (!isInsidePolygon(pointF)) {
            this.touchPoint = pointF;
        }
    }

    /**
     * Rebuilds the drop only when the size changes, so repeated calls with one size keep the
     * current shape; it needs the arrays from loadItem and at least two points.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            // For a 1080 by 1920 view, rad is 432: the bitmap becomes 432 by 432 and radius is 216
            // pixels, 21.6 simulation units.
            int rad = (int) (((float) Math.min(this.width, this.height)) * 1.0f * 0.4f);
            if (this.bitmapHolder != null) {
                this.bitmapHolder.scaleBitmap(rad);
            }
            this.radius = rad / 2;
            // width/20 is the view center in simulation units, half of width/10.
            double centerX = (double) (this.width / 20);
            double centerY = (double) (this.height / 20);
            for (int j = 0; j < this.pointCount; j++) {
                double angle = ((((double) j) * 2.0d) * 3.141592653589793d) / ((double) this.pointCount) * 1.0d;
                this.pointsX[j] = ((Math.sin(angle) * this.radius) / 10.0d) + centerX;
                this.pointsY[j] = ((Math.cos(angle) * this.radius) / 10.0d) + centerY;
                // Previous equals current, so the drop starts at rest.
                this.prevX[j] = this.pointsX[j];
                this.prevY[j] = this.pointsY[j];
            }
            double dx = this.pointsX[1] - this.pointsX[0];
            double dy = this.pointsY[1] - this.pointsY[0];
            // Every segment of the regular polygon shares this chord length.
            this.segmentLength = Math.sqrt((dy * dy) + (dx * dx));
            this.restArea = computeArea();
            satisfyEdges();
        }
    }

    @Override
    public final void onStart() {
        registerSensor();
    }

    @Override
    public final void onStop() {
        unregisterSensor();
    }

    /**
     * Only a value of 1 keeps the accelerometer registered; any other value unregisters it.
     */
    @Override
    public final void onVisibilityChanged(int visibility) {
        if (visibility == 1) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    /**
     * Decodes the image from a resource or from a single file path; with any other path count the
     * holder is not replaced. Allocates zeroed vertex arrays and fixes stiffness at 0.9 and
     * iterations at 4, so onSizeChanged must follow before drawing, and only that method scales
     * the bitmap.
     */
    @Override
    public final void loadItem(LiveEffectItem item) {
        this.item = (WaterDropItem) item;
        if (this.item.usesResourceImage()) {
            this.bitmapHolder = new BitmapHolder(BitmapFactory.decodeResource(this.context.getResources(), this.item.getImageResId()));
        } else {
            String[] filepaths = this.item.getImagePaths();
            if (filepaths != null && filepaths.length == 1) {
                this.bitmapHolder = new BitmapHolder(BitmapFactory.decodeFile(filepaths[0]));
            }
        }
        int vtxCount = this.item.getPointCount();
        this.pointCount = vtxCount;
        this.stiffness = 0.9f;
        this.iterations = 4;
        this.pointsX = new double[vtxCount];
        this.pointsY = new double[vtxCount];
        this.prevX = new double[vtxCount];
        this.prevY = new double[vtxCount];
        registerSensor();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Only accelerometer events (type 1) are used; the x and y components become gravity and z
        // is ignored.
        if (event.sensor.getType() == 1) {
            float forceX = event.values[0];
            float forceY = event.values[1];
            this.gravityX = 1.0f * forceX;
            this.gravityY = 1.0f * forceY;
        }
    }

    /**
     * Looks up the default accelerometer; without one, registering and unregistering do nothing.
     */
    public WaterDropRenderer(Context context) {
        this.context = context;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager = manager;
        if (this.sensorManager != null) {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    /** Relaxes every outline segment towards its rest length. */
    private void satisfyEdges() {
        int next;
        double[] accX = new double[this.pointCount];
        double[] accY = new double[this.pointCount];
        for (int j = 0; j < this.pointCount; j++) {
            accX[j] = 0.0f * 1.0d;
            accY[j] = 0.0f * 1.0d;
        }
        // Five passes, each summing the corrections of all segments before applying them, so every
        // segment in a pass sees the same positions. stretch = 1 - rest/len moves both ends by
        // stiffness/2 of the excess: rest 2, len 4 and stiffness 0.9 move each end 0.9 units
        // inward, leaving length 2.2.
        for (int pass = 0; pass < 5; pass++) {
            for (int edge = 0; edge < this.pointCount; edge++) {
                if (edge == this.pointCount - 1) {
                    next = 0;
                } else {
                    next = edge + 1;
                }
                double deltaX = this.pointsX[next] - this.pointsX[edge];
                double deltaY = this.pointsY[next] - this.pointsY[edge];
                double len = Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
                // Keeps the division in stretch finite for coincident vertices.
                if (len < 9.999999747378752E-5d) {
                    len = 1.0d;
                }
                double stretch = 1.0d - (this.segmentLength / len);
                accX[edge] = accX[edge] + ((((double) this.stiffness) * 0.5d) * deltaX * stretch);
                accY[edge] = accY[edge] + ((((double) this.stiffness) * 0.5d) * deltaY * stretch);
                accX[next] = accX[next] - (((((double) this.stiffness) * 0.5d) * deltaX) * stretch);
                accY[next] = accY[next] - (((((double) this.stiffness) * 0.5d) * deltaY) * stretch);
            }
            for (int vertex = 0; vertex < this.pointCount; vertex++) {
                this.pointsX[vertex] = this.pointsX[vertex] + (accX[vertex] * 1.0d);
                this.pointsY[vertex] = this.pointsY[vertex] + (accY[vertex] * 1.0d);
                // Cleared for the next pass.
                accX[vertex] = 0.0f * 1.0d;
                accY[vertex] = 0.0f * 1.0d;
            }
        }
    }

    /** Signed polygon area (shoelace formula). */
    private double computeArea() {
        // Starts with the wrap-around term from the last vertex to the first and the loop adds the
        // rest, so pointCount must be at least 1.
        double area = (this.pointsX[this.pointCount - 1] * this.pointsY[0]) - (this.pointsX[0] * this.pointsY[this.pointCount - 1]) + 0.0d;
        for (int j = 0; j < this.pointCount - 1; j++) {
            int next = j + 1;
            area += (this.pointsX[j] * this.pointsY[next]) - (this.pointsX[next] * this.pointsY[j]);
        }
        return area * 0.5d;
    }

    /** Even-odd ray casting test against the drop outline. */
    private boolean isInsidePolygon(float[] point) {
        int prev = this.pointCount - 1;
        double x = (double) point[0];
        double y = (double) point[1];
        boolean res = false;
        for (int cur = 0; cur < this.pointCount; cur++) {
            // The half-open y test counts a vertex lying on the ray once and skips horizontal
            // edges, whose zero y difference would be the divisor; x < intersection counts
            // crossings to the right of the point.
            if (((this.pointsY[cur] <= y && y < this.pointsY[prev]) || (this.pointsY[prev] <= y && y < this.pointsY[cur])) && x < ((y - this.pointsY[cur]) * (this.pointsX[prev] - this.pointsX[cur]) / (this.pointsY[prev] - this.pointsY[cur])) + this.pointsX[cur]) {
                res = !res;
            }
            prev = cur;
        }
        return res;
    }

    /**
     * The flag keeps the listener from being added twice and makes a second unregister do nothing;
     * delay 3 is SensorManager.SENSOR_DELAY_NORMAL.
     */
    private void registerSensor() {
        if (this.sensor != null && !this.sensorRegistered) {
            this.sensorManager.registerListener(this, this.sensor, 3);
            this.sensorRegistered = true;
        }
    }

    private void unregisterSensor() {
        if (this.sensor != null && this.sensorRegistered) {
            this.sensorManager.unregisterListener(this, this.sensor);
            this.sensorRegistered = false;
        }
    }

    /**
     * Reused for every slice's clip and image transform; drawCanvas resets both before each use.
     */
    Path path = new Path();
    Matrix matrix = new Matrix();
}
