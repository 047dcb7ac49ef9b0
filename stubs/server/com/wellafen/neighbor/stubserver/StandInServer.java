/*
 * Each request runs through exchange, which answers GET /media/ from the uploaded bytes and
 * otherwise reads the body and calls dispatch under this object's lock, so handlers never run at
 * the same time. dispatch finds the route by method and normalized path (405 if the path exists
 * under the other method), parses the query and JSON body, and maps the bearer token through
 * tokens, where "" marks a guest. It then checks Access, keeps each POST body for lastBody, and
 * runs the handler, turning any exception into 500. Media links use baseUrl, so they are only
 * complete after start(). The test accessors take the same lock and return copies.
 */
package com.wellafen.neighbor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Stand-in for the app's REST backend (https://api.community-hub.example): a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) with its state in memory. Every reply is computed
 * from the request and that state, in the JSON shape of the model that ServicesMethodsManager
 * parses it with. Guest tokens come from user/token/init, user tokens from user/sign-in; requests
 * send them as "Authorization: Bearer <token>". A request without a valid token where one is needed
 * gets HTTP 401 {"status":false,"message":...}; a refused request 4xx with the same shape.
 * user/token/refresh hands out a new token and keeps the old one valid (so requests already sent
 * with it still pass); user/sign-out drops every token of the user. Uploaded images are served
 * under /media/. Point the app at it with the system property
 * neighbor.api.base = baseUrl(), and call stop(): the JDK server's thread keeps a JVM alive.
 */
public class StandInServer {

    /** Who may call a route: anyone, any valid (guest or user) token, or a signed-in user. */
    private enum Access { ANYONE, TOKEN, USER }

    private interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    /** One request: its query, JSON body and the user of its token (null for a guest). */
    private static final class Call {
        String token;
        String userId;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        String q(String key) {
            return query.get(key);
        }

        String b(String key) {
            return str(body, key);
        }
    }

    private static final class Reply {
        final int code;
        final JsonObject json;
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, JsonObject json) {
            this.code = code;
            this.json = json;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private String baseUrl;

    // State. Every record is a JsonObject; ids are numeric strings.
    private final Map<String, String> tokens = new HashMap<>();            // token -> user id, "" for a guest
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // id -> user
    private final Map<String, JsonObject> buildings = new LinkedHashMap<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final Map<String, JsonObject> interests = new LinkedHashMap<>();
    private final Map<String, JsonObject> reasons = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();             // upload id -> bytes
    private final Map<String, String> otps = new HashMap<>();              // phone digits -> code
    private final Map<String, Map<String, String>> blocks = new HashMap<>(); // user -> blocked user -> block id
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> buildingRequests = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, JsonObject> lastBodies = new HashMap<>();    // "POST path" -> body
    private String androidUpdate = "0";
    private String forceAndroidUpdate = "0";
    private final Map<String, Integer> counters = new HashMap<>();     // kind -> last id given

    public StandInServer() {
        seed();
        route("POST", "/user/token/init", Access.ANYONE, this::initToken);
        route("POST", "/user/sign-in", Access.TOKEN, this::signIn);
        route("GET", "/user/token/refresh", Access.TOKEN, this::refreshToken);
        route("GET", "/user/sign-out", Access.TOKEN, this::signOut);
        route("POST", "/user/mobile/otp/send", Access.TOKEN, this::sendOtp);
        route("GET", "/user/mobile/show/otp", Access.TOKEN, this::showOtp);
        route("GET", "/user", Access.USER, c -> ok(profileJson(users.get(c.userId))));
        route("POST", "/user", Access.USER, this::updateProfile);
        route("GET", "/user/building", Access.TOKEN, this::buildingList);
        route("POST", "/user/building", Access.USER, this::requestBuilding);
        route("GET", "/user/advertisement", Access.TOKEN, this::adverts);
        route("GET", "/user/master/interest", Access.TOKEN, this::interestList);
        route("GET", "/user/master/reportresason", Access.TOKEN, this::reasonList);
        route("GET", "/user/list", Access.USER, c -> ok(participants(users.get(c.userId).get("buildingID"), c.userId)));
        route("GET", "/user/building/users", Access.USER, this::buildingUsers);
        route("POST", "/upload", Access.TOKEN, this::upload);
        route("POST", "/user/report", Access.USER, this::report);
        route("POST", "/user/report/block", Access.USER, this::block);
        route("GET", "/user/report/unblock", Access.USER, this::unblock);
        route("POST", "/user/push/token", Access.USER, c -> notice(c, "token"));
        route("POST", "/user/Notification/building/send", Access.USER, c -> notice(c, "building"));
        route("GET", "/user/update_lat_long.php", Access.USER, this::updateLatLong);
        route("GET", "/user/update_status.php", Access.USER, this::updateStatus);
        route("GET", "/user/update_available.php", Access.USER, this::updateAvailable);
    }

    // region Life cycle and accessors for tests

    /** Starts on a free port of 127.0.0.1. */
    public synchronized StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::exchange);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    /** e.g. http://127.0.0.1:40123, the value for the neighbor.api.base setting. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Not under this object's lock: stopping waits for the exchange in progress, which may be waiting for it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The last JSON body POSTed to a path such as "user/report" or "/user/" (a copy), or null. */
    public synchronized JsonObject lastBody(String path) {
        JsonObject body = lastBodies.get("POST " + normalize(path));
        return body == null ? null : body.deepCopy();
    }

