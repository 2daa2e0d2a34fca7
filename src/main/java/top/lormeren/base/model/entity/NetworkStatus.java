package top.lormeren.base.model.entity;

/**
 * The state of a network request. Lists show a state row for every status except SUCCESS.
 */
public enum NetworkStatus {
    LOADING,
    SUCCESS,
    FAILED
}
