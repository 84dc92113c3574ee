// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid), not served here: the install's
// messaging token.
package com.google.firebase.iid;

/**
 * Only the token here; Firebase's InstanceIdResult also has getId().
 */
public interface InstanceIdResult {
    String getToken();
}
