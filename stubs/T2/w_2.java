// Stand-in for Firebase's ComponentContainer (not served) under a made-up name.
package T2;

public interface w_2 {
}
