/*
 * Serves as an SQLite open-helper factory, an RxJava function and consumer, and a Play services
 * continuation, with kind and owner deciding what the owner is cast to. The factory builds a
 * framework helper from a Context owner. apply maps a value through a Kotlin function for kind 2,
 * or through an advertising-id error handler for other kinds. accept forwards values to a Kotlin
 * function, and then counts down a CountDownLatch owner once per finished task, whatever the
 * task's outcome.
 */
package app.presentation.listeners;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

import aaid.AaidErrorHandler;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.CompletableSource;

public final class DatabaseFactory implements Consumer, SupportSQLiteOpenHelper.Factory, Function, Continuation {
    public final int kind;
    public final Object owner;

    public DatabaseFactory(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) this.owner;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Intrinsics.checkNotNullParameter(callback, "callback");
        String str = configuration.name;
        // A null or empty name throws IllegalArgumentException before any helper is built, because
        // the no-backup directory needs a named database file.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkSQLiteOpenHelper(context, str, callback, true, true);
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2: {
                Function1 handler = (Function1) this.owner;
                Intrinsics.checkNotNullParameter(obj, "p0");
                return (Unit) handler.invoke(obj);
            }
            default: {
                // ProfileLoadFunction builds this with kind 4 and an AaidErrorHandler, so the
                // handler's result becomes the Completable that runs after an advertising-id
                // update fails.
                AaidErrorHandler errorHandler = (AaidErrorHandler) this.owner;
                Intrinsics.checkNotNullParameter(obj, "p0");
                return (CompletableSource) errorHandler.invoke(obj);
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ((CountDownLatch) this.owner).countDown();
        return null;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Kind 0 feeds survey results; other kinds (5: account details) feed their own function.
        switch (this.kind) {
            case 0:
                ((Function1) this.owner).invoke(obj);
                return;
            default:
                ((Function1) this.owner).invoke(obj);
                return;
        }
    }
}
