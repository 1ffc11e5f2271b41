/*
 * Stand-in for a Firebase ID token handed out for a user.
 */
package com.google.firebase.auth;

public class GetTokenResult
{
    private final String token;

    GetTokenResult(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }
}
