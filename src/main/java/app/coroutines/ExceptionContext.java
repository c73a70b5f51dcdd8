package app.coroutines;

import app.coroutinecontext.CoroutineContextType;
import app.functions.Function2;

/**
 * Context wrapper that records a Throwable in cause and forwards every lookup and combination to
 * the wrapped context unchanged.
 */
public final class ExceptionContext implements CoroutineContextType {
    public final Throwable cause;
    private final CoroutineContextType context;

    public ExceptionContext(CoroutineContextType context, Throwable cause) {
        this.cause = cause;
        this.context = context;
    }

    @Override
    public final CoroutineContextType minusKey(CoroutineContextType.Key<?> key) {
        // Delegating keeps the wrapped context's behaviour; the result never carries cause.
        return this.context.minusKey(key);
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContextType.Element, ? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final <E extends CoroutineContextType.Element> E get(CoroutineContextType.Key<E> key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContextType plus(CoroutineContextType newContext) {
        // The sum is built from the wrapped context, so cause is dropped from it.
        return this.context.plus(newContext);
    }
}
