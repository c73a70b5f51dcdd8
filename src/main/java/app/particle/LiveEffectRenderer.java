/*
 * Builds and draws a particle effect with OpenGL ES and tilts the camera from gravity readings.
 * loadItem stores an item and sets firstFrame. The next drawGl turns that item into textures and a
 * particle list, choosing particle classes by the item's name, and registers for sensor updates
 * only when some particle uses gravity. Every later drawGl sorts the particles by depth, smooths
 * the tilt and draws each particle as one textured quad with its own matrix. onSensorChanged
 * writes the gravity and tilt that drawGl reads, onSizeChanged supplies the view size and
 * rotation, and initGl must build the shader program before drawGl uses its locations.
 */
package app.particle;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.PictureEffectSettingActivity;
import com.liveeffectlib.R;
import com.liveeffectlib.particle.ParticleItem;
import com.liveeffectlib.particle.PictureParticleItem;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

import app.effect.BaseEffect;
import app.misc.BitmapUtils;
import app.misc.GlUtils;
import gl.util.ResourceReader;
import app.misc.SphereCoords;
import app.misc.TextureLoader;
import sensor.EffectManager;

/**
 * Receives onSensorChanged calls from EffectManager while registered as its listener, and
 * registeredWithManager records whether it is registered.
 */
public final class LiveEffectRenderer extends BaseEffect implements EffectManager.EffectListener {
    /**
     * Set by loadItem and read by drawGl on the first frame after that; the gallery branch of the
     * draw loop reads it again for the picture style.
     */
    private LiveEffectItem effectItem;
    private Context context;
    private WindowManager windowManager;
    private EffectManager effectManager;

    /**
     * Built by initGl together with the two shader ids in shaderIds; release and the next initGl
     * delete all three.
     */
    private int programId;
    private int[] shaderIds = new int[2];

    /**
     * Locations looked up by name in initGl. GL returns -1 for a name the linked program lacks and
     * ignores uniform uploads to -1.
     */
    private int mvpMatrixLocation;
    private int positionLocation;
    private int texCoordLocation;
    private int alphaLocation;

    /**
     * Direct buffers rewritten in place for every particle from vertexCoords and texCoords; their
     * positions are reset around each write so GL reads from the start.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Parallel arrays per loaded texture: the GL id, pixel width and pixel height share an index.
     * drawGl hands all three to the particle constructors, and a slot whose built-in load failed
     * holds id 0.
     */
    private int[] textureIds;
    private int[] textureWidths;
    private int[] textureHeights;

    /**
     * Last view size from onSizeChanged. aspectRatio is width divided by height, so 1080 by 1920
     * gives 0.5625.
     */
    private int viewWidth;
    private int viewHeight;
    private float aspectRatio;

    /**
     * Scratch matrices reused for every particle; drawGl rebuilds projection and view per particle
     * before multiplying them into mvpMatrix.
     */
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    /**
     * Four corners of one quad, three floats each, in the order top-left, bottom-left, top-right,
     * bottom-right. drawGl overwrites the x and y of each corner per particle and never writes the
     * z entries, which stay 0.
     */
    private float[] vertexCoords = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    /**
     * Texture coordinates paired with those corners; with no flips they map top-left to (0, 0) and
     * bottom-right to (1, 1). drawGl rewrites them per particle.
     */
    private float[] texCoords = new float[]{0F, 0F, 0F, 1F, 1F, 0F, 1F, 1F};

    /**
     * Gravity vector remapped to screen axes by onSensorChanged; drawGl hands it to every particle
     * that has gravity enabled.
     */
    private float[] gravity;

    /**
     * Sigma for the 5 by 5 Gaussian kernel built in the constructor; a large sigma such as 10
     * gives nearly equal weights.
     */
    private double blurSigma = 10;
    private int kernelSize;

    /**
     * Shader locations for the depth blur. drawGl sets the radius for every non-gallery particle,
     * but sets the other three only inside the blur band.
     */
    private int blurRadiusLocation;

    private int heightOffsetLocation;

    private int widthOffsetLocation;

    private int gaussianWeightsLocation;

    /**
     * Normalized kernel weights for the gaussianWeights uniform, filled once in the constructor
     * and uploaded by drawGl.
     */
    private FloatBuffer gaussianWeightBuffer;

    /**
     * Particles drawn each frame, rebuilt on the first frame after loadItem. particleCount starts
     * at 10 and is replaced by the item's count, a group's count or the number of loaded pictures.
     */
    private final ArrayList<Particle> particles = new ArrayList<>();
    private int particleCount = 10;

    /**
     * True until drawGl has built from effectItem; loadItem sets it again so the next frame
     * rebuilds.
     */
    private boolean firstFrame = true;
    /**
     * Set once a particle or picture item has been built, and while it is false drawGl stops after
     * setup. Nothing in this class sets it back to false.
     */
    private boolean hasParticles = false;
    /**
     * hasActiveParticles is true when at least one particle has gravity enabled and decides
     * whether the sensor listener is added; registeredWithManager records the add so
     * unregisterListener removes the listener only then.
     */
    private boolean hasActiveParticles, registeredWithManager;

