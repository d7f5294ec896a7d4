// Stand-in for the base of a kotlinx.coroutines scheduler object whose members the shrinker
// removed: a singleton class with no members of its own.
package app.core;

public abstract class SingletonBase {
}
