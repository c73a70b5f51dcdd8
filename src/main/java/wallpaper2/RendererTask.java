/*
 * Runnable that, when run, either destroys the given preview renderer or renders it once,
 * depending on the mode passed to the constructor.
 */
package wallpaper2;

import com.model.creative.launcher.graphics.PreviewSurfaceRenderer;

public final class RendererTask implements Runnable {

    public final int mode;
    public final PreviewSurfaceRenderer renderer;

    public RendererTask(PreviewSurfaceRenderer renderer, int mode) {
        this.mode = mode;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        // Only mode 0 destroys the renderer; any other value renders it.
        switch (this.mode) {
            case 0:
                this.renderer.destroy();
                return;
            default:
                PreviewSurfaceRenderer.render(this.renderer);
        }
    }
}
