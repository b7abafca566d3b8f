/*
 * Stand-in for Google Analytics' HitBuilders (an analytics service, not rebuilt): builds the
 * parameters of one hit with the Measurement Protocol keys.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    static class Builder {
        final Map<String, String> params = new LinkedHashMap<>();

        Builder(String hitType) {
            params.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static class AppViewBuilder extends Builder {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends Builder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }
    }

    public static class SocialBuilder extends Builder {
        public SocialBuilder() {
            super("social");
        }

        public SocialBuilder setNetwork(String network) {
            params.put("&sn", network);
            return this;
        }

        public SocialBuilder setAction(String action) {
            params.put("&sa", action);
            return this;
        }

        public SocialBuilder setTarget(String target) {
            params.put("&st", target);
            return this;
        }
    }
}
