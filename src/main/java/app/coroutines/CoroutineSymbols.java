/*
 * Holds one public, shared kotlinx Symbol named NULL.
 */
package app.coroutines;

import kotlinx.coroutines.internal.Symbol;

public final class CoroutineSymbols {
    public static final Symbol nullSymbol = new Symbol("NULL");
}
