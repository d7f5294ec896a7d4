/*
 * Plain data model with public mutable fields: source activity, data type, text labels, external
 * id and four nullable times.
 */
package app.sensing;

import app.model.ActivityType;
import app.model.DataType;

public final class Vehicle extends BaseModel {

   public ActivityType source;

   public DataType type;

   public String label;

   public String note;

   public String tag;

   public String comment;

   public String externalId;

   public Long minTime;
   public Long maxTime;
   public Long createdTime;

   public Long updatedTime;
}
