/*
 * Base for records that carry a time, a timezone, an optional validity, a quality and a reading
 * payload. Times are held in milliseconds. The JSON constructor converts seconds to milliseconds,
 * and ReadingJsonProducer.buildReading converts them back when writing.
 */
package app.sensing;

import org.json.JSONException;
import org.json.JSONObject;

import model.Timed;
import app.model.Objective;

public abstract class TimedRecord extends BaseModel implements Timed
{
  // --- Fields ---

  public final long time;
  public final long timezone;
  /**
   * Null only when built by the first constructor, which never sets it; getDuration then reports
   * 0.
   */
  public Long       validity;

  public Objective  quality;

  public BaseRecord reading;

  public final Long id;
  public final long startTime;


  // --- Access ---

  public BaseRecord getReading()   { return reading;  }

  public Long      getValidity() { return validity; }
  public long      getTimezone() { return timezone; }
  public Long        getId()       { return id;       }
  public long      getTime()     { return time;     }

  public Objective getQuality()  { return quality;  }


  // --- Lifecycle ---

  public TimedRecord(long startTime, Long id, long time, long timezone, BaseRecord reading)
  {
    // Quality starts as UNKNOWN, so buildReading writes a quality code unless it is later set to
    // null.
    this.quality = Objective.UNKNOWN;

    this.startTime = startTime;
    this.id        = id       ;
    this.time      = time     ;
    this.timezone  = timezone ;
    this.reading   = reading  ;
  }

  public TimedRecord(JSONObject in) throws JSONException
  {
    this.quality = Objective.UNKNOWN;
    // Parsed records get startTime 0, require "id", and leave reading for the subclass to fill.
    startTime = 0;
    this.id        = in.getLong       ("id");
    // A missing time, validity or timezone becomes 0; otherwise seconds become milliseconds, for
    // example 1,700 becomes 1,700,000.
    this.time      = in.optLong       ("time",     0) * 1000;
    this.validity  = in.optLong       ("validity", 0) * 1000;
    this.timezone  = in.optLong       ("timezone", 0) * 1000;

    if (in.has("quality")) quality = Objective.fromCode(in.getInt("quality"));
  }

  public BaseRecord getDetails()   { return reading;  }
  public long      getTimestamp() { return time;     }
  public long      getDuration()  { return validity == null ? 0 : validity; }
}
