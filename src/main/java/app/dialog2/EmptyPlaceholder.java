/*
 * Empty class with no fields or methods; it holds no state and does nothing.
 */
package app.dialog2;

public class EmptyPlaceholder {
}
