package blank;

import com.liveeffectlib.LiveEffectItem;

import app.effect.BaseEffect;

/**
 * The "none" choice of every effect list: it draws nothing and holds nothing.
 */
public final class NoneEffect extends BaseEffect {
    @Override
    public void freeResources() {
    }

    @Override
    public void initGl() {
    }

    @Override
    public void loadItem(LiveEffectItem item) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }
}
