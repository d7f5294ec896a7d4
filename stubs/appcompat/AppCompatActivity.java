// Stand-in for androidx.appcompat.app.AppCompatActivity under a made-up name.
package appcompat;

public class AppCompatActivity extends compat.BaseCompatActivity {
    public AppCompatActivity() {
    }

    public AppCompatActivity(int contentLayoutId) {
        super(contentLayoutId);
    }
}