    /**
     * Display rotation read in onSizeChanged; onSensorChanged remaps the axes for rotations 1, 2
     * and 3 and passes them through unchanged for 0.
     */
    private int screenRotation;
    /**
     * Gravity x and y divided by 9.8 and clamped to the range -1 to 1; drawGl smooths these into
     * smoothedTilt.
     */
    private float tiltX, tiltY;
    /**
     * onPause stores the time in startTime and onResume sets timeDirty; the next drawGl passes
     * startTime to each particle's adjustStartTime and then clears the flag.
     */
    private boolean timeDirty = false;
    private long startTime;
    private int[] textureResIds;
    /**
     * smoothedTilt keeps its value between frames, so each frame moves it only part of the way
     * toward tiltTarget.
     */
    private float[] smoothedTilt = new float[2];
    private float[] tiltTarget = new float[2];
    /**
     * Camera position on a sphere around the origin, recomputed for each particle from the
     * smoothed tilt.
     */
    private SphereCoords cameraPos = new SphereCoords();
    /**
     * Blend mode taken from the particle item. BLEND_ADDITIVE selects one blend function pair and
     * any other value selects the second.
     */
    private int blendMode = 0;

    private static final int BLEND_ADDITIVE = 1;

    /**
     * Sorts particles by ascending positionZ before each frame is drawn.
     */
    private Comparator<Particle> depthComparator = new DepthComparator();

