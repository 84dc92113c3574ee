/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.edittext.base;

public abstract class AbstractEditor {
}
