/*
 * Holds a batch of analytics events tied to one visit token and one visitor token. Gson field
 * names map each field to its snake_case JSON key. The outer request and each nested Event are
 * immutable value objects: every field is final and set once in the constructor. Their equals,
 * hashCode and toString are built from all fields in declaration order.
 */
package app.analytics.model;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class EventRequest {

    @SerializedName("visit_token")
    public final UUID visitToken;

    @SerializedName("visitor_token")
    public final UUID visitorToken;

    @SerializedName("events")
    public final List<Event> events;

    /**
     * Stores the tokens and the list exactly as given, with no null check and no copy, so later
     * changes the caller makes to the list show through this request.
     */
    public EventRequest(UUID visitToken, UUID visitorToken, List<Event> events) {
        this.visitToken = visitToken;
        this.visitorToken = visitorToken;
        this.events = events;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventRequest)) {
            return false;
        }
        EventRequest eventRequest = (EventRequest) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so the
        // events lists are compared element by element in order.
        if (!Intrinsics.areEqual(visitToken, eventRequest.visitToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(visitorToken, eventRequest.visitorToken)) {
            return false;
        }
        return Intrinsics.areEqual(events, eventRequest.events);
    }

    @Override
    public final int hashCode() {
        int result = visitToken.hashCode();
        int visitorTokenHash = visitorToken.hashCode();
        // Combines the field hashes as ((v*31)+vt)*31+e; for hashes 1, 2 and 3 this gives
        // (31+2)*31+3 = 1026.
        return ((result * 31) + visitorTokenHash) * 31 + events.hashCode();
    }

    @Override
    public final String toString() {
        // Produces a string such as EventRequest(visitToken=..., visitorToken=..., events=[...]),
        // with each nested Event using its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("EventRequest(visitToken=");
        sb.append(visitToken);
        sb.append(", visitorToken=");
        sb.append(visitorToken);
        sb.append(", events=");
        sb.append(events);
        sb.append(')');
        return sb.toString();
    }

    public static final class Event {

        @SerializedName("name")
        public final String name;

        @SerializedName("properties")
        public final Map<String, Object> properties;

        @SerializedName("id")
        public final String id;

        @SerializedName("time")
        public final Date time;

        /**
         * Only name is checked for null and throws if missing; properties and time are stored as
         * given, and this constructor always leaves id null.
         */
        public Event(String name, Map properties, Date time) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
            this.properties = properties;
            id = null;
            this.time = time;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Event)) {
                return false;
            }
            Event event = (Event) obj;
            if (!Intrinsics.areEqual(name, event.name)) {
                return false;
            }
            if (!Intrinsics.areEqual(properties, event.properties)) {
                return false;
            }
            if (!Intrinsics.areEqual(id, event.id)) {
                return false;
            }
            return Intrinsics.areEqual(time, event.time);
        }

        @Override
        public final int hashCode() {
            int result = name.hashCode();
            // A null properties map or id contributes 0 to the hash, matching the null-tolerant
            // comparisons in equals.
            int propertiesHash = properties != null ? properties.hashCode() : 0;
            int idHash = id != null ? id.hashCode() : 0;
            return ((((result * 31) + propertiesHash) * 31) + idHash) * 31 + time.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Event(name=");
            sb.append(name);
            sb.append(", properties=");
            sb.append(properties);
            sb.append(", id=");
            sb.append(id);
            sb.append(", time=");
            sb.append(time);
            sb.append(')');
            return sb.toString();
        }
    }
}
