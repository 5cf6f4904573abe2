/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Plain stand-in: holds its settings and shows no particles. */
public class ParticleSystem extends Entity {
    private final ArrayList<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();
    private final ArrayList<IParticleModifier> mModifiers = new ArrayList<IParticleModifier>();

    /**
     * Every argument is dropped and no particle ever spawns, unlike AndEngine, which emits up to
     * pParticlesMax particles from the emitter at the given rates.
     */
    public ParticleSystem(PointParticleEmitter pEmitter, float pRateMin, float pRateMax, int pParticlesMax,
            TextureRegion pTextureRegion) {
    }

    public void addParticleInitializer(IParticleInitializer pInitializer) {
        mInitializers.add(pInitializer);
    }

    public void addParticleModifier(IParticleModifier pModifier) {
        mModifiers.add(pModifier);
    }
}
