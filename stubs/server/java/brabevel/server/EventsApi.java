// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brabevel.server.Request.ApiError;
import brabevel.server.Store.Comment;
import brabevel.server.Store.Event;
import brabevel.server.Store.User;

import static brabevel.server.Request.INCORRECT_INPUT;
import static brabevel.server.Request.contains;
import static brabevel.server.Request.required;
import static brabevel.server.Request.text;

/**
 * Events and posts (EventService): the feeds, create/update/delete, joining, comments, the
 * attendance check and open-to-suggestion. An event's categories and mentions are read from the
 * tag and user markup of its description.
 */
final class EventsApi {

    private static final int MAX_DESCRIPTION = 255;
    private static final Comparator<Event> BY_START = Comparator.<Event>comparingLong(e -> e.start).thenComparingLong(e -> e.id);
    private static final Comparator<Event> NEWEST_FIRST = BY_START.reversed();

    /** The feed filters; distances are measured from latitude/longitude. */
    private static final class Filter {
        Double latitude;
        Double longitude;
        Integer radius;
        boolean interests;
        List<Long> categories;
        String search;
    }

    EventsApi(BackendServer server) {
        server.route("GET", "actions", this::eventsFeed);
        server.route("GET", "posts", this::postsFeed);
        server.route("GET", "events", this::myEvents);
        server.route("GET", "user/(\\d+)/events", this::userEvents);
        server.route("POST", "events", this::create);
        server.route("GET", "events/(\\d+)", this::details);
        server.route("PUT", "events/(\\d+)", this::update);
        server.route("DELETE", "events/(\\d+)", this::delete);
        server.route("POST", "events/(\\d+)/join", this::join);
        server.route("DELETE", "events/(\\d+)/join", this::leave);
        server.route("POST", "events/(\\d+)/check", this::checkVisitors);
        server.route("GET", "events/(\\d+)/comments", this::comments);
        server.route("POST", "events/(\\d+)/comments", this::postComment);
        server.route("DELETE", "events/comments/(\\d+)", this::deleteComment);
        server.route("POST", "events/openedSuggestion", this::openToSuggestion);
        server.route("DELETE", "events/openedSuggestion", r -> {
            r.user().openToSuggestion = false;
            return null;
        });
    }

    /**
     * Reads the filters. Coordinates given by a feed become the user's location; without them the
     * user's last location is used, and a feed that needs one fails with user_not_have_location.
     */
    private static Filter filter(Request r, User me, boolean needLocation) throws ApiError {
        Filter filter = new Filter();
        filter.latitude = r.queryDouble("latitude");
        filter.longitude = r.queryDouble("longitude");
        if (filter.latitude != null && filter.longitude != null) {
            me.locationLat = filter.latitude;
            me.locationLng = filter.longitude;
        } else {
            filter.latitude = me.locationLat;
            filter.longitude = me.locationLng;
        }
        if (needLocation && (filter.latitude == null || filter.longitude == null)) {
            throw new ApiError("user_not_have_location");
        }
        filter.radius = r.queryInt("radius", null);
        filter.interests = r.queryInt("interests", 0) == 1;
        filter.categories = r.queryLongs("categories[]");
        filter.search = r.query("search") == null ? "" : r.query("search").trim();
        return filter;
    }

    private static boolean matches(Store store, User me, Event event, Filter filter) {
        User owner = store.users.get(event.userId);
        if (store.blockedBetween(me, owner)) return false;
        if (filter.radius != null && filter.latitude != null && filter.longitude != null
                && Places.miles(filter.latitude, filter.longitude, event.latitude, event.longitude) > filter.radius) {
            return false;
        }
        if (filter.interests && (Collections.disjoint(event.categories, me.categories)
                || !Collections.disjoint(event.categories, me.excludedCategories))) {
            return false;
        }
        if (!filter.categories.isEmpty() && Collections.disjoint(event.categories, filter.categories)) return false;
        return filter.search.isEmpty() || contains(event.visibleText(), filter.search)
                || contains(owner.fullName(), filter.search);
    }

    private static long date(Request r) throws ApiError {
        String date = r.query("date");
        return date == null || date.isEmpty() ? System.currentTimeMillis() : Request.toLong(date);
    }