    /** The profile (as user/ answers it) of a user id or a phone number with country code, or null. */
    public synchronized JsonObject profile(String idOrPhone) {
        JsonObject user = users.get(idOrPhone);
        if (user == null) user = userByPhone(digits(idOrPhone));
        return user == null ? null : profileJson(user);
    }

    /** Adds a registered user living in a building, e.g. ("+1", "5550100001", ...); returns the new user id. */
    public synchronized String addUser(String countryCode, String mobileNumber, String firstName, String lastName, String buildingId) {
        JsonObject user = newUser(countryCode, mobileNumber);
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        joinBuilding(user, buildingId);
        return str(user, "id");
    }

    /** Reports received: id, reporterID, userID, reportID, reason, comments. */
    public synchronized List<JsonObject> reports() {
        return copies(reports);
    }

    /** The ids of the users that a user has blocked. */
    public synchronized Set<String> blockedBy(String userId) {
        Map<String, String> blocked = blocks.get(userId);
        return blocked == null ? new LinkedHashSet<>() : new LinkedHashSet<>(blocked.keySet());
    }

    /** Push notices received: kind ("token" or "building"), userID, buildingID, recipients, body. */
    public synchronized List<JsonObject> notices() {
        return copies(notices);
    }

    /** Requests to add a building: id, userID, buildingName, address, latitude, longitude. */
    public synchronized List<JsonObject> buildingRequests() {
        return copies(buildingRequests);
    }

    /** The update flags that user/advertisement sends ("1" = on), both "0" at first. */
    public synchronized void setUpdateFlags(String androidUpdate, String forceAndroidUpdate) {
        this.androidUpdate = androidUpdate;
        this.forceAndroidUpdate = forceAndroidUpdate;
    }

