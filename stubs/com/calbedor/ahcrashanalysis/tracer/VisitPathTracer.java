// Stand-in for the host's crash-analysis visit tracer (an AspectJ aspect): records each visit in a list.
package com.calbedor.ahcrashanalysis.tracer;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VisitPathTracer {
    private static final VisitPathTracer INSTANCE = new VisitPathTracer();
    /** "kind join-point" entries, e.g. "activityCreate execution(void ...SettingActivity.onCreate(Bundle))". */
    public static final List<String> VISITS = Collections.synchronizedList(new ArrayList<String>());

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    public void onActivityCreateBefore(JoinPoint jp) {
        record("activityCreate", jp);
    }

    public void onActivityResumeBefore(JoinPoint jp) {
        record("activityResume", jp);
    }

    public void onActivityDestroyBefore(JoinPoint jp) {
        record("activityDestroy", jp);
    }

    public void onFragmentCreateBefore(JoinPoint jp) {
        record("fragmentCreate", jp);
    }

    public void onFragmentResumeBefore(JoinPoint jp) {
        record("fragmentResume", jp);
    }

    private static void record(String kind, JoinPoint jp) {
        try {
            VISITS.add(kind + " " + jp);
        } catch (RuntimeException ignored) {
            // a tracer never breaks the page it traces
        }
    }
}
