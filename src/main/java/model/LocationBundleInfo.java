package model;

/** A segment of locations; see RouteSegment. */
public interface LocationBundleInfo extends RouteSegment {
}
