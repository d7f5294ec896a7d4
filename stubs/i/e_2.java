// Stand-in for androidx.appcompat.app.AppCompatActivity under a made-up name.
package i;

public class e_2 extends androidx.appcompat.app.AppCompatActivity {
    public e_2() {
    }

    public e_2(int contentLayoutId) {
        super(contentLayoutId);
    }
}
