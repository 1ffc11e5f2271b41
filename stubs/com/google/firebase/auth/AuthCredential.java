/*
 * Stand-in for a Firebase Auth credential: the provider and the token it hands to Firebase.
 */
package com.google.firebase.auth;

public class AuthCredential
{
    final String provider;
    final String token;

    AuthCredential(String provider, String token)
    {
        this.provider = provider;
        this.token = token;
    }
}
