/*
 * Extends the Robolectric runner only to change its class-loader setup, and keeps the rest of the
 * parent's configuration.
 */
package com.white.player;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to the real httpclient jar: android-all holds an older,
 * incompatible copy of some of its classes.
 */
public class PlayerTestRunner extends RobolectricTestRunner {

    public PlayerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquirePackage leaves classes under org.apache.http. to the ordinary class path
        // instead of Robolectric's instrumenting loader. The trailing dot limits this to that
        // package and its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