    /** Runs the stand-in alone until stopped: prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new StandInServer().start().baseUrl());
    }

    // endregion

    // region First state

    private void seed() {
        building("Cedar Court", "12 Harbour Road", "Marina",
                "Rooftop pool reopens", "The pool on the roof is open again from 7 to 22 every day.",
                "Farmers' market", "Fresh fruit and bread in the lobby every Saturday morning.");
        building("Palm Residences", "48 Garden Street", "Old Town",
                "Bike room tidy-up", "Unlabelled bikes leave the bike room at the end of the month.",
                "Yoga in the garden", "Free yoga class on the lawn every Sunday at 8.");
        building("Skyline Tower", "7 Summit Avenue", "Business Bay",
                "Lift maintenance", "Lift B is serviced on Tuesday from 10 to 14.",
                "Co-working lounge", "The lounge on floor 12 now has desks for residents.");
        building("Willow Heights", "221 Lake Drive", "Lakeside",
                "Lakeside clean-up", "Join the neighbours picking up litter along the lake on Friday.",
                "Parcel lockers", "New parcel lockers by the main entrance: codes come by text.");

        String[][] interestSeed = {
                {"Gardening", "Plants, balconies and the shared garden"},
                {"Cooking", "Recipes, potlucks and dinner clubs"},
                {"Cycling", "Rides around town and bike repairs"},
                {"Book club", "One book a month, talked over with tea"},
                {"Pets", "Dog walks, pet sitting and advice"},
                {"Music", "Jam sessions and concerts nearby"}};
        for (String[] seed : interestSeed) {
            JsonObject interest = new JsonObject();
            String id = nextId("interest");
            interest.addProperty("id", id);
            interest.addProperty("name", seed[0]);
            interest.addProperty("description", seed[1]);
            interest.addProperty("activeStatus", "1");
            interests.put(id, interest);
        }

        for (String name : new String[]{"Spam or advertising", "Harassment or bullying",
                "Offensive language", "Fake profile", "Something else"}) {
            JsonObject reason = new JsonObject();
            String id = nextId("reason");
            reason.addProperty("id", id);
            reason.addProperty("name", name);
            reasons.put(id, reason);
        }

        // Residents, so that a building's participants list is not empty: ids 1 to 3.
        JsonObject amira = users.get(addUser("+1", "5550100001", "Amira", "Haddad", "1"));
        amira.addProperty("about", "Plant lover on the third floor");
        amira.addProperty("email", "amira@example.com");
        amira.addProperty("gender", "2");
        amira.getAsJsonArray("interestIDs").add("1");
        amira.getAsJsonArray("interestIDs").add("3");
        users.get(addUser("+1", "5550100002", "Ben", "Carter", "1")).getAsJsonArray("interestIDs").add("2");
        addUser("+1", "5550100003", "Chen", "Li", "2");
    }

    private void building(String name, String street, String area, String... adTexts) {
        JsonObject building = new JsonObject();
        String id = nextId("building");
        building.addProperty("id", id);
        building.addProperty("buildingName", name);
        building.addProperty("street", street);
        building.addProperty("area", area);
        buildings.put(id, building);
        for (int i = 0; i + 1 < adTexts.length; i += 2) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", nextId("ad"));
            ad.addProperty("buildingID", id);
            ad.addProperty("name", adTexts[i]);
            ad.addProperty("description", adTexts[i + 1]);
            ads.add(ad);
        }
    }

    // endregion

    // region Sign-in and tokens

    private Reply initToken(Call c) {
        String token = newToken("");
        return ok(obj("token", token));
    }

    /** LoginModel body (mobileNumber, countryCode): finds or creates the user of that phone. */
    private Reply signIn(Call c) {
        String phone = digits(nz(c.b("countryCode")) + nz(c.b("mobileNumber")));
        if (digits(c.b("mobileNumber")).isEmpty()) {
            return fail(400, "Mobile number is required");
        }
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = newUser(nz(c.b("countryCode")), nz(c.b("mobileNumber")));
            user.addProperty("onboardingStep", "signup");
        }
        Reply reply = ok(obj("token", newToken(str(user, "id"))));
        reply.headers.put("Set-Cookie", "neighbor_session=" + randomHex(16) + "; Path=/; HttpOnly");
        return reply;
    }

    private Reply refreshToken(Call c) {
        return ok(obj("token", newToken(c.userId == null ? "" : c.userId)));
    }

    private Reply signOut(Call c) {
        tokens.remove(c.token);
        if (c.userId != null) {
            tokens.values().removeIf(c.userId::equals);
        }
        return status(true, "Signed out");
    }

    /** OtpModel body (mobileNumber) or LoginModel body (countryCode + mobileNumber). */
    private Reply sendOtp(Call c) {
        String phone = digits(nz(c.b("countryCode")) + nz(c.b("mobileNumber")));
        if (phone.isEmpty()) {
            return status(false, "Mobile number is required");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, code);
        return status(true, "OTP sent to +" + phone);
    }

    /** The last code sent to ?mobile=, as the message. */
    private Reply showOtp(Call c) {
        String code = otps.get(digits(c.q("mobile")));
        if (code == null) {
            return fail(404, "No OTP was sent to " + nz(c.q("mobile")));
        }
        return status(true, code);
    }

    // endregion

    // region Profile

    /**
     * Register (RegisterModel body), edit profile and change building (ProfileModel body). Keys
     * present in the body replace the user's values; the first entry of userBuildingsList names the
     * building (buildingID, else its building.id); a non-empty userInterestList replaces the
     * interests (an empty one, as change building sends, keeps them). Joining a building ends the
     * "signup" step. Answers the updated profile.
     */
    private Reply updateProfile(Call c) {
        JsonObject user = users.get(c.userId);
        String mediaId = c.b("profileMediaID");
        if (mediaId != null && !mediaId.isEmpty() && !media.containsKey(mediaId)) {
            return fail(400, "Unknown profile photo " + mediaId);
        }
        String buildingId = null;
        JsonArray buildingList = array(c.body, "userBuildingsList");
        if (buildingList != null && buildingList.size() > 0 && buildingList.get(0).isJsonObject()) {
            JsonObject entry = buildingList.get(0).getAsJsonObject();
            buildingId = str(entry, "buildingID");
            if (buildingId == null && entry.has("building") && entry.get("building").isJsonObject()) {
                buildingId = str(entry.getAsJsonObject("building"), "id");
            }
            if (buildingId == null) return fail(400, "Choose a building");
            if (!buildings.containsKey(buildingId)) return fail(400, "Unknown building " + buildingId);
        }
        for (String key : new String[]{"firstName", "lastName", "email", "about", "gender",
                "address", "latitude", "longitude"}) {
            if (c.b(key) != null) user.addProperty(key, c.b(key));
        }
        if (mediaId != null && !mediaId.isEmpty()) user.addProperty("profileMediaID", mediaId);
        if (buildingId != null && !buildingId.equals(str(user, "buildingID"))) {
            joinBuilding(user, buildingId);
        }
        JsonArray interestList = array(c.body, "userInterestList");
        if (interestList != null && interestList.size() > 0) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement element : interestList) {
                String id = element.isJsonObject() ? str(element.getAsJsonObject(), "interestID") : null;
                if (id != null && interests.containsKey(id)) ids.add(id);
            }
            JsonArray idArray = new JsonArray();
            ids.forEach(idArray::add);
            user.add("interestIDs", idArray);
        }
        return ok(profileJson(user));
    }

    /**
     * Serves both callers of this URL: ?userid= a user id gives that user's profile, a building id
     * gives that building's users under "userList" (an id naming both gives both).
     */
    private Reply buildingUsers(Call c) {
        String id = nz(c.q("userid"));
        JsonObject user = users.get(id);
        JsonObject reply = user != null ? profileJson(user) : new JsonObject();
        if (buildings.containsKey(id)) {
            reply.add("userList", participants(new JsonPrimitive(id), c.userId).get("userList"));
        }
        if (user == null && !buildings.containsKey(id)) {
            return fail(404, "No user or building " + id);
        }
        return ok(reply);
    }

    /** ParticipantListModel: the users of a building but the caller. */
    private JsonObject participants(JsonElement buildingId, String callerId) {
        JsonArray list = new JsonArray();
        for (JsonObject user : users.values()) {
            if (buildingId != null && buildingId.equals(user.get("buildingID"))
                    && !str(user, "id").equals(callerId)) {
                JsonObject participant = new JsonObject();
                participant.addProperty("id", str(user, "id"));
                put(participant, "firstName", str(user, "firstName"));
                put(participant, "lastName", str(user, "lastName"));
                participant.addProperty("userStatus", "0".equals(str(user, "available")) ? "Away" : "Available");
                put(participant, "profileImage", mediaLink(str(user, "profileMediaID")));
                list.add(participant);
            }
        }
        return obj("userList", list);
    }

    /** The ProfileModel shape of a user: no "status" key, so StatusModel passes it on. */
    private JsonObject profileJson(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"id", "firstName", "lastName", "email", "mobileNumber",
                "countryCode", "about", "gender", "onboardingStep", "profileMediaID", "address",
                "latitude", "longitude"}) {
            put(profile, key, str(user, key));
        }
        String mediaId = str(user, "profileMediaID");
        if (mediaId != null) {
            JsonObject mediaJson = obj("id", mediaId);
            mediaJson.addProperty("fullLink", mediaLink(mediaId));
            profile.add("media", mediaJson);
        }
        JsonArray buildingList = new JsonArray();
        JsonObject building = buildings.get(str(user, "buildingID"));
        if (building != null) {
            JsonObject entry = obj("id", str(user, "buildingLinkID"));
            entry.addProperty("buildingID", str(building, "id"));
            JsonObject sub = obj("id", str(building, "id"));
            sub.addProperty("buildingName", str(building, "buildingName"));
            sub.addProperty("area", str(building, "area"));
            entry.add("building", sub);
            buildingList.add(entry);
        }
        profile.add("userBuildingsList", buildingList);
        JsonArray interestList = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("interestIDs")) {
            JsonObject entry = obj("userID", str(user, "id"));
            entry.addProperty("interestID", id.getAsString());
            entry.add("interest", interestJson(interests.get(id.getAsString()), true));
            interestList.add(entry);
        }
        profile.add("userInterestList", interestList);
        return profile;
    }

    // endregion

    // region Buildings, ads, masters

    /** BuildingListModel: every building (id, buildingName, street, area). */
    private Reply buildingList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject building : buildings.values()) list.add(building.deepCopy());
        return ok(obj("userBuildingsList", list));
    }

    /**
     * AddressModel body (buildingName, address, latitude, longitude), or the BuildingModel body of
     * insertAddress (buildingName, street as the address): kept as a request.
     */
    private Reply requestBuilding(Call c) {
        String name = c.b("buildingName");
        String address = blank(c.b("address")) ? c.b("street") : c.b("address");
        if (blank(name) || blank(address)) {
            return status(false, "Building name and address are required");
        }
        JsonObject request = obj("id", nextId("request"));
        request.addProperty("userID", c.userId);
        request.addProperty("buildingName", name);
        request.addProperty("address", address);
        put(request, "latitude", c.b("latitude"));
        put(request, "longitude", c.b("longitude"));
        request.addProperty("createdAt", Instant.now().toString());
        buildingRequests.add(request);
        return status(true, "Thank you: we will add " + name + " once it is checked");
    }

    /** AddsListModel: the ads of ?BuildingID= with the update flags. */
    private Reply adverts(Call c) {
        String buildingId = nz(c.q("BuildingID"));
        JsonArray data = new JsonArray();
        for (JsonObject ad : ads) {
            if (!buildingId.equals(str(ad, "buildingID"))) continue;
            String id = str(ad, "id");
            JsonObject json = obj("id", id);
            json.addProperty("name", str(ad, "name"));
            json.addProperty("description", str(ad, "description"));
            json.addProperty("advertisementMediaID", "ad-" + id);
            json.addProperty("isAllBuilding", "0");
            json.addProperty("activeStatus", "1");
            json.addProperty("validTill", Instant.now().plusSeconds(30L * 24 * 3600).toString());
            json.addProperty("createdAt", Instant.now().toString());
            json.addProperty("updatedAt", Instant.now().toString());
            JsonObject medias = obj("id", "ad-" + id);
            medias.addProperty("name", str(ad, "name"));
            medias.addProperty("altText", str(ad, "name"));
            medias.addProperty("description", str(ad, "description"));
            medias.addProperty("mediaFileTypeID", "1");
            medias.addProperty("fileName", "ad-" + id + ".png");
            medias.addProperty("fullLink", mediaLink("ad-" + id + ".png"));
            medias.addProperty("createdAt", Instant.now().toString());
            medias.addProperty("source", "stand-in");
            json.add("medias", medias);
            data.add(json);
        }
        JsonObject reply = obj("android_update", androidUpdate);
        reply.addProperty("force_android_update", forceAndroidUpdate);
        reply.add("data", data);
        return ok(reply);
    }

    /** InterestListModel: every interest, "selected" "1" for the caller's own. */
    private Reply interestList(Call c) {
        JsonObject user = c.userId == null ? null : users.get(c.userId);
        JsonArray list = new JsonArray();
        for (JsonObject interest : interests.values()) {
            boolean mine = user != null && user.getAsJsonArray("interestIDs").contains(interest.get("id"));
            list.add(interestJson(interest, mine));
        }
        return ok(obj("userInterestList", list));
    }

    private JsonObject interestJson(JsonObject interest, boolean selected) {
        JsonObject json = interest.deepCopy();
        json.addProperty("imageUrl", mediaLink("interest-" + str(interest, "id") + ".png"));
        json.addProperty("selected", selected ? "1" : "0");
        json.addProperty("interest", str(interest, "name"));
        return json;
    }

    /** ChatReportListModel: ?id=0 (or none) gives every reason, another id just that one. */
    private Reply reasonList(Call c) {
        String id = c.q("id");
        JsonArray list = new JsonArray();
        for (JsonObject reason : reasons.values()) {
            if (blank(id) || "0".equals(id) || id.equals(str(reason, "id"))) list.add(reason.deepCopy());
        }
        return ok(obj("reportReasonList", list));
    }

    // endregion

    // region Reports, blocks, uploads, notices, updates

    /** ChatReportPostModel body (reportID, comments, userID) -> ChatReportModel (id, name). */
    private Reply report(Call c) {
        JsonObject reason = reasons.get(nz(c.b("reportID")));
        if (reason == null) return fail(400, "Choose a reason for the report");
        if (blank(c.b("comments"))) return fail(400, "Add a comment to the report");
        JsonObject report = obj("id", nextId("report"));
        report.addProperty("reporterID", c.userId);
        put(report, "userID", c.b("userID"));
        report.addProperty("reportID", str(reason, "id"));
        report.addProperty("reason", str(reason, "name"));
        report.addProperty("comments", c.b("comments"));
        report.addProperty("createdAt", Instant.now().toString());
        reports.add(report);
        JsonObject reply = obj("id", str(report, "id"));
        reply.addProperty("name", str(reason, "name"));
        return ok(reply);
    }

    /** ChatReportPostModel body (blockUserID, groupID) -> ChatReportModel with the block's id. */
    private Reply block(Call c) {
        String blocked = c.b("blockUserID");
        if (blank(blocked) || !users.containsKey(blocked)) return fail(404, "No user " + nz(blocked));
        if (blocked.equals(c.userId)) return fail(400, "You cannot block yourself");
        Map<String, String> mine = blocks.computeIfAbsent(c.userId, k -> new LinkedHashMap<>());
        String id = mine.computeIfAbsent(blocked, k -> nextId("block"));
        return ok(obj("id", id));
    }

    /** ?to_userid= -> ChatReportModel with the id of the block removed. */
    private Reply unblock(Call c) {
        String blocked = nz(c.q("to_userid"));
        Map<String, String> mine = blocks.get(c.userId);
        String id = mine == null ? null : mine.remove(blocked);
        if (id == null) return fail(404, "User " + blocked + " is not blocked");
        return ok(obj("id", id));
    }

    /** ImageUploadPostModel body (base64 "data") -> ImageUploadResponseModel (id, name, fullLink, createdAt). */
    private Reply upload(Call c) {
        String data = c.b("data");
        byte[] bytes;
        try {
            if (data != null && data.startsWith("data:")) data = data.substring(data.indexOf(',') + 1);
            bytes = blank(data) ? new byte[0] : Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return fail(400, "The image is not base64");
        }
        if (bytes.length == 0) return fail(400, "No image data");
        String id = nextId("media");
        media.put(id, bytes);
        JsonObject reply = obj("id", id);
        reply.addProperty("name", "upload-" + id + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg"));
        reply.addProperty("fullLink", mediaLink(id));
        reply.addProperty("createdAt", Instant.now().toString());
        return ok(reply);
    }

    /** PushNotificationModel body -> StatusModel; a building notice goes to the other residents. */
    private Reply notice(Call c, String kind) {
        JsonObject user = users.get(c.userId);
        JsonObject notice = obj("kind", kind);
        notice.addProperty("userID", c.userId);
        put(notice, "buildingID", str(user, "buildingID"));
        JsonArray recipients = new JsonArray();
        if (kind.equals("building")) {
            for (JsonElement p : participants(user.get("buildingID"), c.userId).getAsJsonArray("userList")) {
                recipients.add(p.getAsJsonObject().get("id"));
            }
        }
        notice.add("recipients", recipients);
        notice.add("body", c.body.deepCopy());
        notices.add(notice);
        return status(true, kind.equals("building")
                ? "Notice sent to " + recipients.size() + " neighbour(s)" : "Push token saved");
    }

    /** StatusMainModel for ?latitude=&longitude=. */
    private Reply updateLatLong(Call c) {
        try {
            double latitude = Double.parseDouble(nz(c.q("latitude")));
            double longitude = Double.parseDouble(nz(c.q("longitude")));
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            return status(false, "Latitude and longitude must be numbers in range");
        }
        users.get(c.userId).addProperty("latitude", c.q("latitude"));
        users.get(c.userId).addProperty("longitude", c.q("longitude"));
        return status(true, "Location updated");
    }

    /** StatusMainModel for ?status=&order_id=, kept on the user under "orderStatus". */
    private Reply updateStatus(Call c) {
        if (blank(c.q("status")) || blank(c.q("order_id"))) return status(false, "status and order_id are required");
        JsonObject user = users.get(c.userId);
        if (!user.has("orderStatus")) user.add("orderStatus", new JsonObject());
        user.getAsJsonObject("orderStatus").addProperty(c.q("order_id"), c.q("status"));
        return status(true, "Order " + c.q("order_id") + " is now in status " + c.q("status"));
    }

    /** StatusMainModel for ?available=1 or 0; shown as the participant's status. */
    private Reply updateAvailable(Call c) {
        String available = nz(c.q("available"));
        if (!available.equals("0") && !available.equals("1")) return status(false, "available must be 0 or 1");
        users.get(c.userId).addProperty("available", available);
        return status(true, available.equals("1") ? "You are available" : "You are away");
    }

    // endregion

    // region HTTP plumbing

    private void route(String method, String path, Access access, Handler handler) {
        routes.put(method + " " + path, new Route(access, handler));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getRawPath());
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
                serveMedia(exchange, path.substring("/media/".length()));
                return;
            }
            Reply reply;
            byte[] raw = readAll(exchange.getRequestBody());
            synchronized (this) {
                reply = dispatch(exchange, path, new String(raw, StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, reply.code, reply.json.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange, String path, String rawBody) {
        String method = exchange.getRequestMethod();
        Route route = routes.get(method + " " + path);
        if (route == null) {
            boolean known = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
            return known ? fail(405, method + " is not allowed on " + path) : fail(404, "No endpoint " + method + " " + path);
        }
        Call call = new Call();
        call.query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (method.equals("POST") && !rawBody.trim().isEmpty()) {
            try {
                JsonElement body = JsonParser.parseString(rawBody);
                if (!body.isJsonObject()) return fail(400, "The body must be a JSON object");
                call.body = body.getAsJsonObject();
            } catch (RuntimeException e) {
                return fail(400, "The body is not JSON");
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            call.token = authorization.substring(7).trim();
        }
        String owner = call.token == null ? null : tokens.get(call.token);
        if (route.access != Access.ANYONE && owner == null) {
            return fail(401, call.token == null ? "Sign in first: the request has no token"
                    : "The token is not valid: sign in again");
        }
        call.userId = owner == null || owner.isEmpty() ? null : owner;
        if (route.access == Access.USER && (call.userId == null || !users.containsKey(call.userId))) {
            return fail(401, "Sign in with your mobile number first");
        }
        if (method.equals("POST")) lastBodies.put("POST " + path, call.body.deepCopy());
        try {
            return route.handler.handle(call);
        } catch (Exception e) {
            return fail(500, "Stand-in server error: " + e);
        }
    }

    /** Uploads by id. */
    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = media.get(name);
        }
        if (bytes == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
        send(exchange, 200, bytes);
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** "/user/" and "user" both become "/user". */
    private static String normalize(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    // endregion

    // region Helpers

    private JsonObject newUser(String countryCode, String mobileNumber) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId("user"));
        user.addProperty("countryCode", countryCode);
        user.addProperty("mobileNumber", mobileNumber);
        user.addProperty("available", "1");
        user.add("interestIDs", new JsonArray());
        users.put(str(user, "id"), user);
        return user;
    }

    private void joinBuilding(JsonObject user, String buildingId) {
        user.addProperty("buildingID", buildingId);
        user.addProperty("buildingLinkID", nextId("link"));
        user.addProperty("onboardingStep", "completed");
    }

    private JsonObject userByPhone(String phoneDigits) {
        for (JsonObject user : users.values()) {
            if (!phoneDigits.isEmpty() && phoneDigits.equals(digits(str(user, "countryCode") + str(user, "mobileNumber")))) {
                return user;
            }
        }
        return null;
    }

    private String newToken(String userId) {
        String token = randomHex(24);
        tokens.put(token, userId);
        return token;
    }

    private String mediaLink(String id) {
        return id == null ? null : baseUrl + "/media/" + id;
    }

    /** Ids count from 1 for each kind of record. */
    private String nextId(String kind) {
        return String.valueOf(counters.merge(kind, 1, Integer::sum));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static Reply ok(JsonObject json) {
        return new Reply(200, json);
    }

    /** StatusModel / StatusMainModel shape. */
    private static Reply status(boolean status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        return new Reply(200, json);
    }

    private static Reply fail(int code, String message) {
        Reply reply = status(false, message);
        return new Reply(code, reply.json);
    }

    private static JsonObject obj(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    private static void put(JsonObject json, String key, String value) {
        if (value != null) json.addProperty(key, value);
    }

    /** A string or number member as text; null when absent, JSON null or not a primitive. */
    private static String str(JsonObject json, String key) {
        if (json == null || !json.has(key) || !json.get(key).isJsonPrimitive()) return null;
        return json.get(key).getAsString();
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : null;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject json : list) copy.add(json.deepCopy());
        return copy;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // endregion
}
