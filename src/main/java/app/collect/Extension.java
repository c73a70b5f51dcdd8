/*
 * Empty class that subclasses ParticleVariantC without adding members.
 */
package app.collect;

class Extension extends ParticleVariantC {
}
