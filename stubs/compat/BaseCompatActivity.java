// Stand-in for androidx.appcompat.app.AppCompatActivity under a made-up name.
package compat;

public class BaseCompatActivity extends i.e_2 {
    public BaseCompatActivity() {
    }

    public BaseCompatActivity(int contentLayoutId) {
        super(contentLayoutId);
    }
}
