/*
 * Runs the tests with one shared replacement server: its address and the "stubserver.tick" setting
 * go into system properties before any test runs, and its package is kept out of Robolectric's
 * instrumenting class loader.
 */
package com.dalrelia.android.customerApp;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.junit.runners.model.FrameworkMethod;

import stubserver.ReplacementServer;

/**
 * Runs the app's tests under Robolectric against the replacement server: the server starts once per
 * JVM and the app's server setting points at it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        System.setProperty("stubserver.tick", "200");
        System.setProperty(ApplicationClass.SERVER_PROPERTY, ReplacementServer.start());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this exclusion each sandbox would load its own copy of the server's classes,
        // apart from the one started above.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver").build();
    }
}
