// Stand-in for Firebase's ComponentFactory (not served) under a made-up name: f = create.
package T2;

public interface d_2 {
    Object f(w_2 container);
}
