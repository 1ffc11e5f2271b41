/*
 * Stand-in for the Facebook SDK's result of a successful login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult
{
    private final AccessToken accessToken;

    /**
     * The SDK's result also holds granted and denied permissions.
     */
    LoginResult(AccessToken accessToken)
    {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken()
    {
        return accessToken;
    }

    @Override
    public String toString()
    {
        return "LoginResult{userId=" + accessToken.getUserId() + ", permissions=" + accessToken.getPermissions() + "}";
    }
}
