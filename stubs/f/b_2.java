// Stand-in for androidx.activity.result.ActivityResultCallback under a made-up name, whose method is e().
package f;

public interface b_2<O> extends androidx.activity.result.ActivityResultCallback<O> {
    void e(Object result);

    @Override
    default void onActivityResult(O result) {
        e(result);
    }
}
