package app.collect;

/**
 * A link of the collection helpers' class chain (Base, Derived, ParticleVariantA, MapPairs,
 * ParticleVariantC, Extension, CollectionHelpers); it declares nothing.
 */
class ParticleVariantA extends Derived {
}