    /**
     * Stores the context, gets the window manager and EffectManager, wraps the default quad arrays
     * in buffers and precomputes the blur kernel. GL objects are made later, in initGl and drawGl.
     */
    public LiveEffectRenderer(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.texCoordBuffer = GlUtils.createFloatBuffer(texCoords);
        this.vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
        this.effectManager = EffectManager.getInstance(context);
        gravity = new float[3];
        System.currentTimeMillis();
        // A 5 by 5 kernel has 25 weights, one for each offset from -2 to 2 on both axes, stored
        // row by row with y outer and x inner.
        kernelSize = 5 * 5;
        if (blurSigma == 0) {
            blurSigma = 0.3f * ((float) 4 * 0.5f - 1) + 0.8f;
        }
        float[] weights = new float[kernelSize];
        float sum = 0;
        int index = 0;
        for (int y = -2; y <= 2; y++) {
            for (int x = -2; x <= 2; x++) {
                // Each weight is exp(-(x*x + y*y) / (2 * sigma * sigma)) times a constant factor,
                // and the normalization below cancels that factor. With sigma 10 the corner
                // exponent is -8 / 200 = -0.04, so a corner weighs about 0.961 of the center.
                double exponent = -(x * x + y * y) / (2.0 * Math.pow(blurSigma, 2.0));
                double weight = Math.exp(exponent) * (Math.pow(blurSigma, 2.0) * 1.5707963267948966);
                float floatWeight = (float) weight;
                weights[index] = floatWeight;
                sum += floatWeight;
                index += 1;
            }
        }
        // Dividing by the sum makes the weights add up to 1. With sigma 10 the raw sum is about
        // 24.51, which gives about 0.0408 at the center and 0.0392 at each corner.
        for (int i = 0; i < kernelSize; i++) {
            weights[i] = weights[i] / sum;
        }
        // The GL upload needs a direct buffer in native byte order, 4 bytes per float. Rewinding
        // to 0 lets glUniform1fv read all 25 values from the start.
        this.gaussianWeightBuffer = ByteBuffer.allocateDirect(kernelSize * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(weights);
        gaussianWeightBuffer.position(0);
        System.currentTimeMillis();
    }

    /**
     * Deletes the textures, the shaders and the program, then calls freeResources to drop the
     * listener and the held references.
     */
    @Override
    public final void release() {
        int[] ids = this.textureIds;
        if (ids != null && ids.length > 0) {
            GLES20.glDeleteTextures(ids.length, ids, 0);
            this.textureIds = null;
        }
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(this.shaderIds[0]);
        GLES20.glDeleteShader(this.shaderIds[1]);
        GLES20.glDeleteProgram(this.programId);
        freeResources();
    }

    /**
     * Rebuilds the particle setup on the first frame after loadItem, then draws each particle as a
     * quad. The setup's texture calls run here, alongside the draw calls, rather than in loadItem.
     */
    @Override
    public final void drawGl() {
        Bitmap bitmap;
        int[] glIds;
        // Before building from the new item, old textures are deleted, the listener is removed and
        // hasActiveParticles is cleared.
        if (this.firstFrame) {
            int[] oldIds = this.textureIds;
            if (oldIds != null && oldIds.length > 0) {
                GLES20.glDeleteTextures(oldIds.length, oldIds, 0);
                this.textureIds = null;
            }
            unregisterListener();
            this.hasActiveParticles = false;
            LiveEffectItem liveEffectItem = this.effectItem;
            // Leaving this block early skips the sensor listener registration
            setup:
            if (liveEffectItem != null) {
                String effectType = liveEffectItem.getName();
                // The name "none" builds nothing, and control falls through to clearing
                // firstFrame.
                if (!TextUtils.equals(effectType, "none")) {
                    // Particle items load textures from resources or files, then create particles
                    // either directly or through a ParticleGroup factory.
                    if (liveEffectItem instanceof ParticleItem) {
                        ParticleItem particleItem = (ParticleItem) liveEffectItem;
                        this.blendMode = particleItem.getBlendMode();
                        this.textureResIds = particleItem.getTextureResIds();
                        this.particleCount = particleItem.getParticleCount();
                        this.particles.clear();
                        // One size array is reused for every texture. If a built-in decode fails,
                        // that slot keeps the width and height of the previous texture, or 0 for
                        // the first slot.
                        int[] dimensions = new int[2];
                        // Built-in items name drawable resources, and other items give file paths.
                        if (particleItem.isBuiltIn()) {
                            int[] resIds = this.textureResIds;
                            // With no resource ids, break setup skips particle creation and
                            // listener registration, and hasParticles keeps its old value.
                            if (resIds != null && resIds.length > 0) {
                                this.textureIds = new int[resIds.length];
                                this.textureWidths = new int[resIds.length];
                                this.textureHeights = new int[resIds.length];
                                for (int i = 0; i < this.textureResIds.length; i++) {
                                    Context context = this.context;
                                    int resId = this.textureResIds[i];
                                    int[] generated = new int[1];
                                    // A generated name of 0 means no texture was created, and that
                                    // slot stores id 0.
                                    GLES20.glGenTextures(1, generated, 0);
                                    if (generated[0] != 0) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // inScaled false keeps the resource's own pixel size
                                        // instead of scaling it for screen density.
                                        options.inScaled = false;
                                        bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                                        if (bitmap != null) {
                                            dimensions[0] = bitmap.getWidth();
                                            dimensions[1] = bitmap.getHeight();
                                            // Binds the new texture, sets its two filter
                                            // parameters, uploads the bitmap as level 0 and builds
                                            // mipmaps. The bitmap can be recycled after the upload
                                            // because GL holds its own copy of the pixels, and
                                            // binding 0 at the end leaves no texture bound.
                                            GLES20.glBindTexture(3553, generated[0]);
                                            GLES20.glTexParameteri(3553, 10241, 9987);
                                            GLES20.glTexParameteri(3553, 10240, 9729);
                                            GLUtils.texImage2D(3553, 0, bitmap, 0);
                                            GLES20.glGenerateMipmap(3553);
                                            bitmap.recycle();
                                            GLES20.glBindTexture(3553, 0);
                                            glIds = generated;
                                        } else {
                                            // A resource that fails to decode frees the generated
                                            // name and stores 0 in its slot.
                                            GLES20.glDeleteTextures(1, generated, 0);
                                            glIds = generated;
                                            glIds[0] = 0;
                                        }
                                    } else {
                                        glIds = generated;
                                    }
                                    this.textureIds[i] = glIds[0];
                                    this.textureWidths[i] = dimensions[0];
                                    this.textureHeights[i] = dimensions[1];
                                }
                            } else {
                                break setup;
                            }
                        } else {
                            // Decodes the files one at a time and hands each to TextureLoader; the
                            // size for that slot is then read back from dimensions.
                            String[] filePaths = particleItem.getTexturePaths();
                            if (filePaths != null && filePaths.length != 0) {
                                this.textureIds = new int[filePaths.length];
                                this.textureWidths = new int[filePaths.length];
                                this.textureHeights = new int[filePaths.length];
                                for (int i = 0; i < filePaths.length; i++) {
                                    Bitmap fileBitmap = BitmapFactory.decodeFile(filePaths[i]);
                                    this.textureIds[i] = TextureLoader.loadTexture(fileBitmap, dimensions);
                                    this.textureWidths[i] = dimensions[0];
                                    this.textureHeights[i] = dimensions[1];
                                }
                            } else {
                                break setup;
                            }
                        }
                        // Names that get a factory here take their particles from a ParticleGroup;
                        // every other name creates its particles directly in the else branch.
                        ParticleGroup.DefaultParticleFactory factory = null;
                        if (TextUtils.equals(effectType, "sunflower")) {
                            factory = new ZoomParticleFactory();
                        } else if (TextUtils.equals(effectType, "willow")) {
                            factory = new PulseFactory();
                        } else if (TextUtils.equals(effectType, "dandelion")) {
                            factory = new CoreParticleFactory();
                        } else if (TextUtils.equals(effectType, "lotus")) {
                            factory = new BoundaryParticleFactory(new RectPlacer());
                        } else if (TextUtils.equals(effectType, "turpeth")) {
                            factory = new BurstFactory();
                        } else if (TextUtils.equals(effectType, "red_leaves")) {
                            factory = new BounceParticleFactory();
                        } else if (TextUtils.equals(effectType, "fan_palm")) {
                            factory = new OrbitFactory();
                        } else if (TextUtils.equals(effectType, "custom")) {
                            factory = new PulseParticleFactory();
                        } else {
                            // Each known name adds particles of its own class, with the number
                            // passed in selecting a variant. An unknown name adds none.
                            int i;
                            if (TextUtils.equals(effectType, "snow")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new StyledParticle(1, this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (TextUtils.equals(effectType, "rose")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new SpinParticle(1, this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (TextUtils.equals(effectType, "rain")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new SparkParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (TextUtils.equals(effectType, "snow_flake")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new CurveParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (TextUtils.equals(effectType, "test")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new MultiTypeParticle(4, this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (TextUtils.equals(effectType, "snow3")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new PulseParticle(2, this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (TextUtils.equals(effectType, "test2")) {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new VariantParticle(1, this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            } else if (!TextUtils.equals(effectType, "shining1") && !TextUtils.equals(effectType, "shining2") && !TextUtils.equals(effectType, "shining3") && !TextUtils.equals(effectType, "shining4") && !TextUtils.equals(effectType, "shining5")) {
                                if (TextUtils.equals(effectType, "firefly")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new MultiTypeParticle(1, this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "blow_bubbles")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new VariantParticle(0, this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "shower")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new WobbleParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "shower2")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new AlphaParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "music") || TextUtils.equals(effectType, "rock_music")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new MusicParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "petal")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new RandomAnimation(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "cosmos")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new SpinParticle(0, this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "sakura")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new PathParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "maple")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new FlipParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "ginkgo")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new FlutterParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "clover")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new MultiTypeParticle(0, this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "star")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new BounceParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "peach_blossom2")) {
                                    // The first texture goes to a single leading particle, and the
                                    // rest go to the other particleCount - 1 particles.
                                    // copyOfRange excludes its end index, so the end is the array
                                    // length. For example, 4 textures give the group indices 1,
                                    // 2 and 3.
                                    int[] ids = Arrays.copyOf(this.textureIds, 1);
                                    int[] widths = Arrays.copyOf(this.textureWidths, 1);
                                    int[] heights = Arrays.copyOf(this.textureHeights, 1);
                                    this.particles.add(new MultiTypeParticle(2, ids, widths, heights));
                                    ids = Arrays.copyOfRange(this.textureIds, 1, this.textureIds.length);
                                    widths = Arrays.copyOfRange(this.textureWidths, 1, this.textureWidths.length);
                                    heights = Arrays.copyOfRange(this.textureHeights, 1, this.textureHeights.length);
                                    for (i = 0; i < this.particleCount - 1; i++) {
                                        this.particles.add(new DualModeAnimation(ids, widths, heights));
                                    }
                                } else if (TextUtils.equals(effectType, "peach_blossom1") || TextUtils.equals(effectType, "rose2")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new DecelParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "lotus_lamp")) {
                                    // Same split as peach_blossom2: the first texture goes to one
                                    // SpinParticle2 and the rest go to particleCount - 1
                                    // StyledParticle instances. With only one texture, the
                                    // remaining arrays are empty.
                                    int[] ids = Arrays.copyOf(this.textureIds, 1);
                                    int[] widths = Arrays.copyOf(this.textureWidths, 1);
                                    int[] heights = Arrays.copyOf(this.textureHeights, 1);
                                    this.particles.add(new SpinParticle2(1, ids, widths, heights));
                                    ids = Arrays.copyOfRange(this.textureIds, 1, this.textureIds.length);
                                    widths = Arrays.copyOfRange(this.textureWidths, 1, this.textureWidths.length);
                                    heights = Arrays.copyOfRange(this.textureHeights, 1, this.textureHeights.length);
                                    for (i = 0; i < this.particleCount - 1; i++) {
                                        this.particles.add(new StyledParticle(0, ids, widths, heights));
                                    }
                                } else if (TextUtils.equals(effectType, "dandelion2")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new SpinParticle2(0, this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "fireworm")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new WallpaperLoadTask(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "evening_glow")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new ShakeParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                } else if (TextUtils.equals(effectType, "droping_water")) {
                                    for (i = 0; i < this.particleCount; i++) {
                                        this.particles.add(new DropingWaterParticle(this.textureIds, this.textureWidths, this.textureHeights));
                                    }
                                }
                            } else {
                                for (i = 0; i < this.particleCount; i++) {
                                    this.particles.add(new MultiTypeParticle(3, this.textureIds, this.textureWidths, this.textureHeights));
                                }
                            }
                        }
                        // When the item has group data, the group uses the form with extra if
                        // extra is present; without group data the group is given particleCount.
                        // Its particles are appended, and particleCount becomes the group's count.
                        if (factory != null) {
                            ParticleGroup particleGroup;
                            if (particleItem.getGroupData() != null) {
                                if (particleItem.getGroupExtra() != null) {
                                    particleGroup = new ParticleGroup(factory, this.textureIds, this.textureWidths, this.textureHeights, particleItem.getGroupExtra(), particleItem.getGroupData(), particleItem.getGroupSetting());
                                } else {
                                    particleGroup = new ParticleGroup(factory, this.textureIds, this.textureWidths, this.textureHeights, particleItem.getGroupData(), particleItem.getGroupSetting());
                                }
                            } else {
                                particleGroup = new ParticleGroup(factory, this.textureIds, this.textureWidths, this.textureHeights, this.particleCount);
                            }
                            this.particles.addAll(particleGroup.getParticles());
                            this.particleCount = particleGroup.getCount();
                        }
                        // Every particle, whether made directly or by a group, parses the same
                        // parameter value from the item.
                        for (Particle particle : this.particles) {
                            particle.parseConfig(particleItem.getParticleParam());
                        }
                        this.hasParticles = true;
                    } else if (liveEffectItem instanceof PictureParticleItem) {
                        PictureParticleItem pictureParticleItem = (PictureParticleItem) liveEffectItem;
                        this.particleCount = pictureParticleItem.getPictureCount();
                        float pictureScale = pictureParticleItem.getPictureScale(this.context);
                        this.particles.clear();
                        ArrayList<Bitmap> bitmaps = new ArrayList<>();
                        // Gallery mode loads no textures here and sets the three arrays to null,
                        // so particles are built with null arrays and bitmaps stays empty.
                        if (pictureParticleItem.usesGallery(this.context)) {
                            this.textureIds = null;
                            this.textureHeights = null;
                            this.textureWidths = null;
                        } else {
                            String[] picturePaths = pictureParticleItem.getPicturePaths(this.context);
                            if (picturePaths != null && picturePaths.length != 0) {
                                // Missing files are skipped before decoding.
                                for (int i = 0; i < picturePaths.length; i++) {
                                    if (new File(picturePaths[i]).exists()) {
                                        Bitmap decoded = BitmapFactory.decodeFile(picturePaths[i]);
                                        // copy returns a mutable ARGB_8888 bitmap. A decode that
                                        // returns null is skipped.
                                        Bitmap copied = decoded != null ? decoded.copy(Bitmap.Config.ARGB_8888, true) : null;
                                        if (copied != null) {
                                            bitmaps.add(copied);
                                        }
                                    }
                                }
                                // Only pictures that decoded become textures, so the indices
                                // follow the bitmaps list rather than picturePaths. With none,
                                // break setup skips particles and registration.
                                if (bitmaps.size() != 0) {
                                    this.textureIds = new int[bitmaps.size()];
                                    this.textureWidths = new int[bitmaps.size()];
                                    this.textureHeights = new int[bitmaps.size()];
                                    int[] pictureSize = new int[2];
                                    // pictureSize is reused; each load writes the size that is
                                    // then copied into the slot.
                                    for (int j = 0; j < bitmaps.size(); j++) {
                                        this.textureIds[j] = TextureLoader.loadTexture(bitmaps.get(j), pictureSize);
                                        this.textureWidths[j] = pictureSize[0];
                                        this.textureHeights[j] = pictureSize[1];
                                    }
                                } else {
                                    break setup;
                                }
                            } else {
                                break setup;
                            }
                        }
                        // These two names create one particle per loaded picture. In gallery mode
                        // bitmaps is empty, so they create none.
                        if (TextUtils.equals(effectType, "picture_paper") || TextUtils.equals(effectType, "picture_bubbles")) {
                            this.particleCount = bitmaps.size();
                        }
                        // picture_disc keeps the item's picture count. A name not listed below
                        // creates no particle, since particle stays null.
                        for (int i = 0; i < this.particleCount; i++) {
                            Particle particle = null;
                            if (TextUtils.equals(effectType, "picture_paper")) {
                                particle = new SpinParticle2(2, this.textureIds, this.textureWidths, this.textureHeights);
                            } else if (TextUtils.equals(effectType, "picture_disc")) {
                                particle = new RotatingAnimation(this.textureIds, this.textureWidths, this.textureHeights);
                            } else if (TextUtils.equals(effectType, "picture_bubbles")) {
                                particle = new PulseParticle(1, this.textureIds, this.textureWidths, this.textureHeights);
                            }
                            if (particle != null) {
                                // Every picture particle uses the item's picture scale, which
                                // drawGl multiplies into the quad size.
                                particle.scale = pictureScale;
                                this.particles.add(particle);
                            }
                        }
                        this.hasParticles = true;
                    }
                    // Stops at the first particle with gravity enabled; only that result decides
                    // whether the sensor listener is needed.
                    Iterator<Particle> iterator = this.particles.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        if (iterator.next().isGravityEnabled()) {
                            this.hasActiveParticles = true;
                            break;
                        }
                    }
                    // Adds the listener only when some particle uses gravity and the manager is
                    // still set.
                    if (this.hasActiveParticles && this.effectManager != null) {
                        this.effectManager.addListener(this);
                        this.registeredWithManager = true;
                    }
                }
            }
            // Cleared on every path, including an early break or a null item, so a failed build is
            // not retried until loadItem sets the flag again.
            this.firstFrame = false;
        }
        // Returns before touching GL state when nothing has been built.
        if (!this.hasParticles) {
            return;
        }
        // Blending is enabled for the whole loop and disabled again at the end.
        GLES20.glUseProgram(this.programId);
        GLES20.glEnable(3042);
        // BLEND_ADDITIVE passes the same factor for source and destination, while any other mode
        // passes a different destination factor.
        if (this.blendMode == BLEND_ADDITIVE) {
            GLES20.glBlendFunc(1, 1);
        } else {
            GLES20.glBlendFunc(1, 771);
        }
        GLES20.glActiveTexture(33984);
        // Both vertex arrays stay enabled for the whole loop. Alpha is never enabled as an array
        // and is supplied per particle as a constant below.
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // Particles move, so they are sorted by ascending positionZ every frame; with blending on,
        // the draw order decides which quad shows over which.
        Collections.sort(this.particles, this.depthComparator);
        this.tiltTarget[0] = this.tiltX;
        this.tiltTarget[1] = this.tiltY;
        // Each frame moves smoothedTilt a fraction of the way toward the latest tilt. With blend
        // 0.1 and a tilt jump from 0 to 1, it reads 0.1, then 0.19, then 0.271.
        float smoothingFactor = this.blend;
        this.smoothedTilt[0] = (this.tiltTarget[0] * smoothingFactor) + (this.smoothedTilt[0] * (1.0f - smoothingFactor));

        this.smoothedTilt[1] = (this.tiltTarget[1] * smoothingFactor) + (this.smoothedTilt[1] * (1.0f - smoothingFactor));
        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle = this.particles.get(i);
            // After a resume, every particle gets the pause time on this one frame only, and
            // timeDirty is cleared after the loop.
            if (this.timeDirty) {
                particle.adjustStartTime(this.startTime);
            }
            // Only gravity-enabled particles receive the gravity vector.
            if (particle.isGravityEnabled()) {
                particle.setOffset(this.gravity);
            }
            // Called for every particle on every frame, so each particle sees the current view
            // size.
            particle.onSizeChanged(this.viewWidth, this.viewHeight);
            float scale = particle.scale;
            // Half extents of the quad: the pixel width over the view width times the aspect
            // ratio, and the pixel height over the view height. A 100 pixel square in a 1000 by
            // 2000 view with aspect 0.5 gives 0.05 by 0.05, so square textures stay square.
            float width = ((float) particle.getWidth() / this.viewWidth) * this.aspectRatio;
            float height = (float) particle.getHeight() / this.viewHeight;
            float[] coords = this.vertexCoords;
            // Scales the four corners in the order of vertexCoords; the z entries at indices 2, 5,
            // 8 and 11 are left at 0.
            coords[0] = (-scale) * width;
            coords[1] = scale * height;
            coords[3] = (-scale) * width;
            coords[4] = (-scale) * height;
            coords[6] = scale * width;
            coords[7] = scale * height;
            coords[9] = width * scale;
            coords[10] = (-scale) * height;
            // Rewinding before the write puts the corners at the start, and rewinding after it
            // lets glVertexAttribPointer read from there.
            this.vertexBuffer.position(0);
            this.vertexBuffer.put(this.vertexCoords);
            this.vertexBuffer.position(0);
            int textureId = 0;
            // isLooping swaps u between 0 and 1 and isBlinking swaps v, which mirrors the texture
            // horizontally or vertically. With both false, the values match the defaults in
            // texCoords.
            this.texCoords[0] = particle.isLooping() ? 1.0f : 0.0f;
            this.texCoords[1] = particle.isBlinking() ? 1.0f : 0.0f;
            this.texCoords[2] = particle.isLooping() ? 1.0f : 0.0f;
            this.texCoords[3] = particle.isBlinking() ? 0.0f : 1.0f;
            this.texCoords[4] = particle.isLooping() ? 0.0f : 1.0f;
            this.texCoords[5] = particle.isBlinking() ? 1.0f : 0.0f;
            this.texCoords[6] = particle.isLooping() ? 0.0f : 1.0f;
            this.texCoords[7] = particle.isBlinking() ? 0.0f : 1.0f;
            this.texCoordBuffer.position(0);
            this.texCoordBuffer.put(this.texCoords);
            this.texCoordBuffer.position(0);
            Matrix.setIdentityM(this.viewMatrix, 0);
            // The frustum spans aspect/20 sideways and 0.05 up and down at near distance 1, so the
            // horizontal and vertical scales match. Aspect 0.5 gives -0.025 to 0.025 by -0.05 to
            // 0.05, with far at 40. It is rebuilt for each particle because the next step may
            // rotate it.
            Matrix.frustumM(this.projectionMatrix, 0, (-this.aspectRatio) / 20f, this.aspectRatio / 20f, -0.05f, 0.05f, 1.0f, 40.0f);
            if (particle.hasProjection()) {
                // Rotates the projection about the z axis by projectionAngle degrees, which turns
                // the whole image for this particle.
                Matrix.rotateM(this.projectionMatrix, 0, particle.projectionAngle, 0.0f, 0.0f, 1.0f);
            }
            // Places the camera 20 units from the origin. The first angle is getMaxPitch times the
            // smoothed y tilt and the second is getMaxYaw times the smoothed x tilt, so zero tilt
            // leaves both angles at 0.
            this.cameraPos.setFromAngles(particle.getMaxPitch() * this.smoothedTilt[1], particle.getMaxYaw() * this.smoothedTilt[0], 20.0f);
            // The camera always looks at the origin with +y as up, and the particle transform is
            // then applied on the view matrix.
            Matrix.setLookAtM(this.viewMatrix, 0, this.cameraPos.x, this.cameraPos.y, this.cameraPos.z, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            Matrix.translateM(this.viewMatrix, 0, particle.positionX, particle.positionY, particle.positionZ);
            // isVariantA rotates about the point (relativeStartX, relativeStartY) by moving there,
            // rotating and moving back; otherwise the rotation is about the particle's own origin.
            // Both use the axis (offsetX, offsetY, baseScale).
            if (particle.isVariantA()) {
                Matrix.translateM(this.viewMatrix, 0, particle.relativeStartX, particle.relativeStartY, 0.0f);
                Matrix.rotateM(this.viewMatrix, 0, particle.angle, particle.offsetX, particle.offsetY, particle.baseScale);
                Matrix.translateM(this.viewMatrix, 0, (-particle.relativeStartX), (-particle.relativeStartY), -0.0f);
            } else {
                Matrix.rotateM(this.viewMatrix, 0, particle.angle, particle.offsetX, particle.offsetY, particle.baseScale);
            }
            // No separate model matrix is used: the view matrix already holds the particle
            // transform, so mvp is projection times view.
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            // A RotatingAnimation with no resourceIds is the gallery case. It binds the shared
            // single texture instead of one of its own and skips the blur uniforms.
            if ((particle instanceof RotatingAnimation) && particle.resourceIds == null) {
                // While the particle is active, the shared textures are replaced by a random
                // gallery picture, and deactivate ends the request so this runs once per
                // activation.
                if (((RotatingAnimation) particle).getActive()) {
                    // All current textures are deleted first. If no picture is loaded, textureIds
                    // stays null and nothing is bound below.
                    int[] oldIds = this.textureIds;
                    if (oldIds != null && oldIds.length > 0) {
                        GLES20.glDeleteTextures(oldIds.length, oldIds, 0);
                        this.textureIds = null;
                    }
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = this.context.getContentResolver();
                    String picturePath = null;
                    Cursor cursor = null;
                    try {
                        // Queries external images with four columns, of which only _data, the file
                        // path, is read. Any failure is caught and printed, which leaves
                        // picturePath null.
                        cursor = contentResolver.query(uri, new String[]{"_data", "_display_name", "date_added", "_id"}, null, null, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                // moveToPosition is absolute, so a random n lands on row n and
                                // every row from first to last can be chosen.
                                cursor.moveToPosition(new Random().nextInt(cursor.getCount()));
                                int columnIndex = cursor.getColumnIndex("_data");
                                if (columnIndex >= 0) {
                                    picturePath = cursor.getString(columnIndex);
                                }
                            }
                            // Closed here on success; the finally block closes it only when an
                            // exception left it open.
                            cursor.close();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    // Builds a circular, styled texture from the picture. cropSquare gets half the
                    // smaller view side, such as 540 for 1080 by 1920, and then circleCrop and the
                    // item's picture style are applied.
                    if (picturePath != null && (this.effectItem instanceof PictureParticleItem)) {
                        Bitmap cropped = BitmapUtils.cropSquare(BitmapFactory.decodeFile(picturePath), Math.min(this.viewWidth, viewHeight) / 2);
                        Bitmap circle = BitmapUtils.circleCrop(cropped);
                        Context context = this.context;
                        Bitmap styled = PictureEffectSettingActivity.applyPictureStyle(context, circle, ((PictureParticleItem) this.effectItem).getPictureStyle(context));
                        this.textureIds = new int[1];
                        // The size array is null here because the gallery branch does not read
                        // texture sizes.
                        this.textureIds[0] = TextureLoader.loadTexture(styled, null);
                    }
                    ((RotatingAnimation) particle).deactivate();
                }
                int[] current = this.textureIds;
                // Binds only when textureIds holds exactly one id.
                if (current != null && current.length == 1) {
                    GLES20.glBindTexture(3553, current[0]);
                }
            } else {
                // Other particles bind their own texture at resIndex, or texture 0 when
                // resourceIds is null or resIndex is negative.
                if (particle.resourceIds != null && particle.resIndex >= 0 && particle.resIndex <= particle.heights.length) {
                    textureId = particle.resourceIds[particle.resIndex];
                }
                GLES20.glBindTexture(3553, textureId);
                // Depth blur applies only for positionZ from 14.25 to 19; outside that band the
                // radius is 0.
                if (particle.positionZ < 14.25f || particle.positionZ > 19.0f) {
                    GLES20.glUniform1i(this.blurRadiusLocation, 0);
                } else {
                    GLES20.glUniform1i(this.blurRadiusLocation, 2);
                    // The offset rises linearly from 0 at 14.25 to 2 at 19, so z 16.625 gives
                    // (2.375 / 4.75) * 2 = 1. Dividing by the texture's width and height turns it
                    // into texture-coordinate steps, such as 1 / 64 for a texture 64 pixels wide.
                    float blurOffset = ((particle.positionZ - 14.25f) / 4.75f) * 2.0f;
                    float texWidth = particle.widths != null && particle.resIndex >= 0 && particle.resIndex <= particle.widths.length ? particle.widths[particle.resIndex] : 0;
                    GLES20.glUniform1f(this.widthOffsetLocation, blurOffset / texWidth);
                    GLES20.glUniform1f(this.heightOffsetLocation, blurOffset / (particle.widths != null && particle.resIndex >= 0 && particle.resIndex <= particle.widths.length ? particle.heights[particle.resIndex] : 0));
                    // Uploads all 25 kernel weights from the buffer, which stays at position 0.
                    GLES20.glUniform1fv(this.gaussianWeightsLocation, this.kernelSize, this.gaussianWeightBuffer);
                }
            }
            // mvp is uploaded untransposed. Alpha is set as a constant attribute value, which GL
            // uses while that attribute's array is disabled.
            GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.mvpMatrix, 0);
            GLES20.glVertexAttrib1f(this.alphaLocation, particle.getAlpha());
            // Positions take 3 floats per vertex and texture coordinates take 2; drawing 12 / 3 =
            // 4 vertices covers the quad.
            GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, this.vertexBuffer);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
            GLES20.glDrawArrays(5, 0, this.vertexCoords.length / 3);
        }

        // Clearing the flag after the loop limits the resume adjustment to one frame. Disabling
        // the arrays and blending keeps this state out of later drawing.
        this.timeDirty = false;
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glDisable(3042);
    }

    /**
     * Visibility 0 removes the sensor listener, and 1 adds it back when a particle uses gravity;
     * other values change nothing.
     */
    @Override
    public final void onVisibilityChanged(int visibility) {
        if (visibility == 0) {
            unregisterListener();
        } else if (visibility == 1) {
            if (this.hasActiveParticles && this.effectManager != null) {
                this.effectManager.addListener(this);
                this.registeredWithManager = true;
            }
        }
    }

    /**
     * Deletes any earlier program and shaders, then builds the program from the two raw shader
     * sources and looks up each location. On the first call the ids are 0, which GL deletion
     * ignores.
     */
    @Override
    public final void initGl() {
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(this.shaderIds[0]);
        GLES20.glDeleteShader(this.shaderIds[1]);
        GLES20.glDeleteProgram(this.programId);
        this.programId = GlUtils.createProgram(ResourceReader.readRawResource(
                R.raw.particle_vertex_shader, this.context),
                ResourceReader.readRawResource(R.raw.particle_fragment_shader,
                        this.context), this.shaderIds);
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_Position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "a_TexCoords");
        this.alphaLocation = GLES20.glGetAttribLocation(this.programId, "a_Alpha");
        // These uniform names must match the shader source exactly as spelled here.
        this.widthOffsetLocation = GLES20.glGetUniformLocation(this.programId, "widthOfset");
        this.heightOffsetLocation = GLES20.glGetUniformLocation(this.programId, "heightOfset");
        this.gaussianWeightsLocation = GLES20.glGetUniformLocation(this.programId, "gaussianWeights");
        this.blurRadiusLocation = GLES20.glGetUniformLocation(this.programId, "blurRadius");
    }

