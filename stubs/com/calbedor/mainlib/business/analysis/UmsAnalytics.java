// Stand-in for the host's analytics (not rebuilt): each event is logged and kept in EVENTS for tests to read.
package com.calbedor.mainlib.business.analysis;

import android.util.Log;

import com.calbedor.mainlib.common.user.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmsAnalytics {
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    /** One posted event: its kind ("click", "status", "select", "success", "show", "pv"), name and parameters. */
    public static class Event {
        public final String kind;
        public final String name;
        public final UmsParams params;

        Event(String kind, String name, UmsParams params) {
            this.kind = kind;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + params;
        }
    }

    /** The signed-in user's id, 0 when no one is signed in. */
    public static int getUserId() {
        UserHelper.User user = UserHelper.getUser();
        return user == null ? 0 : user.getUserId();
    }

    public static void postEventWithParams(String event, UmsParams params) {
        post("click", event, params);
    }

    public static void postEventWithParamsStatus(String event, UmsParams params) {
        post("status", event, params);
    }

    public static void postEventSelectWithParams(String event, UmsParams params) {
        post("select", event, params);
    }

    public static void postEventWithSuccessParams(String event, UmsParams params) {
        post("success", event, params);
    }

    public static void postEventWithShowParams(String event, UmsParams params) {
        post("show", event, params);
    }

    /** A page view: the page's label and its parameters. */
    public static void postPageView(String label, UmsParams params) {
        post("pv", label, params);
    }

    private static void post(String kind, String name, UmsParams params) {
        Event e = new Event(kind, name, params);
        Log.i("UmsAnalytics", e.toString());
        EVENTS.add(e);
    }
}