    /**
     * The sections one after another are paged as one list by offset and limit, then split again,
     * so that each page continues where the last one stopped.
     */
    private static Map<String, Object> sections(Request r, User me, Filter filter, int limit,
                                                String[] names, List<List<Event>> lists) throws ApiError {
        List<Integer> section = new ArrayList<>();
        List<Event> all = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            for (Event event : lists.get(i)) {
                section.add(i);
                all.add(event);
            }
        }
        Integer offset = r.queryInt("offset", 0);
        List<Integer> pageSections = Request.page(section, offset, r.queryInt("limit", limit));
        List<Event> page = Request.page(all, offset, r.queryInt("limit", limit));
        Map<String, Object> json = new LinkedHashMap<>();
        for (String name : names) json.put(name, new ArrayList<>());
        for (int i = 0; i < page.size(); i++) {
            @SuppressWarnings("unchecked")
            List<Object> target = (List<Object>) json.get(names[pageSections.get(i)]);
            target.add(r.store.eventJson(page.get(i), me, filter.latitude, filter.longitude, false));
        }
        return json;
    }

    /** Events that have not ended by date, split into today (starting before that day ends) and later. */
    private Object eventsFeed(Request r) throws ApiError {
        User me = r.user();
        Filter filter = filter(r, me, true);
        long date = date(r);
        long endOfDay = Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).toLocalDate().plusDays(1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Event> today = new ArrayList<>();
        List<Event> later = new ArrayList<>();
        for (Event event : sorted(r.store.events.values(), BY_START)) {
            if (event.isEvent() && event.end > date && matches(r.store, me, event, filter)) {
                (event.start < endOfDay ? today : later).add(event);
            }
        }
        List<List<Event>> lists = new ArrayList<>();
        lists.add(today);
        lists.add(later);
        return sections(r, me, filter, 20, new String[]{"today", "later"}, lists);
    }

    /** Posts that were up at date, newest first. */
    private Object postsFeed(Request r) throws ApiError {
        User me = r.user();
        Filter filter = filter(r, me, true);
        long date = date(r);
        List<Event> posts = new ArrayList<>();
        for (Event post : sorted(r.store.events.values(), NEWEST_FIRST)) {
            if (!post.isEvent() && post.start <= date && post.end > date && matches(r.store, me, post, filter)) {
                posts.add(post);
            }
        }
        List<Object> json = new ArrayList<>();
        for (Event post : Request.page(posts, r.queryInt("offset", 0), r.queryInt("limit", 8))) {
            json.add(r.store.eventJson(post, me, filter.latitude, filter.longitude, false));
        }
        return json;
    }

    /**
     * active: own events and posts not ended by date; invited: others' events whose description
     * mentions the user and that the user has not joined; joined: events the user joined; past:
     * own and joined ones that have ended, latest first.
     */
    private Object myEvents(Request r) throws ApiError {
        User me = r.user();
        Filter filter = filter(r, me, false);
        filter.radius = null;
        filter.interests = false;
        long date = date(r);
        List<Event> active = new ArrayList<>();
        List<Event> invited = new ArrayList<>();
        List<Event> joined = new ArrayList<>();
        List<Event> past = new ArrayList<>();
        for (Event event : sorted(r.store.events.values(), BY_START)) {
            if (!matches(r.store, me, event, filter)) continue;
            boolean mine = event.userId == me.id;
            boolean attending = event.attendees.contains(me.id);
            if (event.end <= date) {
                if (mine || attending) past.add(0, event);
            } else if (mine) {
                active.add(event);
            } else if (attending) {
                joined.add(event);
            } else if (event.isEvent() && event.mentions.contains(me.id)) {
                invited.add(event);
            }
        }
        List<List<Event>> lists = new ArrayList<>();
        lists.add(active);
        lists.add(invited);
        lists.add(joined);
        lists.add(past);
        return sections(r, me, filter, 20, new String[]{"active", "invited", "joined", "past"}, lists);
    }

    /** Another user's events that have not ended. */
    private Object userEvents(Request r) throws ApiError {
        User me = r.user();
        User owner = r.store.users.get(r.pathId(1));
        if (owner == null) throw new ApiError(INCORRECT_INPUT);
        if (owner.blocked.contains(me.id)) throw new ApiError("user_blocked");
        long now = System.currentTimeMillis();
        List<Event> list = new ArrayList<>();
        for (Event event : sorted(r.store.events.values(), BY_START)) {
            if (event.userId == owner.id && event.isEvent() && event.end > now) list.add(event);
        }
        Double latitude = r.queryDouble("latitude");
        Double longitude = r.queryDouble("longitude");
        List<Object> json = new ArrayList<>();
        for (Event event : Request.page(list, r.queryInt("offset", 0), r.queryInt("limit", 20))) {
            json.add(r.store.eventJson(event, me, latitude, longitude, false));
        }
        return json;
    }

    private static List<Event> sorted(Collection<Event> events, Comparator<Event> order) {
        List<Event> list = new ArrayList<>(events);
        list.sort(order);
        return list;
    }

    private static Event event(Request r) throws ApiError {
        Event event = r.store.events.get(r.pathId(1));
        if (event == null) throw new ApiError(INCORRECT_INPUT);
        return event;
    }

    /** The event, if the user made it; anyone else gets incorrect_input_data. */
    private static Event ownEvent(Request r, User me) throws ApiError {
        Event event = event(r);
        if (event.userId != me.id) throw new ApiError(INCORRECT_INPUT);
        return event;
    }

    private Object create(Request r) throws ApiError {
        User me = r.user();
        JsonObject body = r.body();
        Event event = new Event();
        event.type = text(body, "type");
        if (!"event".equals(event.type) && !"post".equals(event.type)) throw new ApiError(INCORRECT_INPUT);
        event.userId = me.id;
        if (!event.isEvent()) {
            event.start = System.currentTimeMillis();
            event.end = event.start + Store.POST_LIFETIME_MS;
        }
        apply(event, body);
        event.id = r.store.newId();
        r.store.events.put(event.id, event);
        return r.store.eventJson(event, me, null, null, true);
    }

    private Object update(Request r) throws ApiError {
        User me = r.user();
        Event event = ownEvent(r, me);
        apply(event, r.body());
        return r.store.eventJson(event, me, null, null, true);
    }

    /**
     * Checks the whole body before it changes anything. A description may hold 255 characters
     * as read on screen; an event needs a start before its end, and an end still to come.
     */
    private static void apply(Event event, JsonObject body) throws ApiError {
        Event check = new Event();
        check.setDescription(required(text(body, "description")));
        if (check.visibleText().trim().length() > MAX_DESCRIPTION) throw new ApiError(INCORRECT_INPUT);
        Double latitude = Request.number(body, "latitude");
        Double longitude = Request.number(body, "longitude");
        if (latitude == null || longitude == null) throw new ApiError(INCORRECT_INPUT);
        long start = event.start;
        long end = event.end;
        if (event.isEvent()) {
            start = time(text(body, "start_date"));
            end = time(text(body, "end_date"));
            if (end <= start || end <= System.currentTimeMillis()) throw new ApiError(INCORRECT_INPUT);
        }
        Double radius = Request.number(body, "radius");
        JsonElement showLocation = body.get("show_location");
        event.setDescription(check.description);
        event.latitude = latitude;
        event.longitude = longitude;
        event.start = start;
        event.end = end;
        event.radius = radius == null ? null : radius.intValue();
        event.address = text(body, "address");
        event.addressTitle = text(body, "address_title");
        event.showLocation = showLocation != null && !showLocation.isJsonNull() && showLocation.getAsBoolean();
    }

    static long time(String utc) throws ApiError {
        try {
            return LocalDateTime.parse(required(utc), Store.UTC_TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
    }

    private Object details(Request r) throws ApiError {
        User me = r.user();
        Event event = event(r);
        if (r.store.blockedBetween(me, r.store.users.get(event.userId))) throw new ApiError("user_blocked");
        return r.store.eventJson(event, me, null, null, true);
    }

    private Object delete(Request r) throws ApiError {
        Event event = ownEvent(r, r.user());
        r.store.events.remove(event.id);
        r.store.comments.values().removeIf(comment -> comment.eventId == event.id);
        return null;
    }

    /**
     * Joining fails with event_completed once the event has ended, and with event_overlay while
     * the user has another event (own or joined) at an overlapping time, unless force=1.
     */
    private Object join(Request r) throws ApiError {
        User me = r.user();
        Event event = event(r);
        if (!event.isEvent() || event.userId == me.id) throw new ApiError(INCORRECT_INPUT);
        if (r.store.blockedBetween(me, r.store.users.get(event.userId))) throw new ApiError("user_blocked");
        long now = System.currentTimeMillis();
        if (event.end <= now) throw new ApiError("event_completed");
        if (!"1".equals(r.form("force"))) {
            for (Event other : r.store.events.values()) {
                if (other != event && other.isEvent() && other.end > now
                        && (other.userId == me.id || other.attendees.contains(me.id))
                        && other.start < event.end && event.start < other.end) {
                    throw new ApiError("event_overlay");
                }
            }
        }
        event.attendees.add(me.id);
        return null;
    }

    private Object leave(Request r) throws ApiError {
        User me = r.user();
        Event event = event(r);
        if (event.end <= System.currentTimeMillis()) throw new ApiError("event_completed");
        event.attendees.remove(me.id);
        return null;
    }

    /** The host marks which attendees came, once the event has begun; the list replaces the last one. */
    private Object checkVisitors(Request r) throws ApiError {
        Event event = ownEvent(r, r.user());
        if (event.start > System.currentTimeMillis()) throw new ApiError(INCORRECT_INPUT);
        Set<Long> visitors = new LinkedHashSet<>();
        for (String id : r.formAll("users[]")) {
            long userId = Request.toLong(id);
            if (!event.attendees.contains(userId)) throw new ApiError(INCORRECT_INPUT);
            visitors.add(userId);
        }
        event.visitors.clear();
        event.visitors.addAll(visitors);
        return null;
    }

    /** Newest first, as the details screen puts a new comment on top. */
    private Object comments(Request r) throws ApiError {
        r.user();
        Event event = event(r);
        List<Comment> list = new ArrayList<>();
        for (Comment comment : r.store.comments.values()) {
            if (comment.eventId == event.id) list.add(0, comment);
        }
        List<Object> json = new ArrayList<>();
        for (Comment comment : Request.page(list, r.queryInt("offset", 0), r.queryInt("limit", 10))) {
            json.add(r.store.commentJson(comment));
        }
        return json;
    }

    private Object postComment(Request r) throws ApiError {
        User me = r.user();
        Event event = event(r);
        if (r.store.blockedBetween(me, r.store.users.get(event.userId))) throw new ApiError("user_blocked");
        Comment comment = new Comment();
        comment.text = required(r.form("comment"));
        comment.id = r.store.newId();
        comment.eventId = event.id;
        comment.userId = me.id;
        comment.created = System.currentTimeMillis();
        r.store.comments.put(comment.id, comment);
        return null;
    }

    /** The comment's author or the event's host may delete it. */
    private Object deleteComment(Request r) throws ApiError {
        User me = r.user();
        Comment comment = r.store.comments.get(r.pathId(1));
        Event event = comment == null ? null : r.store.events.get(comment.eventId);
        if (comment == null || (comment.userId != me.id && (event == null || event.userId != me.id))) {
            throw new ApiError(INCORRECT_INPUT);
        }
        r.store.comments.remove(comment.id);
        return null;
    }

    /** Needs a place (sent, or else the user's last location) and a time window that ends after it starts. */
    private Object openToSuggestion(Request r) throws ApiError {
        User me = r.user();
        JsonObject body = r.body();
        if ((Request.number(body, "latitude") == null || Request.number(body, "longitude") == null)
                && (me.locationLat == null || me.locationLng == null)) {
            throw new ApiError("user_not_have_location");
        }
        if (time(text(body, "end_date")) <= time(text(body, "start_date"))) throw new ApiError(INCORRECT_INPUT);
        me.openToSuggestion = true;
        return null;
    }
}
