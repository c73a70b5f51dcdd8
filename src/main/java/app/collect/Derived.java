/*
 * Empty subclass of Base that adds no fields or methods.
 */
package app.collect;

class Derived extends Base {
}
