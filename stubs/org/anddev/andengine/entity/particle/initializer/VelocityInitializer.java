/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.particle.initializer;

/** A particle setting; nothing draws particles here. */
public class VelocityInitializer implements IParticleInitializer {
    /**
     * All four bounds are dropped here, while AndEngine picks each new particle's velocity between
     * them.
     */
    public VelocityInitializer(float a, float b, float c, float d) {
    }
}
