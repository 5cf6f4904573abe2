/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/** A game activity whose content is a layout holding the render surface view. */
public abstract class LayoutGameActivity extends BaseGameActivity {
    protected RenderSurfaceView mRenderSurfaceView;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onSetContentView() {
        setContentView(getLayoutID());
        mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
        mRenderSurfaceView.setRenderer(mEngine);
    }
}
