// Stand-in for Firebase App Check: what installAppCheckProviderFactory accepts. The stand-in checks
// nothing, so a factory has nothing to make.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
