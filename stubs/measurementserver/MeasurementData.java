// Stand-in for the measurement server's data: the consumer, config values, places, corridors and
// incentives read from a JSON data file, and per account the rows uploaded by the app; every
// download is computed from these.
package measurementserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MeasurementData {

    /** The app's OAuth consumer and the secret its identity signature is made with. */
    static final class Consumer {
        String key;
        String secret;
        String identitySecret;
    }

    /** One member's account: the token pair it was given and what its app uploaded. */
    public static final class Account {
        final String userName;
        final String token;
        final String secret;
        final Map<String, List<JsonElement>> rows = new TreeMap<>();
        /** User properties: value and the time (s) it last changed. */
        final Map<String, Object[]> properties = new TreeMap<>();
        /** The server's copies of the uploaded trips and places, by id. */
        final Map<Long, JsonObject> trips = new LinkedHashMap<>();
        final Map<Long, JsonObject> places = new LinkedHashMap<>();
        long tripsChanged;

        Account(String userName, String token, String secret) {
            this.userName = userName;
            this.token = token;
            this.secret = secret;
        }

        public List<JsonElement> rows(String kind) {
            return rows.getOrDefault(kind, List.of());
        }

        public String token() {
            return token;
        }

        public Map<String, String> properties() {
            Map<String, String> values = new TreeMap<>();
            properties.forEach((key, value) -> values.put(key, (String) value[0]));
            return values;
        }
    }

    Consumer consumer;
    Map<String, String> config = new LinkedHashMap<>();
    List<JsonObject> places = new ArrayList<>();
    List<JsonObject> corridors = new ArrayList<>();
    JsonArray pointTypes = new JsonArray();
    JsonArray incentiveTypes = new JsonArray();
    JsonArray incentiveProviders = new JsonArray();
    /** Incentives; modalities and minDistance (m) say which uploaded trips earn the reward. */
    List<JsonObject> incentives = new ArrayList<>();
    /** When the data file was read (s): the change time of its config values and places. */
    transient long loaded;
    transient long nextId = 10001;
    final transient Map<String, Account> accounts = new LinkedHashMap<>();

    static MeasurementData read(Reader json) {
        MeasurementData data = new Gson().fromJson(json, MeasurementData.class);
        if (data == null || data.consumer == null) {
            throw new JsonParseException("data file without consumer");
        }
        data.loaded = System.currentTimeMillis() / 1000L;
        return data;
    }

    Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    /** Keeps the uploaded rows; trips and places also become the server's copies, with an id. */
    void store(Account account, String kind, JsonElement body, long now) {
        if (kind.equals("userproperties")) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
                account.properties.put(entry.getKey(), new Object[] {entry.getValue().getAsString(), now});
            }
        }
        List<JsonElement> rows = account.rows.computeIfAbsent(kind, k -> new ArrayList<>());
        for (JsonElement row : body.isJsonArray() ? body.getAsJsonArray() : List.of(body)) {
            rows.add(row);
            if (kind.equals("trips") || kind.equals("places")) {
                JsonObject copy = row.getAsJsonObject().deepCopy();
                long id = copy.has("id") ? copy.get("id").getAsLong() : nextId++;
                copy.addProperty("id", id);
                if (kind.equals("trips")) {
                    account.trips.put(id, copy);
                    account.tripsChanged = now;
                } else {
                    copy.addProperty("lastChanged", now);
                    account.places.put(id, copy);
                }
            }
        }
    }

    /** The config values, unless they have not changed since then. */
    JsonObject config(long since) {
        JsonObject reply = new JsonObject();
        if (loaded >= since) {
            config.forEach(reply::addProperty);
        }
        return reply;
    }

    /** All trips once any changed since then: the app replaces its synced trips by these. */
    JsonArray trips(Account account, long since) {
        JsonArray reply = new JsonArray();
        if (account.tripsChanged >= since) {
            account.trips.values().forEach(reply::add);
        }
        return reply;
    }

    /** The data file's places and the uploaded ones changed since then, with their visits. */
    JsonArray places(Account account, long since) {
        JsonArray reply = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject place : places) {
            if (loaded >= since) {
                JsonObject copy = place.deepCopy();
                copy.addProperty("lastChanged", loaded);
                all.add(copy);
            }
        }
        for (JsonObject place : account.places.values()) {
            if (place.get("lastChanged").getAsLong() >= since) {
                all.add(place.deepCopy());
            }
        }
        for (JsonObject place : all) {
            int visits = 0;
            for (JsonElement row : account.rows("locations")) {
                JsonObject reading = row.getAsJsonObject().getAsJsonObject("reading");
                if (MeasurementServer.distance(reading, place) <= 150) {
                    visits++;
                }
            }
            place.addProperty("numberOfVisits", visits);
            reply.add(place);
        }
        return reply;
    }

    /** One mobility profile over the time of the account's trips, summing them per modality. */
    JsonArray profiles(Account account, long since) {
        JsonArray reply = new JsonArray();
        if (account.trips.isEmpty() || account.tripsChanged < since) {
            return reply;
        }
        long first = Long.MAX_VALUE;
        long last = 0;
        long travelTime = 0;
        double distance = 0;
        Map<Integer, double[]> byModality = new TreeMap<>();
        for (JsonObject trip : account.trips.values()) {
            JsonObject reading = trip.getAsJsonObject("reading");
            long time = trip.get("time").getAsLong();
            long duration = trip.has("validity") ? trip.get("validity").getAsLong() : 0;
            double meters = reading.get("totalDistance").getAsDouble();
            first = Math.min(first, time);
            last = Math.max(last, time + duration);
            travelTime += duration;
            distance += meters;
            double[] sums = byModality.computeIfAbsent(reading.get("tripModality").getAsInt(), k -> new double[2]);
            sums[0] += duration;
            sums[1] += meters;
        }
        JsonArray statistics = new JsonArray();
        byModality.forEach((modality, sums) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("modalityType", modality);
            entry.addProperty("weatherCondition", "");
            entry.addProperty("inRushHour", false);
            entry.addProperty("totalTime", (long) sums[0]);
            entry.addProperty("totalDistance", sums[1]);
            entry.addProperty("averageSpeed", sums[0] > 0 ? sums[1] / sums[0] : 0);
            statistics.add(entry);
        });
        JsonObject reading = new JsonObject();
        reading.addProperty("totalObservationTime", last - first);
        reading.addProperty("totalTravelDistance", distance);
        reading.addProperty("totalTravelTime", travelTime);
        reading.add("modalityStatistics", statistics);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", 1);
        profile.addProperty("time", first);
        profile.addProperty("validity", last - first);
        profile.add("reading", reading);
        reply.add(profile);
        return reply;
    }

    JsonObject userProperties(Account account, long since) {
        JsonObject reply = new JsonObject();
        account.properties.forEach((key, value) -> {
            if ((Long) value[1] >= since) {
                reply.addProperty(key, (String) value[0]);
            }
        });
        return reply;
    }

    /** The incentives with an award for each uploaded trip that meets one, and the sums. */
    JsonObject incentives(Account account) {
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        JsonArray awards = new JsonArray();
        Map<Long, JsonObject> summaries = new LinkedHashMap<>();
        for (JsonObject incentive : incentives) {
            list.add(incentive);
            JsonObject reward = incentive.getAsJsonObject("reward");
            for (JsonObject trip : account.trips.values()) {
                JsonObject reading = trip.getAsJsonObject("reading");
                double meters = reading.get("totalDistance").getAsDouble();
                boolean modality = false;
                for (JsonElement code : incentive.getAsJsonArray("modalities")) {
                    modality |= code.getAsInt() == reading.get("tripModality").getAsInt();
                }
                if (!modality || meters < incentive.get("minDistance").getAsDouble()) {
                    continue;
                }
                JsonObject award = new JsonObject();
                award.addProperty("id", incentive.get("id").getAsLong() * 100000 + trip.get("id").getAsLong());
                award.addProperty("timestamp", trip.get("time").getAsLong());
                award.add("incentive", incentive);
                award.addProperty("reason", incentive.get("name").getAsString() + ": " + Math.round(meters) + " m");
                JsonArray trips = new JsonArray();
                trips.add(trip);
                award.add("trips", trips);
                award.add("unitType", reward.get("unitType"));
                award.add("units", reward.get("units"));
                award.add("pointType", reward.get("pointType"));
                awards.add(award);
                JsonObject pointType = reward.getAsJsonObject("pointType");
                JsonObject summary = summaries.computeIfAbsent(pointType.get("id").getAsLong(), id -> {
                    JsonObject sum = new JsonObject();
                    sum.add("unitType", reward.get("unitType"));
                    sum.addProperty("units", 0.0);
                    sum.add("pointType", pointType);
                    return sum;
                });
                summary.addProperty("units", summary.get("units").getAsDouble() + reward.get("units").getAsDouble());
            }
        }
        JsonArray awardSummaries = new JsonArray();
        summaries.values().forEach(awardSummaries::add);
        reply.add("incentives", list);
        reply.add("pointTypes", pointTypes);
        reply.add("incentiveTypes", incentiveTypes);
        reply.add("incentiveProviders", incentiveProviders);
        reply.add("awards", awards);
        reply.add("awardsSummaries", awardSummaries);
        return reply;
    }

    /** The corridors passing within 100 m of the posted points, best match first. */
    JsonArray corridors(JsonArray points, int limit) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject corridor : corridors) {
            JsonArray route = corridor.getAsJsonArray("locations");
            int near = 0;
            for (JsonElement point : points) {
                for (int i = 0; i + 1 < route.size(); i++) {
                    if (MeasurementServer.distanceToSegment(point.getAsJsonObject(),
                            route.get(i).getAsJsonObject(), route.get(i + 1).getAsJsonObject()) <= 100) {
                        near++;
                        break;
                    }
                }
            }
            if (near > 0) {
                JsonObject match = corridor.deepCopy();
                match.addProperty("matchPercentage", 100.0 * near / points.size());
                matches.add(match);
            }
        }
        matches.sort((a, b) -> Double.compare(b.get("matchPercentage").getAsDouble(), a.get("matchPercentage").getAsDouble()));
        JsonArray reply = new JsonArray();
        matches.stream().limit(limit).forEach(reply::add);
        return reply;
    }
}
