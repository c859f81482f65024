/*
 * Stands in for Alipay's sign-in SDK (AuthTask), which no registry serves. The service is
 * outside: here it answers as a user who did not authorise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Asks for the user's authorisation with the server's auth info; blocks until answered. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}
