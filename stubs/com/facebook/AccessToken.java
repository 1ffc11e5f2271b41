/*
 * Stand-in for the Facebook SDK's access token. There is no current token (logged out) until a
 * login or the caller's own setCurrentAccessToken sets one.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken
{
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;
    private final Date dataAccessExpirationTime;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires, Date dataAccessExpirationTime)
    {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.expires = expires;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
    }

    public static synchronized AccessToken getCurrentAccessToken()
    {
        return current;
    }

    /**
     * In this stub the token is only kept in memory, unlike the Facebook SDK, which also caches it
     * and announces the change.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken)
    {
        current = accessToken;
    }

    public String getToken()
    {
        return token;
    }

    public String getUserId()
    {
        return userId;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }

    public Date getDataAccessExpirationTime()
    {
        return dataAccessExpirationTime;
    }

    public boolean isExpired()
    {
        return new Date().after(expires);
    }
}
