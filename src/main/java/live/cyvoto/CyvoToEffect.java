/*
 * Animates a still image by warping it along control points: each KeyPoint moves from a start to
 * an end pixel position, the positions are normalized into a MotionPath, and the path's segments
 * become texture coordinates taken at the start positions and vertex positions taken at the
 * interpolated positions. drawGl renders this warp into one or two offscreen framebuffers with one
 * program, then blends them onto the screen with a second, looping progress back to 0.2 once it
 * reaches 1. initGl and onSizeChanged must have run before drawGl gets past its texture check.
 * setBitmap, setKeyPoints and setDuration only set fields that the next drawGl picks up.
 */
package live.cyvoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.cyvoto.CyvoToItem;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.misc.GlUtils;
import gl.util.ResourceReader;
import app.misc.TextureLoader;
import app.misc.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import geometry.CubicSegment;
import geometry.MotionPath;
import geometry.PathException;
import geometry.Vec2;

import app.prefs2.LikeStore;

import ui.animation.BezierInterpolator;

import app.effect.BaseEffect;

public final class CyvoToEffect
        extends BaseEffect
{
    private float progress;
    private Context context;
    /**
     * Control points in image pixel coordinates; when null or empty, updatePath fills in the four
     * image corners, each with start equal to end.
     */
    private ArrayList<KeyPoint> keyPoints;
    private MotionPath pathBuilder;
    private FloatBuffer positionBuffer;//OpenGL接收顶点坐标的对象
    private FloatBuffer texCoordBuffer;
    private float[] vertexData;
    private float[] texCoordData;

    /**
     * Normalized positions (pixel divided by image size) handed to pathBuilder and rewritten on
     * every updatePath call.
     */
    private ArrayList<Vec2> points;
    private ArrayList<CubicSegment> segments;
    private int segmentCount;

    private int durationMs = 10000;//播放的时长

    private long startTime = 0;
    private Bitmap bitmap;


    /**
     * Defaults until a texture loads; drawGl then replaces them with the loaded texture's size,
     * and they are the divisors for all path normalization.
     */
    private int imageWidth = 442;
    private int imageHeight = 542;
    private int viewWidth;
    private int viewHeight;

    /**
     * Two offscreen targets and their color textures, created by onSizeChanged and drawn into by
     * the warp passes.
     */
    private int[] frameBuffers;
    private int[] frameTextures;

    private int fboWidth;
    private int fboHeight;

    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    /**
     * Flags read by drawGl and updatePath, so setters called between frames take effect on the
     * next frame.
     */
    private boolean needsInit = true;
    private boolean bitmapDirty = true;
    private boolean pathsDirty = true;

    /**
     * Path fraction for each framebuffer pass: the first follows progress, the second runs 0.8
     * behind it.
     */
    private float[] alphaValues = new float[2];
    /**
     * 1, or 2 once the smaller view side is at least 1080 pixels, which picks 1024 or 2048 pixel
     * framebuffers.
     */
    private int scale = 1;

    private int[] textureIds;



    private BezierInterpolator interpolator;
    private FloatBuffer quadTexCoordBuffer;
    private float[] quadVertices;
    private FloatBuffer quadVertexBuffer;

    private int programA;
    private int programB;

    private boolean textureReady = false;

    private int positionLocation;
    private int texCoordLocation;

    public CyvoToEffect(Context context)
    {
        this.context = context;

        //获取到Settings的选择保存下来的时长
        this.durationMs = LikeStore.getPreferences(context).getInt("pref_pic_motion_speed_time", 10000);

        // Shapes the blend value that drawGl passes to programB from the linear progress.
        interpolator = new BezierInterpolator(0.0f, 0.8f);

        //纹理矩阵全屏坐标
        quadTexCoordBuffer = GlUtils.createFloatBuffer(new float[]{
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f});
        quadTexCoordBuffer.position(0);

        //纹理坐标镜像
        GlUtils.createFloatBuffer(new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f}).position(0);

        //OpenGL顶点全屏坐标
        quadVertices = new float[]{
                -1.0f, -1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f,
                1.0f, -1.0f, 0.0f,
                1.0f, 1.0f, 0.0f};
        // Each quad vertex pairs with the texture coordinate at the same index, e.g. (-1,-1) with
        // (0,0) and (1,1) with (1,1); drawGl overwrites the x values every frame.
        quadVertexBuffer = GlUtils.createFloatBuffer(quadVertices);
        quadVertexBuffer.position(0);
    }

    /**
     * 随着播放的点移动固定操作
     * @param fraction 局部播放的的path的百分比（0-1）
     * @param forTexCoords 是否是贴图的
     */
    private void updatePath(float fraction, boolean forTexCoords)
    {
        // Without point data the path falls back to the image corners with start equal to end, so
        // texture and vertex positions coincide and the image is drawn undeformed.
        if (keyPoints == null || keyPoints.size() == 0)
        {
            if (keyPoints == null)
            {
                keyPoints = new ArrayList<KeyPoint>();
            }
            KeyPoint keyPoint = new KeyPoint();
            keyPoint.endX = keyPoint.startX = 0.0F;
            keyPoint.endY = keyPoint.startY = 0.0F;
            this.keyPoints.add(keyPoint);
            keyPoint = new KeyPoint();
            keyPoint.startX = (float) this.imageWidth;
            keyPoint.endX = (float) this.imageWidth;
            keyPoint.startY = 0.0F;
            keyPoint.endY = 0.0F;
            this.keyPoints.add(keyPoint);
            keyPoint = new KeyPoint();
            keyPoint.startX = 0.0F;
            keyPoint.endX = 0.0F;
            keyPoint.startY = (float) this.imageHeight;
            keyPoint.endY = (float) this.imageHeight;
            this.keyPoints.add(keyPoint);
            keyPoint = new KeyPoint();
            keyPoint.startX = (float) this.imageWidth;
            keyPoint.endX = (float) this.imageWidth;
            keyPoint.startY = (float) this.imageHeight;
            keyPoint.endY = (float) this.imageHeight;
            this.keyPoints.add(keyPoint);
        }

        // The path is rebuilt only on first use or after setKeyPoints; otherwise the existing
        // points list is kept and only its coordinates change below.
        if (this.points == null || this.pathsDirty)
        {
            if (this.points == null)
            {
                this.points = new ArrayList<Vec2>();
            }
            else
            {
                this.points.clear();
            }

            for (int i = 0; i < this.keyPoints.size(); ++i)
            {
                float startX = this.keyPoints.get(i).startX;
                float startY = this.keyPoints.get(i).startY;
                // Example: with a 442 by 542 image, a start point (221, 271) becomes (0.5, 0.5).
                Vec2 point = new Vec2((double)(this.keyPoints.get(i).startX / (float)this.imageWidth), (double)(this.keyPoints.get(i).startY / (float)this.imageHeight));
                this.points.add(point);
            }

            this.points.size();
            MotionPath path = this.pathBuilder;
            if (path == null)
            {
                this.pathBuilder = new MotionPath(this.points);
            }
            else
            {
                path.setPoints(this.points);
            }

            // A build failure is only logged; drawing goes on with whatever segments the path then
            // reports.
            try
            {
                this.pathBuilder.build();
            }
            catch (PathException e)
            {
                e.printStackTrace();
            }

            this.pathBuilder.getSegments().size();
            this.pathsDirty = false;
        }

        // Each point is interpolated between start and end and normalized, matched to key points
        // by index: startX 221, endX 442, fraction 0.5 and width 442 give x = 331.5 / 442 = 0.75.
        for (int i = 0; i < this.points.size(); ++i)
        {
            this.points.get(i).x = (double)((this.keyPoints.get(i).startX * (1.0F - fraction) + this.keyPoints.get(i).endX * fraction) / (float)this.imageWidth);
            this.points.get(i).y = (double)((this.keyPoints.get(i).startY * (1.0F - fraction) + this.keyPoints.get(i).endY * fraction) / (float)this.imageHeight);
        }

        this.segments = this.pathBuilder.getSegments();
        this.segmentCount = this.segments.size();

        // Each segment yields three points, so 6 texture floats and 9 vertex floats per segment;
        // arrays and buffers are reallocated only when the segment count changes.
        if (texCoordData == null || texCoordData.length != this.segmentCount * 3 * 2)
        {
            this.texCoordData = new float[this.segmentCount * 3 * 2];
            this.vertexData = new float[this.segmentCount * 3 * 3];
            this.positionBuffer = GlUtils.createFloatBuffer(this.vertexData);
            this.texCoordBuffer = GlUtils.createFloatBuffer(this.texCoordData);
        }

        int segmentIndex = 0;

        // Texture coordinates are always refilled from the segments; the vertex branch below
        // derives positions from these same values.
        for (CubicSegment segment : this.segments)
        {
            this.texCoordData[segmentIndex * 6] = (float)segment.p1.x;
            this.texCoordData[segmentIndex * 6 + 1] = (float)segment.p1.y;
            this.texCoordData[segmentIndex * 6 + 2] = (float)segment.p2.x;
            this.texCoordData[segmentIndex * 6 + 3] = (float)segment.p2.y;
            this.texCoordData[segmentIndex * 6 + 4] = (float)segment.p3.x;
            this.texCoordData[segmentIndex * 6 + 5] = (float)segment.p3.y;
            ++segmentIndex;
        }



        FloatBuffer bufferToUpdate;

        // drawGl calls this twice per pass, first with fraction 0 for texture coordinates so the
        // image is sampled at start positions, then with the pass fraction for vertex positions.
        // put copies the array into the buffer, so the second call's overwrite of texCoordData
        // leaves the uploaded texture coordinates intact.
        if (forTexCoords)
        {
            this.texCoordBuffer.position(0);
            this.texCoordBuffer.put(this.texCoordData);
            bufferToUpdate = this.texCoordBuffer;
        }
        else
        {
            for (int index = 0; index < this.segmentCount * 3; ++index)
            {
                // Maps 0..1 coordinates to clip space with y flipped and x scaled by the image
                // aspect: for a 442 by 542 image, (1, 0) becomes about (0.8155, 1) and (0.5, 0.5)
                // becomes (0, 0).
                this.vertexData[index * 3] = (2.0F * this.texCoordData[index * 2] - 1.0F) * ((float)this.imageWidth / (float)this.imageHeight);
                this.vertexData[index * 3 + 1] = 1.0F - 2.0F * this.texCoordData[index * 2 + 1];
                this.vertexData[index * 3 + 2] = 0.0F;
            }

            this.positionBuffer.position(0);
            this.positionBuffer.put(this.vertexData);
            bufferToUpdate = this.positionBuffer;
        }

        // Rewinding lets glVertexAttribPointer read the buffer from its first value.
        bufferToUpdate.position(0);
    }

    /**
     * Nothing below the texture check runs until a bitmap has uploaded, but from then on
     * frameTextures and both programs must already exist.
     */
    @Override
    public final void drawGl()
    {
        System.currentTimeMillis();


        //加载纹理
        if (bitmapDirty)
        {
            this.textureReady = false;

            if (this.bitmap != null && !this.bitmap.isRecycled())
            {
                if (this.textureIds != null)
                {
                    android.opengl.GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
                }

                int[] size = new int[2];
                this.textureIds = new int[1];
                // A mutable ARGB_8888 copy is uploaded; size receives its dimensions, which
                // replace imageWidth and imageHeight for all later path math.
                this.textureIds[0] = TextureLoader.loadTexture(this.bitmap.copy(Bitmap.Config.ARGB_8888, true), size);
                this.imageWidth = size[0];
                this.imageHeight = size[1];
                this.textureReady = true;
            }

            // The flag clears even when the bitmap was null or recycled, leaving textureReady
            // false until another setBitmap.
            this.bitmapDirty = false;
        }

        if (this.needsInit)
        {
            this.needsInit = false;
        }

        //提前判断，如果纹理没有准备好，不进行渲染
        if (!this.textureReady)
        {
            return;
        }

        // A zero start time, set initially and by setDuration, restarts the animation at this
        // frame.
        if (startTime == 0L)
        {
            startTime = System.currentTimeMillis();
        }

        progress = (float)(System.currentTimeMillis() - startTime) / (float)durationMs;
        // The loop restarts at 0.2, not 0, and startTime is moved back to match: with 10000 ms,
        // elapsed 10050 gives progress 1.005, which becomes 0.2 with startTime set to now minus
        // 2000.
        if (progress >= 1.0f)
        {
            progress = 0.2f;
            startTime = System.currentTimeMillis() - (int)(0.2f * (float)durationMs);
        }


        // Both framebuffer textures get their filter parameters set again before each frame's
        // passes.
        int texture_0 = frameTextures[0];
        int texture_1 = frameTextures[1];

        GLES20.glBindTexture(3553, texture_0);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9728.0f);

        GLES20.glBindTexture(3553, texture_1);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9728.0f);

        GLES20.glBindTexture(3553, 0);

        int passes = frameBuffers.length;

        alphaValues[0] = progress;

        // The second pass runs only in the last fifth of the loop, at progress minus 0.8, so it
        // reaches 0.2 as progress reaches 1, the same fraction the first pass resumes from after
        // the wrap. Below 0.8 only the first framebuffer is redrawn and the second keeps its last
        // image.
        if (progress > 0.8f) {
            alphaValues[1] = progress - 0.8f;
        } else {
            passes = 1;
        }

        int programAPtr = programA;

        //多次渲染
        for (int i = 0; i < passes; i++) {
            GLES20.glBindFramebuffer(36160, frameBuffers[i]);
            GLES20.glViewport(0, 0, fboWidth, fboHeight);
            GLES20.glUseProgram(programAPtr);

            float pathAlpha = alphaValues[i];

            //多次重绘制纹理
            getViewMatrix();
            // The framebuffers are square, so this aspect is 1 and the projection spans -1..1 on
            // both axes.
            float aspect = (float) fboWidth / fboHeight;
            Matrix.orthoM(projectionMatrix, 0, -aspect, aspect, -1.0f, 1.0f, 0.1f, 100.0f);
            getMvpMatrix();

            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, textureIds[0]);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programAPtr, "uMVPMatrix"), 1, false, mvpMatrix, 0);
            GLES20.glVertexAttrib1f(GLES20.glGetAttribLocation(programAPtr, "a_Alpha"), 1.0f);

            // Texture coordinates must be uploaded and bound before the next updatePath call moves
            // the points.
            updatePath(0.0f, true);

            texCoordLocation = GLES20.glGetAttribLocation(programAPtr, "a_TexCoords");

            GLES20.glEnableVertexAttribArray(texCoordLocation);

            GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 0, texCoordBuffer);

            updatePath(pathAlpha, false);

            positionLocation = GLES20.glGetAttribLocation(programAPtr, "a_Position");

            GLES20.glEnableVertexAttribArray(positionLocation);

            GLES20.glVertexAttribPointer(positionLocation, 3, 5126, false, 0, positionBuffer);

            // Three vertices per segment are drawn.
            GLES20.glDrawArrays(4, 0, vertexData.length / 3);

            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            GLES20.glBindFramebuffer(36160, 0);
        }


        // Composite pass: the two framebuffer textures are bound to the units that the texture_0
        // and texture_1 sampler uniforms are set to, 0 and 1.
        int programBPtr = programB;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        GLES20.glUseProgram(programBPtr);

        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, texture_0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programBPtr, "texture_0"), 0);

        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, texture_1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programBPtr, "texture_1"), 1);

        getViewMatrix();
        getProjectionMatrix(viewWidth, viewHeight);
        getMvpMatrix();

        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programBPtr, "uMVPMatrix"), 1, false, mvpMatrix, 0);

        // The blend value follows progress through the Bezier interpolator rather than linearly.
        float interpolatedProgress = interpolator.getInterpolation(progress);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programBPtr, "alpha"), interpolatedProgress);

        // The quad spans ±fboWidth/fboHeight in x, which is ±1 for the square framebuffers, and
        // -1..1 in y; topY holds the positive x extent and bottomY the negative.
        float topY = (float) fboWidth / fboHeight;
        float bottomY = (float) -fboWidth / fboHeight;
        float[] vertices = quadVertices;
        vertices[0] = bottomY;
        vertices[1] = -1.0f;
        vertices[2] = 0.0f;
        vertices[3] = bottomY;
        vertices[4] = 1.0f;
        vertices[5] = 0.0f;
        vertices[6] = topY;
        vertices[7] = -1.0f;
        vertices[8] = 0.0f;
        vertices[9] = topY;
        vertices[10] = 1.0f;
        vertices[11] = 0.0f;

        // Rewind, copy the edited vertices in, and rewind again so the attribute reads from the
        // first vertex.
        quadVertexBuffer.position(0);
        quadVertexBuffer.put(quadVertices);
        quadVertexBuffer.position(0);

        texCoordLocation = GLES20.glGetAttribLocation(programBPtr, "a_TexCoords");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 0, quadTexCoordBuffer);

        positionLocation = GLES20.glGetAttribLocation(programBPtr, "a_Position");
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 3, 5126, false, 0, quadVertexBuffer);

        GLES20.glDrawArrays(5, 0, vertices.length / 3);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        System.currentTimeMillis();


    }

    /**
     * Framebuffers are created only when none exist, so later size changes neither resize them nor
     * apply a new scale until release clears them.
     */
    @Override
    public final void onSizeChanged(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;

        if (Math.min(width, height) >= 1080) {
            this.scale = 2;
        }

        if (frameBuffers == null) {
            if (frameBuffers != null) {
                GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            }

            frameBuffers = new int[2];
            frameTextures = new int[2];

            // Example: a 1080 by 1920 view gives scale 2 and 2048 pixel square buffers; a 720 by
            // 1280 view gives 1024.
            int bufferDimension = this.scale != 2 ? 1024 : 2048;

            fboHeight = bufferDimension;
            fboWidth = bufferDimension;

            int[] tempBuffer = new int[1];
            int[] tempTexture = new int[1];

            for (int i = 0; i < 2; i++) {
                initFrameBuffer(tempBuffer, tempTexture, fboWidth, fboHeight);

                frameBuffers[i] = tempBuffer[0];
                frameTextures[i] = tempTexture[0];

                // Each new framebuffer is cleared to opaque black, so the second one, not drawn
                // until progress passes 0.8, already holds defined contents when the composite
                // samples it.
                GLES20.glBindFramebuffer(36160, frameBuffers[i]);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(16384);
                GLES20.glBindFramebuffer(36160, 0);
            }
        }

    }

    // Creates a framebuffer with a float RGBA texture attached as its color buffer
    private int initFrameBuffer(int[] frameBufferRef, int[] textureRef, int width, int height) {
        GLES20.glGenFramebuffers(1, frameBufferRef, 0);
        GLES20.glBindFramebuffer(36160, frameBufferRef[0]);
        GLES20.glGenTextures(1, textureRef, 0);
        // Callers read both ids from the arrays; the returned value is the same texture id stored
        // in textureRef[0].
        int newTexture = textureRef[0];
        GLES20.glBindTexture(3553, newTexture);
        GLES20.glTexImage2D(3553, 0, 34842, width, height, 0, 6408, 5126, null);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, newTexture, 0);
        // A status other than the one checked for is only logged, not reported to the caller.
        if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
            Log.e("test", "glFramebufferTexture2D error");
        }
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        return newTexture;
    }

    /**
     * Multiplies whatever the projection and view matrices hold, so both must already be set for
     * the current pass.
     */
    private void getMvpMatrix() {

        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
    }

    /**
     * Camera at z = 1 looking at the origin with y up, so geometry at z = 0 lies at distance 1,
     * inside the 0.1 to 100 depth range; the unit scale leaves the matrix unchanged.
     */
    private void getViewMatrix() {
        Matrix.setIdentityM(this.viewMatrix, 0);
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(this.viewMatrix, 0, 1.0f, 1.0f, 1.0f);
    }

    /**
     * When the view is wider relative to the image, x spans ±image aspect and y that divided by
     * the view aspect; otherwise x spans ±view aspect and y -1..1. E.g. a 1920 by 1080 view with a
     * 442 by 542 image gives x ±0.8155 and y about ±0.4587, a 1080 by 1920 view gives x ±0.5625
     * and y ±1.
     */
    private void getProjectionMatrix(int width, int height) {
        float viewW = (float) width;
        float viewH = (float) height;
        float viewAspect = viewW / viewH;
        float imageW = (float) this.imageWidth;
        float imageH = (float) this.imageHeight;
        if (viewW / imageW > viewH / imageH) {
            float imageAspect = imageW / imageH;
            float[] matrix = this.projectionMatrix;
            float left = -imageAspect;
            float top = imageAspect / (viewAspect / 1.0f);
            Matrix.orthoM(matrix, 0, left, imageAspect, left / (viewAspect / 1.0f), top, 0.1f, 100.0f);
            return;
        }
        float[] matrix = this.projectionMatrix;
        float left = -viewAspect;
        Matrix.orthoM(matrix, 0, left, viewAspect, -1.0f, 1.0f, 0.1f, 100.0f);
    }

    /**
     * Needs the GL context of the calling thread; programA draws the warp passes and programB the
     * composite.
     */
    @Override
    public final void initGl()
    {
        this.programA = GlUtils.createProgram(ResourceReader.readRawResource(2131820548,
                context), ResourceReader.readRawResource(2131820546,
                context), null);

        this.programB =
                GlUtils.createProgram(ResourceReader.readRawResource(2131820549, context),
                ResourceReader.readRawResource(2131820547, context), null);
    }

    /**
     * Items of any other type are ignored, leaving the current bitmap and points.
     */
    @Override
    public final void loadItem(LiveEffectItem item)
    {
        if (!(item instanceof CyvoToItem))
        {
            return;
        }
        CyvoToItem cyvoToItem = (CyvoToItem)item;

        // A missing image file keeps the previous bitmap; a file that fails to decode passes null,
        // which stops drawing from the next frame.
        if (new File(cyvoToItem.imagePath).exists())
        {
            setBitmap(BitmapFactory.decodeFile(cyvoToItem.imagePath));
        }

        String json = FileUtils.readFile(cyvoToItem.dataPath);
        ArrayList<KeyPoint> list = new ArrayList<KeyPoint>();

        try
        {
            //path
            JSONArray array = new JSONArray(json);

            // Each element must carry isFixedPoint, startX, startY, endX and endY; on a parse
            // error the points read so far are kept, and an empty list makes updatePath fall back
            // to the image corners.
            for (int i = 0; i < array.length(); ++i)
            {
                JSONObject jsonObject = array.getJSONObject(i);
                KeyPoint keyPoint = new KeyPoint();
                keyPoint.fixed = jsonObject.getBoolean("isFixedPoint");
                keyPoint.startX = (float)jsonObject.getDouble("startX");
                keyPoint.startY = (float)jsonObject.getDouble("startY");
                keyPoint.endX = (float)jsonObject.getDouble("endX");
                keyPoint.endY = (float)jsonObject.getDouble("endY");

                list.add(keyPoint);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        list.size();
        setKeyPoints(list);
    }

    /**
     * Must run on the GL thread; nulling frameBuffers makes the next onSizeChanged create fresh
     * ones, and nulling textureIds skips a second delete on the next upload.
     */
    @Override
    public final void release()
    {
        if (this.frameBuffers != null)
        {
            android.opengl.GLES20.glDeleteFramebuffers(this.frameBuffers.length, this.frameBuffers, 0);
            this.frameBuffers = null;
        }

        if (this.frameTextures != null)
        {
            android.opengl.GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
            this.frameTextures = null;
        }

        if (this.textureIds != null)
        {
            android.opengl.GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            this.textureIds = null;
        }

        android.opengl.GLES20.glDeleteProgram(this.programA);
        android.opengl.GLES20.glDeleteProgram(this.programB);
    }

    /**
     * Drops the references held outside GL; if drawing continues, updatePath rebuilds points and
     * falls back to the corner key points.
     */
    @Override
    public final void freeResources()
    {
        this.context = null;
        this.bitmap = null;

        if (this.keyPoints != null)
        {
            this.keyPoints.clear();
            this.keyPoints = null;
        }

        if (this.points != null)
        {
            this.points.clear();
            this.points = null;
        }

        if (this.segments != null)
        {
            this.segments.clear();
            this.segments = null;
        }
    }

    /**
     * Milliseconds of the current loop past the 0.2 restart point: with 10000 ms and progress 0.5
     * this is 3000, and 0 while progress is at or below 0.2.
     */
    public final int getRemainingTime()
    {
        return (int)((float)this.durationMs * Math.max(0.0F, this.progress - 0.2F));
    }

    /**
     * The share of the loop before the second pass begins: 0.8 of the duration, 8000 for 10000 ms.
     */
    public final int getFadeDuration()
    {
        return (int)((float)this.durationMs * 0.8F);
    }

    /**
     * Only flags the bitmap; the upload happens in the next drawGl on the GL thread.
     */
    public final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        this.bitmapDirty = true;
    }

    /**
     * The list is kept by reference and the path is rebuilt from it on the next updatePath.
     */
    public final void setKeyPoints(ArrayList<KeyPoint> keyPoints)
    {
        this.keyPoints = keyPoints;
        this.pathsDirty = true;
    }

    /**
     * Resetting startTime restarts the animation from progress 0 on the next frame.
     */
    public final void setDuration(int durationMs)
    {
        this.durationMs = durationMs;
        this.startTime = 0L;
    }
}
