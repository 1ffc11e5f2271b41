/*
 * Marker interface that adds no members to its registrant base.
 */
package registry;

import shared.RegistrantBase;

public interface Registrant extends RegistrantBase {
}
