package app.collect;

/**
 * A link of the collection helpers' class chain (Base, Derived, ParticleVariantA, MapPairs,
 * ParticleVariantC, Extension, f_2); it declares nothing.
 */
class ParticleVariantA extends Derived {
}
