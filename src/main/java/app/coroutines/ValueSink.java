/*
 * An abstract sink with a typed accept that returns a boolean and an untyped emit.
 */
package app.coroutines;

public abstract class ValueSink<F> {
    public abstract boolean accept(F value);

    public abstract void emit(Object value);
}
