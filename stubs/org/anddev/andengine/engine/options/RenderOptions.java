/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.engine.options;

public class RenderOptions {
    private boolean mDisableExtensionVertexBufferObjects;

    public RenderOptions disableExtensionVertexBufferObjects() {
        // Only sets the flag, which nothing here reads.
        mDisableExtensionVertexBufferObjects = true;
        return this;
    }
}
