package app.coroutines;

import app.coroutinecontext.ContinuationType;
import app.coroutinecontext.CoroutineContextType;
import app.coroutinecontext.EmptyContext;

/**
 * Continuation with an empty context that discards every result it is resumed with.
 */
final class EmptyContinuation implements ContinuationType<Object> {

    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    private EmptyContinuation() {
    }

    @Override
    public final CoroutineContextType getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {

    }

}
