/*
 * Dagger factory producing a ZoneClock.SystemClock for the device's current default TimeZone.
 * provideZone reads the zone ID and swaps in a ThreeTen short-ID alias when one exists. It then
 * classifies the ID: "Z" and IDs beginning with a sign become fixed offsets, UTC, GMT and UT,
 * alone or with an offset, become region zones with a single fixed rule, and anything else is
 * resolved as a named region. The module is only passed through to provideZone.
 */
package app.inject;

import org.threeten.bp.jdk8.Jdk8Methods;

import java.util.Map;
import java.util.TimeZone;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.ZoneId;

import modules.ProvidersModule;
import dagger.internal.Factory;
import timezone.FixedOffset;
import timezone.RegionZone;
import timezone.Zone;
import timezone.ZoneClock;
import zonerules.Rules;

public final class ZoneIdProvider implements Factory<ZoneClock> {
    public final ProvidersModule module;

    public ZoneIdProvider(ProvidersModule module) {
        this.module = module;
    }

    /** The system clock in the device's time zone. */
    @Override
    public ZoneClock get() {
        return provideZone(module);
    }


    // Resolves the device's default time zone, applying the alias map first.
    public static ZoneClock.SystemClock provideZone(ProvidersModule providersModule) {
        // The default zone is read on every call, so a change to the device zone shows up on the
        // next get.
        TimeZone tz = TimeZone.getDefault();
        String zoneId = tz.getID();
        Jdk8Methods.requireNonNull(zoneId, "zoneId");
        Map<String, String> aliases = ZoneId.SHORT_IDS;
        Jdk8Methods.requireNonNull(aliases, "aliasMap");
        // A short ID such as "EST" is replaced by its SHORT_IDS value; IDs not in the map, such as
        // "Europe/Amsterdam", pass through unchanged.
        String alias = aliases.get(zoneId);
        if (alias != null) {
            zoneId = alias;
        }
        Zone zone;
        // "Z" is tested before the length check, so this one single-character ID is accepted.
        if (zoneId.equals("Z")) {
            zone = FixedOffset.ZERO;
        } else {
            // Any other one-character ID, such as "X", is rejected with DateTimeException.
            if (zoneId.length() == 1) {
                throw new DateTimeException("Invalid zone: ".concat(zoneId));
            }
            // IDs starting with a sign, like "+02:00", skip every named-zone test.
            if (!zoneId.startsWith("+") && !zoneId.startsWith("-")) {
                if (!zoneId.equals("UTC") && !zoneId.equals("GMT") && !zoneId.equals("UT")) {
                    if (!zoneId.startsWith("UTC+") && !zoneId.startsWith("GMT+") && !zoneId.startsWith("UTC-")
                            && !zoneId.startsWith("GMT-")) {
                        // Tested only after the UTC and GMT prefixes have failed, so "UTC+01:00"
                        // is never read as "UT" followed by "C+01:00".
                        if (!zoneId.startsWith("UT+") && !zoneId.startsWith("UT-")) {
                            // Everything else is treated as a region ID such as "Europe/Amsterdam"
                            // and resolved with the flag set to true.
                            zone = RegionZone.ofId(zoneId, true);
                        } else {
                            // substring(2) keeps the sign, so "UT+01:00" parses "+01:00".
                            FixedOffset offset = FixedOffset.of(zoneId.substring(2));
                            // A zero offset, for example "UT+00:00", collapses to the bare id
                            // "UT"; otherwise the id is "UT" followed by the offset's text.
                            if (offset.seconds == 0) {
                                zone = new RegionZone("UT", new Rules.Rule(offset));
                            } else {
                                zone = new RegionZone("UT" + offset.text, new Rules.Rule(offset));
                            }
                        }
                    } else {
                        // For "GMT-05:00", substring(3) yields "-05:00" and substring(0, 3) keeps
                        // "GMT" as the id prefix; a zero offset drops the suffix, as for UT.
                        FixedOffset offset = FixedOffset.of(zoneId.substring(3));
                        if (offset.seconds == 0) {
                            zone = new RegionZone(zoneId.substring(0, 3), new Rules.Rule(offset));
                        } else {
                            zone = new RegionZone(zoneId.substring(0, 3) + offset.text, new Rules.Rule(offset));
                        }
                    }
                } else {
                    // Bare UTC, GMT or UT keep their own name, with a rule fixed at zero offset.
                    zone = new RegionZone(zoneId, new Rules.Rule(FixedOffset.ZERO));
                }
            } else {
                // A signed ID is already a plain offset, so no region wrapper is built.
                zone = FixedOffset.of(zoneId);
            }
        }
        // Whichever branch ran, the resolved zone is wrapped in a SystemClock.
        return new ZoneClock.SystemClock(zone);
    }
}
