package games.my.mrgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.MRGSUsersImpl;
import games.my.mrgs.utils.optional.Optional;

/**
 * The class interface for managing app's logged in user.
 * {@link MRGSUser} object is a structure class for containing user fields.
 */
public abstract class MRGSUsers {

    /**
     * Not used in the code shown here.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * volatile is needed for the double-checked locking in getInstance(): without it another
     * thread could see a partly built instance.
     */
    private static volatile MRGSUsers instance;

    /**
     * Returns MRGSUsers instance for accessing app's user.
     *
     * @return MRGSUsers instance
     */
    @NonNull
    public static MRGSUsers getInstance() {
        // Reading the field once into a local means the common path after setup does one volatile
        // read and takes no lock.
        MRGSUsers localInstance = instance;
        if (localInstance == null) {
            synchronized (MRGSUsers.class) {
                // Checked again inside the lock so two threads racing past the first check cannot
                // each create an implementation.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MRGSUsersImpl();
                }
            }
        }
        return localInstance;
    }

    /**
     * @return Generated user Id
     */
    public abstract String generateUserIdentifier();

    /**
     * Returns current {@link MRGSUser} object.
     *
     * @return current {@link MRGSUser}
     */
    @Nullable
    public abstract MRGSUser getCurrentUser();

    /**
     * Returns current user's identifier in MRGS service.
     *
     * @return current user's identifier in MRGS service
     */
    @Nullable
    public abstract String getCurrentUserId();

    /**
     * Non-null wrapper for getting current user id
     *
     * @return Non-Null wrapper around current user id
     */
    @NonNull
    public abstract Optional<String> getCurrentUserIdOptional();

    /**
     * Logs out the current user.
     */
    public abstract void logoutCurrentUser();

    /**
     * Marks the current user as a cheater.
     *
     * @param event    The cheat event to send
     * @param priority The priority of the given event
     */
    public abstract void markUserAsCheater(int event, int priority);

    /**
     * Marks the current user as a cheater.
     *
     * @param event          The cheat event to send
     * @param priority       The priority of the given event
     * @param additionalInfo additional info about the event
     */
    public abstract void markUserAsCheater(int event, int priority, String additionalInfo);

    /**
     * Send JSON data from the app to MRGS server.
     *
     * @param custom - could be any data in object
     */
    public abstract void sendUserJsonData(String custom);

    /**
     * @param email user email address
     */
    public abstract void setEmail(String email);

    /**
     * @param userId user identifier
     */
    public abstract void setUserId(@Nullable String userId);
}
