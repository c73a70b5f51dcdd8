/*
 * A CoroutineContext that carries a Throwable in its public cause field and forwards get, fold,
 * minusKey and plus unchanged to the wrapped context. The cause is not an element of that context,
 * so lookups and folds never see it. minusKey and plus return results of the wrapped context, so
 * those results no longer carry the cause.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext context;

    public ExceptionContext(CoroutineContext context, Throwable cause) {
        this.cause = cause;
        this.context = context;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext newContext) {
        return this.context.plus(newContext);
    }
}
