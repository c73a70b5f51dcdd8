/*
 * Empty final class with no fields and no behavior beyond construction.
 */
package com.model.creative.launcher;

public final class ParticleVariantC {
    public ParticleVariantC() {}
}
