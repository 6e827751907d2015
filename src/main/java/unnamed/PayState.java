package unnamed;

/**
 * The state of a payment screen; Idle means no payment is in progress.
 */
public enum PayState {
    Idle
}
