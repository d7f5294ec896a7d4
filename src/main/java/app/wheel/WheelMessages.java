package app.wheel;

import android.content.Context;

public final class WheelMessages {
    public final String spinTitle;
    public final String retryMessage;
    public final String defaultMessage;
    public final String secondMessage;
    public final String thirdMessage;

    public WheelMessages(Context context) {
        // All five strings are read once here, so a later locale change needs a new instance.
        String spinTitle = context.getString(2131820871);
        this.spinTitle = spinTitle;
        String retryMessage = context.getString(2131820867);
        this.retryMessage = retryMessage;
        String defaultMessage = context.getString(2131820868);
        this.defaultMessage = defaultMessage;
        // secondMessage and thirdMessage match results 2 and 3 in WheelPresenter.showResult.
        String secondMessage = context.getString(2131820870);
        this.secondMessage = secondMessage;
        String thirdMessage = context.getString(2131820869);
        this.thirdMessage = thirdMessage;
    }
}
