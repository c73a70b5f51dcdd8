/*
 * Builds a fixed list of particles through a factory, either a plain count via create or per-type
 * counts via createTyped, and exposes the list and its count. Each typed particle receives the
 * same resourcesOfType table, which the Particle constructor reads at that particle's type index.
 */
package app.particle;

import java.util.ArrayList;

public final class ParticleGroup<T extends Particle> {

    private ArrayList<T> particles;
    private int count;

    /**
     * Type i gets numOfType[i] particles of typeIndex i, e.g. numOfType {2, 3} yields two of type
     * 0 and three of type 1, with count 5.
     */
    public ParticleGroup(DefaultParticleFactory factory, int[] resourceIds, int[] widths, int[] heights, int[] numOfType, int[] resourcesOfType) {
        if (numOfType.length != resourcesOfType.length) {
            throw new IllegalArgumentException("numOfType.length(" + numOfType.length + ") != resourcesOfType.length(" + resourcesOfType.length + ")");
        }
        this.particles = new ArrayList<>();
        this.count = 0;
        for (int i = 0; i < numOfType.length; i++) {
            final int total = numOfType[i];
            for (int j = 0; j < total; j++) {
                count++;
                this.particles.add((T) factory.createTyped(resourceIds, widths, heights, i, resourcesOfType));
            }
        }
    }

    /**
     * Same as above, except the type passed for group i is index[i], so index needs at least
     * numOfType.length entries.
     */
    public ParticleGroup(DefaultParticleFactory factory, int[] resourceIds, int[] widths, int[] heights, int[] index, int[] numOfType, int[] resourcesOfType) {
        if (numOfType.length != resourcesOfType.length) {
            throw new IllegalArgumentException("numOfType.length(" + numOfType.length + ") != resourcesOfType.length(" + resourcesOfType.length + ")");
        }
        this.particles = new ArrayList<>();
        this.count = 0;
        for (int i = 0; i < numOfType.length; i++) {
            final int total = numOfType[i];
            for (int j = 0; j < total; j++) {
                count++;
                this.particles.add((T) factory.createTyped(resourceIds, widths, heights, index[i], resourcesOfType));
            }
        }
    }

    /**
     * Every particle comes from create, and count is set up front to numOfParticle.
     */
    public ParticleGroup(DefaultParticleFactory factory, int[] resourceIds, int[] widths, int[] heights, int numOfParticle) {
        this.particles = new ArrayList<>();
        this.count = numOfParticle;
        for (int i = 0; i < numOfParticle; i++) {
            this.particles.add((T) factory.create(resourceIds, widths, heights));
        }
    }

    public final int getCount() {
        return count;
    }

    public final ArrayList<T> getParticles() {
        return particles;
    }

    /**
     * createTyped returns plain Particle, so the group casts each result to T unchecked.
     */
    public interface ParticleFactory<T extends Particle> {

        Particle createTyped(int[] resourceIds, int[] widths, int[] heights, int typeIndex, int[] indices);

        T create(int[] resourceIds, int[] widths, int[] heights);

    }

    public static class DefaultParticleFactory implements ParticleFactory<Particle> {

        @Override
        public Particle createTyped(int[] resourceIds, int[] widths, int[] heights, int typeIndex, int[] indices) {
            return null;
        }

        @Override
        public Particle create(int[] resourceIds, int[] widths, int[] heights) {
            return null;
        }
    }
}
