/*
 * Empty package-private class with no members; Derived extends it.
 */
package app.collect;

class Base {
}
