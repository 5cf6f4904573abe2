/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
    private final float mX, mY;

    public PointParticleEmitter(float pX, float pY) {
        mX = pX;
        mY = pY;
    }
}
