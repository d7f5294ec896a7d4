// Stand-in for androidx.appcompat.app.AppCompatActivity under a made-up name.
package compat;

public class CompatActivity extends BaseCompatActivity {
    public CompatActivity() {
    }

    public CompatActivity(int contentLayoutId) {
        super(contentLayoutId);
    }
}
