/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.particle.modifier;

/** A particle setting; nothing draws particles here. */
public class ColorModifier implements IParticleModifier {
    /**
     * Every argument is dropped here, while AndEngine's ColorModifier changes each particle's
     * colour over part of its life.
     */
    public ColorModifier(float a, float b, float c, float d, float e, float f, float g, float h) {
    }
}
