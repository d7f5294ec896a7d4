/*
 * Builds a mobility profile from a JSON object. After the parent constructor reads the common
 * part, the nested reading object is parsed into a StatsRecord holding totals, one
 * ModalityStatistics per modality, and commuter trip patterns as Challenge objects. Times given in
 * seconds are multiplied by 1000 into milliseconds. Cost, lost time and emissions are then
 * totalled across modalities, and the record is stored in reading.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.EmissionEntry;
import model.StatisticsSummary;
import app.model.ActivityType;

public final class MobilityProfile extends TimedRecord {
    public MobilityProfile(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        final JSONObject jsonObject2 = jsonObject.getJSONObject("reading");
        final StatsRecord statsRecord = new StatsRecord();
        // Seconds become milliseconds, so 3600 is stored as 3600000. getLong and getDouble throw
        // JSONException when a key is missing, so these totals are required while the arrays below
        // are optional.
        statsRecord.timestamp = jsonObject2.getLong("totalObservationTime") * 1000L;
        statsRecord.distance = jsonObject2.getDouble("totalTravelDistance");
        statsRecord.duration = jsonObject2.getLong("totalTravelTime") * 1000L;
        statsRecord.points = new ArrayList();
        // optJSONArray returns null for a missing array, which leaves points empty instead of
        // failing.
        final JSONArray optJSONArray = jsonObject2.optJSONArray("modalityStatistics");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); ++i) {
                final JSONObject jsonObject3 = optJSONArray.getJSONObject(i);
                final ModalityStatistics modalityStatistics = new ModalityStatistics();
                modalityStatistics.emissions = new ArrayList();
                // modalityType, weatherCondition, inRushHour, totalTime, totalDistance and
                // averageSpeed are read with required getters; totalCost and totalLostTime default
                // to 0 when absent.
                modalityStatistics.modality = ActivityType.fromCode(jsonObject3.getInt("modalityType"));
                final String weatherCondition = jsonObject3.getString("weatherCondition");
                modalityStatistics.weatherCondition = weatherCondition;
                if (weatherCondition != null && weatherCondition.length() > 0) {
                    final String[] split = weatherCondition.split("\\|");
                    if (split.length == 3) {
                        final String s = split[0];
                        final String s2 = split[1];
                        final String s3 = split[2];
                    }
                }
                modalityStatistics.inRushHour = jsonObject3.getBoolean("inRushHour");
                modalityStatistics.totalTime = jsonObject3.getLong("totalTime") * 1000L;
                modalityStatistics.totalDistance = jsonObject3.getDouble("totalDistance");
                modalityStatistics.averageSpeed = jsonObject3.getDouble("averageSpeed");
                modalityStatistics.totalCost = jsonObject3.optDouble("totalCost", 0.0);
                modalityStatistics.totalLostTime = jsonObject3.optLong("totalLostTime", 0L) * 1000L;
                final JSONArray optJSONArray2 = jsonObject3.optJSONArray("totalEmission");
                if (optJSONArray2 != null) {
                    for (int j = 0; j < optJSONArray2.length(); ++j) {
                        final JSONObject emissionObject = optJSONArray2.getJSONObject(j);
                        // Each emission is stored in a ValueSample: timestamp holds the emission
                        // type code and value holds the amount.
                        final ValueSample emission = new ValueSample();
                        emission.timestamp = emissionObject.getLong("emissionType");
                        emission.value = emissionObject.getDouble("amount");
                        modalityStatistics.emissions.add(emission);
                    }
                }
                statsRecord.points.add(modalityStatistics);
            }
        }
        statsRecord.stops = new ArrayList();
        final JSONArray optJSONArray3 = jsonObject2.optJSONArray("commuterPattern");
        if (optJSONArray3 != null) {
            for (int k = 0; k < optJSONArray3.length(); ++k) {
                final JSONObject jsonObject4 = optJSONArray3.getJSONObject(k);
                // Optional fields start at a sentinel, -1 for rank and times and 0 for key and
                // count. They keep it when the JSON value is missing or null, because isNull is
                // true in both cases; id and tripName use required getters.
                final Challenge challenge = new Challenge();
                challenge.key = 0L;
                challenge.rank = -1;
                challenge.startTime = -1L;
                challenge.endTime = -1L;
                challenge.updated = -1L;
                challenge.value = 0L;
                challenge.goal = -1L;
                challenge.cap = -1L;
                challenge.duration = -1L;
                challenge.milestones = new ArrayList();
                challenge.participants = new ArrayList();
                challenge.id = jsonObject4.getLong("id");
                challenge.name = jsonObject4.getString("tripName");
                // JSON keys fill differently named Challenge fields: weekDay goes to rank,
                // arrivalTime to updated, travelTime to goal and routeName to imageUrl, with times
                // scaled to milliseconds.
                if (!jsonObject4.isNull("weekDay")) {
                    challenge.rank = jsonObject4.getInt("weekDay");
                }
                if (!jsonObject4.isNull("departureTime")) {
                    challenge.startTime = jsonObject4.getLong("departureTime") * 1000L;
                }
                if (!jsonObject4.isNull("departureTimeSD")) {
                    challenge.endTime = jsonObject4.getLong("departureTimeSD") * 1000L;
                }
                if (!jsonObject4.isNull("arrivalTime")) {
                    challenge.updated = jsonObject4.getLong("arrivalTime") * 1000L;
                }
                if (!jsonObject4.isNull("totalCount")) {
                    challenge.value = jsonObject4.getLong("totalCount");
                }
                if (!jsonObject4.isNull("travelTime")) {
                    challenge.goal = jsonObject4.getLong("travelTime") * 1000L;
                }
                if (!jsonObject4.isNull("travelTimeSD")) {
                    challenge.cap = jsonObject4.getLong("travelTimeSD") * 1000L;
                }
                if (!jsonObject4.isNull("fastestTravelTime")) {
                    challenge.duration = jsonObject4.getLong("fastestTravelTime") * 1000L;
                }
                if (!jsonObject4.isNull("totalDistance")) {
                    challenge.ratio = jsonObject4.getDouble("totalDistance");
                }
                if (!jsonObject4.isNull("weekdayPattern")) {
                    challenge.description = jsonObject4.getString("weekdayPattern");
                }
                if (!jsonObject4.isNull("dayhourPattern")) {
                    challenge.shortName = jsonObject4.getString("dayhourPattern");
                }
                if (!jsonObject4.isNull("travelTimePattern")) {
                    challenge.unit = jsonObject4.getString("travelTimePattern");
                }
                if (!jsonObject4.isNull("routeName")) {
                    challenge.imageUrl = jsonObject4.getString("routeName");
                }
                if (!jsonObject4.isNull("lastChanged")) {
                    challenge.points = jsonObject4.getLong("lastChanged") * 1000L;
                }
                if (!jsonObject4.isNull("tripModality")) {
                    challenge.unitType = ActivityType.fromCode(jsonObject4.getInt("tripModality"));
                }
                if (!jsonObject4.isNull("viaName")) {
                    challenge.label = jsonObject4.getString("viaName");
                }
                if (!jsonObject4.isNull("defaultObjective")) {
                    challenge.minValue = jsonObject4.getInt("defaultObjective");
                }
                if (!jsonObject4.isNull("defaultRole")) {
                    challenge.maxValue = jsonObject4.getInt("defaultRole");
                }
                final JSONArray optJSONArray4 = jsonObject4.optJSONArray("tripPlaces");
                if (optJSONArray4 != null) {
                    for (int l = 0; l < optJSONArray4.length(); ++l) {
                        // tripPlaces become Place objects in milestones, and infraSegments become
                        // LocationBundle objects in participants, each built from its own JSON
                        // object.
                        challenge.milestones.add(new Place(optJSONArray4.getJSONObject(l)));
                    }
                }
                final JSONArray optJSONArray5 = jsonObject4.optJSONArray("infraSegments");
                if (optJSONArray5 != null) {
                    for (int index = 0; index < optJSONArray5.length(); ++index) {
                        challenge.participants.add(new LocationBundle(optJSONArray5.getJSONObject(index)));
                    }
                }
                statsRecord.stops.add(challenge);
            }
        }
        // Sum cost, lost time and emissions per emission type over all modalities
        final HashMap<Long, ValueSample> hashMap = new HashMap<Long, ValueSample>();
        statsRecord.speed = 0.0;
        statsRecord.elapsed = 0L;
        // points holds the ModalityStatistics built above, which implement StatisticsSummary, and
        // the cast depends on that. speed totals the cost and elapsed totals the lost time in
        // milliseconds.
        for (final StatisticsSummary statisticsSummary : (ArrayList<StatisticsSummary>) statsRecord.points) {
            statsRecord.speed += statisticsSummary.getTotalCost();
            statsRecord.elapsed += statisticsSummary.getTotalLostTime();
            for (final EmissionEntry emissionEntry : (List<EmissionEntry>) statisticsSummary.getEmissions()) {
                // Emissions are merged by type, so amounts of 2.0 and 3.5 for type 1 in two
                // modalities give one entry of 5.5. The first occurrence is copied into a new
                // ValueSample so that adding later amounts leaves the per-modality entry
                // unchanged.
                final ValueSample valueSample = hashMap.get(emissionEntry.getEmissionType());
                if (valueSample == null) {
                    final long emissionType = emissionEntry.getEmissionType();
                    final double amount = emissionEntry.getAmount();
                    final ValueSample value = new ValueSample();
                    value.timestamp = emissionType;
                    value.value = amount;
                    hashMap.put(emissionEntry.getEmissionType(), value);
                }
                else {
                    valueSample.value += emissionEntry.getAmount();
                }
            }
        }
        // segments takes the map's values, so their order follows HashMap iteration rather than
        // emission type or input order.
        statsRecord.segments = new ArrayList(hashMap.values());
        this.reading = statsRecord;
    }
}
