package callback;

/**
 * An action that takes no arguments, such as a retry. invoke returns the action's result.
 */
public interface ActionCallback<T> {

    T invoke();
}
