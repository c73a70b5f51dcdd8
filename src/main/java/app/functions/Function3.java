/*
 * Three-argument function type returning R, called through apply rather than invoke.
 */
package app.functions;

import kotlin.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {
  R apply(P1 p1, P2 p2, P3 p3);
}
