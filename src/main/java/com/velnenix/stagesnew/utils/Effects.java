/*
 * Builds an AndEngine particle system that emits particles from a single point, drawing each one
 * with the given texture region. The caller receives the system unattached and must add it to a
 * scene.
 */
package com.velnenix.stagesnew.utils;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Effects {

    public static ParticleSystem createParticleSystem(TextureRegion waterDropTextureRegion) {

        // The emission point is in fixed scene coordinates and is not scaled through
        // StagePosition.
        PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(200, 300);
        ParticleSystem particleSystem = new ParticleSystem(pointParticleEmitter, 10, 4, 100, waterDropTextureRegion);
        // Horizontal speed is random between -10 and 10 and vertical speed is always -40, so
        // particles drift upward with a small sideways spread, since y grows downward in
        // AndEngine.
        particleSystem.addParticleInitializer(new VelocityInitializer(-10, 10, -40, -40));
        particleSystem.addParticleInitializer(new ColorInitializer(1, 0.3f, 0.3f));

        particleSystem.addParticleModifier(new ColorModifier(0, 5, 1, 0.2f, 0.3f, 0, 0.3f, 1));
        particleSystem.addParticleModifier(new RotationModifier(0, 5, 0, 180));
        particleSystem.addParticleModifier(new ScaleModifier(0, 5, 0.3f, 1));
        // Added as an initializer, it gives each particle a 3-second lifetime.
        particleSystem.addParticleInitializer(new ExpireModifier(3));

        return particleSystem;
    }
}
