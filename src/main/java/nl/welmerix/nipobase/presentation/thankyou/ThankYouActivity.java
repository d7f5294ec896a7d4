package nl.welmerix.nipobase.presentation.thankyou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.presentation.listeners.ActionClickListener;
import analytics.TrackerHolder;
import androidx.appcompat.app.AppCompatActivity;
import dagger.android.AndroidInjection;
import thankyou.ThankYouPage;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityThankYouBinding;

/**
 * Ends the research invite: thanks the member for accepting or declining. Its button goes on to
 * login after onboarding and back otherwise (ActionClickListener action 2).
 */
public final class ThankYouActivity extends AppCompatActivity {
    public static final ThankYouActivity.Companion Companion = new Companion();
    public TrackerHolder trackerHolder;

    public static Intent createIntent(Context context, ThankYouPage page) {
        return new Intent(context, ThankYouActivity.class).putExtra("thank_you_page", page);
    }

    public final ThankYouPage getType() {
        return (ThankYouPage) getIntent().getSerializableExtra("thank_you_page");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        ActivityThankYouBinding ui = ActivityThankYouBinding.inflate(getLayoutInflater());
        setContentView(ui.getRoot());
        // The pages come in pairs (accepted, declined) per entry point.
        boolean accepted = getType().ordinal() % 2 == 0;
        ui.textView.setText(accepted ? R.string.thank_you_accepted : R.string.thank_you_declined);
        ui.button.setOnClickListener(new ActionClickListener(this, 2));
    }

    public static final class Companion {
    }
}
