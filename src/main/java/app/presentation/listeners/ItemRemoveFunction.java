/*
 * Kotlin one-argument function reference that casts its argument to a SurveyCardModel, rejects
 * null and passes it to removeItem on the bound ItemActionHandler receiver, returning Unit. A
 * receiver of any other type fails the cast when invoked.
 */
package app.presentation.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.cards.SurveyCardModel;

public final class ItemRemoveFunction extends FunctionReferenceImpl implements Function1 {
    public ItemRemoveFunction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SurveyCardModel p0 = (SurveyCardModel) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        ((ItemActionHandler) this.receiver).removeItem(p0);
        return Unit.INSTANCE;
    }
}
