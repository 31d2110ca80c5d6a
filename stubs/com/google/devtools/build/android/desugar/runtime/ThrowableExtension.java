// Replacement for the desugaring runtime class ThrowableExtension, which D8/Bazel desugaring injects
// (no artifact): the one member the decompiled code calls, printing a stack trace.
package com.google.devtools.build.android.desugar.runtime;

/** Throwable helpers used by desugared code. */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable and its causes to standard error. */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
