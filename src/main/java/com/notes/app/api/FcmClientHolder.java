/*
 * Static slot for a shared Retrofit client; it is null until assigned.
 */
package com.notes.app.api;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit client for the FCM endpoint; MoveNoteActivity builds it on first use.
 */
public class FcmClientHolder {

    public static Retrofit retrofit;
}
