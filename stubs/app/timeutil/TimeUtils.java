// Stand-in for a class the shrinker merged with ThreeTen's Jdk8Methods (whose floorDiv and floorMod
// the app calls by their real names): the int constructor only keeps its kind.
package app.timeutil;

public final class TimeUtils {
    public final int kind;

    public TimeUtils(int kind) {
        this.kind = kind;
    }
}
