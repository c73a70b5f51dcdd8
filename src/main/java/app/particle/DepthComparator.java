/*
 * Orders particles by ascending positionZ, so a sort puts smaller z first; equal values, or any
 * comparison involving NaN, return 0.
 */
package app.particle;

import java.util.Comparator;

final class DepthComparator implements Comparator<Particle> {
    @Override
    public final int compare(Particle particle, Particle particle2) {
        float positionZ = particle.positionZ;
        float positionZ2 = particle2.positionZ;
        if (positionZ > positionZ2) {
            return 1;
        }
        return positionZ < positionZ2 ? -1 : 0;
    }
}
