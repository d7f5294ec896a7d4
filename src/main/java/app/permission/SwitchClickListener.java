package app.permission;

import android.app.Activity;
import android.view.View;

import accountinfo.AccountInfoPresenter;

import app.faq.FaqAdapter;

import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;

/**
 * kind selects the action and the owner's type: 2 expects a MenuActivity (location warning button),
 * 4 an AccountInfoActivity (back button), 5 a FAQ question row's view holder.
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public SwitchClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                // Asks for foreground location first; MenuCallback then asks for background location.
                ((MenuActivity) this.owner).permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                return;
            case 4: {
                AccountInfoPresenter presenter = ((AccountInfoActivity) this.owner).presenter;
                ((Activity) presenter.activity.o).finish();
                return;
            }
            default: {
                FaqAdapter.FaqQuestionViewHolder holder = (FaqAdapter.FaqQuestionViewHolder) this.owner;
                holder.clickHandler.invoke(holder.question);
                return;
            }
        }
    }
}
