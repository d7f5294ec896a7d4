// Stand-in for org.threeten.bp.zone.ZoneRules under a made-up name; Rule stands for the fixed
// rules of one offset (ZoneRules.of).
package zonerules;

import org.threeten.bp.zone.ZoneRules;
import timezone.FixedOffset;

public final class Rules {
    private Rules() {
    }

    public static final class Rule {
        public final FixedOffset offset;
        public final ZoneRules rules;

        public Rule(FixedOffset offset) {
            this.offset = offset;
            this.rules = ZoneRules.of(offset.offset);
        }
    }
}
