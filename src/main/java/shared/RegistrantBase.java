package shared;

/**
 * Marker for registrants.
 */
public interface RegistrantBase {
}
