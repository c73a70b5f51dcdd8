package app.collect;

/**
 * A link of the collection helpers' class chain; it declares nothing.
 */
class ParticleVariantC extends MapPairs {
}