    /**
     * Writes into the existing array rather than replacing it.
     */
    private void setGravity(float x, float y, float z) {
        this.gravity[0] = x;
        this.gravity[1] = y;
        this.gravity[2] = z;
    }

    @Override
    public final void onSensorChanged(float[] values) {
        // Remaps sensor axes to screen axes for the current display rotation. Rotation 2 negates
        // the x and y axes of rotation 0.
        int rotation = this.screenRotation;
        // Rotations 1 and 3 swap x and y with opposite signs: rotation 1 maps readings (a, b, c)
        // to (-b, a, c). A rotation outside 0 to 3 leaves gravity unchanged.
        if (rotation != 0) {
            if (rotation == 1) {
                setGravity(-values[1], values[0], values[2]);
            } else if (rotation == 2) {
                setGravity(-values[0], -values[1], values[2]);
            } else if (rotation == 3) {
                setGravity(values[1], -values[0], values[2]);
            }
        } else {
            setGravity(values[0], values[1], values[2]);
        }
        // Dividing by 9.8 turns the reading into a fraction of standard gravity, clamped to -1 to
        // 1: 4.9 gives 0.5 and 12 gives 1.
        this.tiltX = Math.max(Math.min(this.gravity[0] / 9.8f, 1.0f), -1.0f);
        this.tiltY = Math.max(Math.min(this.gravity[1] / 9.8f, 1.0f), -1.0f);
    }

