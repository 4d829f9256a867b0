/*
 * Declares an empty abstract base class with no members.
 */
package app.dialogs;

public abstract class AbstractBase {
}
