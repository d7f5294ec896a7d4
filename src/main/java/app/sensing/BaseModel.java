/*
 * Empty base that makes every subclass Serializable without adding members.
 */
package app.sensing;

import java.io.Serializable;

public abstract class BaseModel implements Serializable
{
}
