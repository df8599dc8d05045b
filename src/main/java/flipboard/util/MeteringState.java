/*
 * The results of MeteringManager.getMeterState; that method sets out when each applies.
 */
package flipboard.util;

public enum MeteringState {
    FULL(),
    COUNTED(),
    NONE()
}