    /**
     * Ignores touch input.
     */
    @Override
    public final void onTouchEvent(MotionEvent motionEvent, int[] location) {
    }

    /**
     * Records when the pause began, for the adjustment drawGl makes after onResume.
     */
    @Override
    public final void onPause() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Only sets the flag; drawGl applies startTime on its next frame.
     */
    @Override
    public final void onResume() {
        this.timeDirty = true;
    }

    /**
     * Adds the sensor listener again when the last setup found a particle with gravity enabled.
     */
    @Override
    public final void onStart() {
        if (this.hasActiveParticles && this.effectManager != null) {
            this.effectManager.addListener(this);
            this.registeredWithManager = true;
        }
    }

    /**
     * Removes the sensor listener while stopped.
     */
    @Override
    public final void onStop() {
        unregisterListener();
    }

    /**
     * The rotation is refreshed on every call, while the size and aspect ratio change only when
     * the size does.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            this.screenRotation = windowManager.getDefaultDisplay().getRotation();
        }
        if (this.viewHeight != height || this.viewWidth != width) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.aspectRatio = (float) width / height;
        }
    }

    /**
     * Removes the listener before nulling effectManager, because unregisterListener skips removal
     * once the manager is null. The context is null afterwards too.
     */
    @Override
    public final void freeResources() {
        unregisterListener();
        this.context = null;
        this.effectManager = null;
        this.vertexBuffer = null;
        this.texCoordBuffer = null;
        this.effectItem = null;
    }

    /**
     * Only stores the item; setting firstFrame makes the next drawGl do the build.
     */
    @Override
    public final void loadItem(LiveEffectItem liveEffectItem) {
        this.effectItem = liveEffectItem;
        this.firstFrame = true;
    }

    /**
     * Removes the listener only when it was added and the manager is still set; clearing the flag
     * makes repeat calls do nothing.
     */
    public final void unregisterListener() {
        if (this.registeredWithManager && this.effectManager != null) {
            this.effectManager.removeListener(this);
            this.registeredWithManager = false;
        }
    }
}
