package org.sellerix.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the back end's replacement (org.sellerix.server) loaded once for the whole
 * JVM instead of once per sandbox, so one server on port 80 serves every test class.
 */
public class SellerixTestRunner extends RobolectricTestRunner {
    public SellerixTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.sellerix.server")
                .build();
    }
}
