/*
 * Empty class with no fields or methods.
 */
package ads.callbacks;

public class Placeholder {
}
