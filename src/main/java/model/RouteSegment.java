package model;

import java.util.List;

/** A segment of a route: its points. */
public interface RouteSegment {
    List getLocations();
}
