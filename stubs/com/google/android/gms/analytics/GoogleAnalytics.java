/*
 * Stand-in for Google Analytics' GoogleAnalytics (an analytics service, not rebuilt): one per
 * app; makes Trackers from a tracking id or from a tracker settings XML resource.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    // Reads <string name="ga_trackingId"> from the settings resource.
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        // Only ga_trackingId is read here, while the real one also applies the resource's other
        // ga_ settings.
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                    break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad tracker settings resource " + configResId, e);
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
