/*
 * Keeps the current user record, a map with userId, loginTime and registerTime, and persists it as
 * an archived, encoded file under the pasteboard path. The record is loaded lazily on first access
 * and cached in currentUserInfo. setUserId either refreshes the login time of the stored user or
 * replaces the record, then saves it, queues a userLogin request and sends any email deferred by
 * setEmail. Cheater marks and user JSON data are queued as separate action requests through the
 * transfer manager's sending buffer, and writes to the cached record happen under the instance
 * lock.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSArchive;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSServerData;
import games.my.mrgs.MRGSUser;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSFileManager;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.optional.Consumer;
import games.my.mrgs.utils.optional.Function;
import games.my.mrgs.utils.optional.Optional;
import games.my.mrgs.utils.optional.Supplier;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class MRGSUsersImpl extends MRGSUsers {
    /**
     * Suffix of the single user file built by getUserInfoPath.
     */
    private static final String _extension  = ".properties";

    /**
     * Empty until the file is loaded or setUserId creates a record; logoutCurrentUser empties it
     * again.
     */
    private Optional<MRGSMap> currentUserInfo  = Optional.empty();
    /**
     * Email given to setEmail before any user id existed; held until the next successful setUserId
     * sends it.
     */
    private String            currentEmail     = null;

    @Override
    public void markUserAsCheater(int want, int have) {
        markUserAsCheater(want, have, null);
    }

    @Override
    public void markUserAsCheater(int want, int have, @Nullable String comment) {
        // Requests carry a GET map naming the action and a POST map with the payload; the comment
        // key is added only when a comment is given.
        MRGSMap request = new MRGSMap();

        MRGSMap params = new MRGSMap();
        params.addObject("want", want);
        params.addObject("have", have);

        if (comment != null) {
            params.addObject("comment", comment);
        }

        request.put("GET",  new MRGSMap("action", "userCheater"));
        request.put("POST", new MRGSMap("params", params));

        MRGSTransferManager.addToSendingBuffer(request);
    }

    @NonNull
    private MRGSMap createUserEntry(String userId) {
        MRGSLog.function();

        // Both timestamps come from the current Unix time, so a new record starts with login and
        // register times at the moment of creation.
        MRGSMap userInfo = new MRGSMap();

        userInfo.addObject("userId", userId);
        userInfo.addObject("loginTime", MRGS.timeUnix());
        userInfo.addObject("registerTime", MRGS.timeUnix());

        return userInfo;
    }

    @NonNull
    private Optional<MRGSMap> getCurrentUserInfoOptional() {
        // Double-checked: the unsynchronized test skips the lock once loaded, and the second test
        // under the lock stops two threads from both reading the file. While no file exists the
        // result stays empty and each call retries the load.
        if (!currentUserInfo.isPresent()) {
            synchronized (this) {
                if (!currentUserInfo.isPresent()) {
                    currentUserInfo = loadUserInfo();
                }
            }
        }
        return currentUserInfo;
    }

    private boolean resetUserInfo() {
        // Returns whether the file was deleted; logoutCurrentUser ignores the result.
        File file  = new File(getUserInfoPath());
        return file.delete();
    }

    private void sendEmail(String email) {
        if (MRGSStringUtils.isEmpty(email)) {
            return;
        }

        MRGSLog.vp("Sending user email");

        // The device id arrives in a callback, so the request is built and queued later, and
        // userId is read at that point rather than when sendEmail was called.
        MRGSDevice.getInstance().getOpenUDID(openUDID -> {
            try {
                JSONObject body = new JSONObject();
                body.put("email", email);
                body.put("userId", getCurrentUserId());
                body.put("deviceId", openUDID);

                String url = ((MRGServiceImpl)MRGService.getInstance())
                        .getHost()
                        .makeEndpoint(MRGSApplication.getInstance().getAppId(), "email/add/");

                TransferManager.addRequestToBuffer(new HttpRequest.Builder()
                        .url(url)
                        .post(HttpRequest.Body.create(MediaType.APPLICATION_JSON, body.toString()))
                        .build()
                );

            } catch (JSONException e) {
                // On a JSON error the email is logged and dropped, not retried.
                MRGSLog.d("MRGSUsers can't send email: " + e.getMessage());
            }
        });
    }

    private void sendUserInfo(MRGSMap usersInfo) {
        MRGSLog.function();

        MRGSMap userInfo = new MRGSMap();
        // The stored user map is sent whole under POST "user" with action userLogin.
        userInfo.addObject("GET", new MRGSMap("action", "userLogin"));

        MRGSMap POST = new MRGSMap();
        POST.addObject("user", usersInfo);
        userInfo.addObject("POST", POST);

        MRGSTransferManager.addToSendingBuffer(userInfo);

        MRGSServerData.getInstance().loadData();
    }

    @Override
    public String generateUserIdentifier() {
        // A fresh random id hashed with MD5; it is not stored and does not change the current
        // user.
        return MRGS.md5(UUID.randomUUID().toString());
    }

    @Nullable
    @Override
    public MRGSUser getCurrentUser() {
        // Goes through the lazy load, so the first call may read and decode the file.
        MRGSMap obj = getCurrentUserInfoOptional().orElse(null);
        if (obj == null) {
            MRGSLog.d("MRGSUsers#getCurrentUser user is null");
            return null;
        }
        return MRGSUserImpl.from(obj);
    }

    @Nullable
    @Override
    public String getCurrentUserId() {
        return getCurrentUserIdOptional().orElseGet(new Supplier<String>() {
            @Override
            public String get() {
                MRGSLog.d("MRGSUsers#getCurrentUserId user is null");
                return null;
            }
        });
    }

    @NonNull
    @Override
    public Optional<String> getCurrentUserIdOptional() {
        return getCurrentUserInfoOptional().map(new Function<MRGSMap, String>() {
            @Override
            public String apply(MRGSMap mrgsMap) {
                return (String) mrgsMap.get("userId");
            }
        });
    }

    public String getUserInfoPath() {
        return MRGSFileManager.getPastboardPath() + "mrgsuser" + _extension;
    }

    @NonNull
    public Optional<MRGSMap> loadUserInfo() {
        try {
            byte[] data = MRGSFileManager.readFile(getUserInfoPath());
            if (data == null) {
                return Optional.empty();
            }

            // The same key is used by saveUsersInfo, so files written there decode here. A null
            // decode result or any decoding or unarchiving exception yields empty.
            byte[] decryptedData = MRGS.decode(data, MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_USERS).getBytes());
            if (decryptedData != null) {
                MRGSArchive archive = MRGSArchive.archiveWithData(decryptedData);
                return Optional.ofNullable((MRGSMap) archive.decodeObject());
            }
        } catch (Exception e) {
            MRGSLog.error("MRGSUsers loadUsersInfo error decoding userinfo", e);
        }
        return Optional.empty();
    }

    @Override
    public void logoutCurrentUser() {
        // Clears memory and deletes the file under the same lock as the lazy load, so a load
        // cannot read the file between the two steps and restore the user.
        synchronized (this) {
            currentUserInfo = Optional.empty();
            resetUserInfo();
        }
    }

    public synchronized boolean saveUsersInfo(Optional<MRGSMap> usersInfo) {

        if (!usersInfo.isPresent()) {
            MRGSLog.error("can`t save, usersInfo is null");
            return false;
        }

        try {
            MRGSArchive archive = MRGSArchive.archiveWithObject(usersInfo.get());
            // Reverse of loadUserInfo: archive, encode with the shared key, then write; the result
            // is whatever writeFile reports.
            byte[] data = archive.encodeObject();

            data = MRGS.encode(data, MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_USERS).getBytes());

            return MRGSFileManager.writeFile(data, getUserInfoPath());
        } catch (Exception e) {
            MRGSLog.error("can`t save, usersInfo is null " + e.getMessage(), e);
            return false;
        }

    }

    @Override
    public void sendUserJsonData(String jsondada) {
        if (MRGSStringUtils.isEmpty(jsondada)) {
            return;
        }

        MRGSMap data = new MRGSMap();

        MRGSMap POST = new MRGSMap();
        // Without a current user the request is still sent, with an empty userId.
        POST.addObject("userId", getCurrentUserIdOptional().orElse(""));
        POST.addObject("jsonDada", jsondada);

        data.put("GET",  new MRGSMap("action", "userJsonData"));
        data.put("POST", POST);

        MRGSTransferManager.addToSendingBuffer(data);
    }

    @Override
    public void setEmail(String email) {
        if (MRGSStringUtils.isEmpty(email)) {
            return;
        }

        // With a user id the email goes out now; otherwise it overwrites any earlier pending email
        // and waits for setUserId.
        if (MRGSStringUtils.isNotEmpty(getCurrentUserId())) {
            sendEmail(email);
        } else {
            MRGSLog.vp("User email saved to send after login");
            currentEmail = email;
        }
    }

    @Override
    public void setUserId(@Nullable String userId) {
        synchronized (this) {
            boolean res = setUserIdInternal(userId);
            if (res) {
                // currentUserInfo is present here because a true result means setUserIdInternal
                // has just stored and saved a record.
                sendUserInfo(currentUserInfo.get());
                MRGSIntegrationCheck.getInstance().userAuthorizationSuccessful();
                // The pending email is sent with the new user and then cleared, so a later login
                // does not send it again.
                sendEmail(currentEmail);
                currentEmail = null;
            } else {
                MRGSLog.d("MRGSUsers#setUserId returned false");
            }
        }
    }

    /**
     * Called by setUserId under its lock. Returns false for an empty id, otherwise the result of
     * saving the record.
     */
    public boolean setUserIdInternal(@Nullable String userId) {
        MRGSLog.d("MRGSUsers.setUserId: " + userId);
        if (MRGSStringUtils.isEmpty(userId)) {
            MRGSLog.error("userId must not be null or empty");
            return false;
        }

        // Tracking and the service receive the id before the save, so they see it even when saving
        // fails.
        MRGSMobTrackingDispatcher.dispatchUserId(userId);
        ((MRGServiceImpl)MRGService.getInstance()).setCustomerUserId(userId);

        // Same id as stored: only loginTime moves forward and registerTime is kept. A different
        // id, e.g. stored "u1" and given "u2", replaces the record with a new one whose register
        // time is now. The lookup goes through the lazy load, so a user saved in an earlier
        // session counts as stored.
        if (((String) getCurrentUserIdOptional().orElse("")).equals(userId)) {
            currentUserInfo.ifPresent(new Consumer<MRGSMap>() {
                @Override
                public void accept(MRGSMap mrgsMap) {
                    mrgsMap.setObject("loginTime", MRGS.timeUnix());
                }
            });
        } else {
            currentUserInfo = Optional.of(createUserEntry(userId));
        }

        return saveUsersInfo(currentUserInfo);
    }
}
