/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
    @Override
    IEntityModifier deepCopy();

    interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
    }
}
