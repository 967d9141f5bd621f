/*
 * Stand-in for the desugar runtime's ThrowableExtension, which Android's build tools add to an app
 * and no registry serves: only the member that Utility calls, printing the trace as Throwable does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
