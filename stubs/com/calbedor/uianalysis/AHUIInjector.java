// Stand-in for the host's UI-analysis aspect: the around advice for fragment onCreateView just proceeds.
package com.calbedor.uianalysis;

import org.aspectj.lang.ProceedingJoinPoint;

public class AHUIInjector {
    private static final AHUIInjector INSTANCE = new AHUIInjector();

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    public Object aroundAllFragmentCreateView(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
