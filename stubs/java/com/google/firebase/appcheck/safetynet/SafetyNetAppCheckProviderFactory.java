// Stand-in for Firebase App Check's SafetyNet provider factory: a plain marker with no checks.
package com.google.firebase.appcheck.safetynet;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public class SafetyNetAppCheckProviderFactory implements AppCheckProviderFactory {

    private static final SafetyNetAppCheckProviderFactory INSTANCE = new SafetyNetAppCheckProviderFactory();

    private SafetyNetAppCheckProviderFactory() {
    }

    public static SafetyNetAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
