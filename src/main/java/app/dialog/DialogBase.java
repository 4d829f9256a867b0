package app.dialog;

/**
 * Abstract type that declares no state or behaviour.
 */
public abstract class DialogBase {
}
