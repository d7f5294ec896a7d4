/*
 * Collects unrelated static helpers. One group handles coroutine jobs: it creates a job, looks the
 * Job up in a context to cancel or check it, attaches completion handlers, and passes uncaught
 * exceptions to the registered handlers and then the thread's handler. Others append values as
 * text, compress and decompress with zlib, read and write fixed-length little-endian numbers,
 * search child views and check for an instant app. That check caches its result in two static
 * fields under the class lock. Instances act as a Gson object constructor that makes empty lists
 * and as a Task continuation.
 */
package app.util;

import coroutines.CompletionHandlerReference;
import coroutines.CoroutineExceptionHandlerImpl;
import coroutines.DiagnosticCoroutineContextException;
import coroutines.InternalCompletionHandler;
import coroutines.JobNode;
import coroutines.JobSupport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import builders.MapBuilder;
import builders.SetBuilder;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.gson.internal.ObjectConstructor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class CompatUtils implements Continuation, ObjectConstructor {
    /**
     * Application context that cachedInstantApp belongs to; both fields are read and written only
     * inside the synchronized isInstantAppContext.
     */
    public static Context appContext;
    public static Boolean cachedInstantApp;

    /**
     * A job with no parent, so cancelling it does not reach any other job.
     */
    public static CompletableJob newJob() {
        return JobKt.Job(null);
    }

    /**
     * Same-object input is skipped because Throwable.addSuppressed throws IllegalArgumentException
     * when an exception would suppress itself.
     */
    public static void addSuppressedException(Throwable receiver, Throwable exception) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (receiver != exception) {
            ExceptionsKt.addSuppressed(receiver, exception);
        }
    }

    /**
     * A formatter, when given, wins even for null. Otherwise null is written as "null", a
     * CharSequence as it is, a Character as one char and anything else through String.valueOf.
     */
    public static void appendValue(StringBuilder builder, Object obj, Function1 valueFormatter) throws IOException {
        if (valueFormatter != null) {
            builder.append((CharSequence) valueFormatter.invoke(obj));
            return;
        }
        if (obj == null) {
            builder.append((CharSequence) "null");
        } else if (obj instanceof CharSequence) {
            builder.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            builder.append(((Character) obj).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(obj));
        }
    }

    /**
     * After build() runs on the buffer, a size of zero or less returns the shared SetBuilder.EMPTY in
     * place of the given state.
     */
    public static SetBuilder ensureWorkerState(SetBuilder workerState) {
        MapBuilder processingBuffer = workerState.backing;
        processingBuffer.build();
        return processingBuffer.size <= 0 ? SetBuilder.EMPTY : workerState;
    }

    /**
     * A context without a Job leaves nothing to cancel, so the call does nothing.
     */
    public static final void cancelJob(CoroutineContext coroutineContext, CancellationException cancellationException) {
        Job job = coroutineContext.get(Job.Key);
        if (job != null) {
            job.cancel(cancellationException);
        }
    }

    /**
     * Compresses with zlib at level 1, Deflater.BEST_SPEED. Because the deflater is passed in,
     * closing the stream does not end it; the finally block frees its native memory.
     */
    public static byte[] deflate(byte[] bytes) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Closing the stream at the end of this block finishes the compressed data, which has to
        // happen before toByteArray reads it.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(baos, deflater)) {
            deflaterOutputStream.write(bytes);
        } finally {
            deflater.end();
        }
        return baos.toByteArray();
    }

    /**
     * Throws the job's own exception when it is not active. A context without a job never throws.
     */
    public static final void ensureActive(CoroutineContext coroutineContext) {
        Job job = coroutineContext.get(Job.Key);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByIdRecursive(View view, int id) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                View foundView = childAt.findViewById(id);
                if (foundView != null) {
                    return (T) foundView;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Every service handler runs even if an earlier one throws. Each handler failure goes to
     * the thread's uncaught handler, and afterwards the original exception does too.
     */
    public static final void handleUncaughtException(Throwable exception, CoroutineContext coroutineContext) {
        for (CoroutineExceptionHandler handler : CoroutineExceptionHandlerImpl.handlers) {
            try {
                handler.handleException(coroutineContext, exception);
            } catch (Throwable handlerError) {
                // A handler that rethrows the original exception passes it on unchanged; any other
                // failure is wrapped in a RuntimeException with the original added as suppressed.
                if (exception == handlerError) {
                    handlerError = exception;
                } else {
                    RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    addSuppressedException(runtimeException, exception);
                    handlerError = runtimeException;
                }
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, handlerError);
            }
        }
        try {
            // Records the coroutine context on the exception as a suppressed diagnostic; a failure
            // here is ignored so that the exception is still reported.
            addSuppressedException(exception, new DiagnosticCoroutineContextException(coroutineContext));
        } catch (Throwable ignored) {
        }
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, exception);
    }

    /**
     * For example, defaults 3 forces onCancelling to false and invokeImmediately to true, while
     * defaults 0 keeps the given onCancelling and leaves invokeImmediately false.
     */
    public static DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, InternalCompletionHandler throwableHandler, int defaults) {
        // Bit 1 of defaults clears onCancelling, bit 2 turns on immediate invocation.
        boolean invokeImmediately = false;
        if ((defaults & 1) != 0) {
            onCancelling = false;
        }
        if ((defaults & 2) != 0) {
            invokeImmediately = true;
        }
        // JobSupport takes the handler directly. Any other job gets it wrapped in a
        // CompletionHandlerReference adapter.
        if (job instanceof JobSupport) {
            return ((JobSupport) job).invokeOnCompletionInternal(onCancelling, invokeImmediately, throwableHandler);
        }
        return job.invokeOnCompletion(onCancelling, invokeImmediately, new CompletionHandlerReference(1, throwableHandler, JobNode.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0));
    }

    /**
     * A cached answer is returned only for the same application context object; any other context
     * queries PackageManager again and replaces the cache.
     */
    public static synchronized boolean isInstantAppContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        Boolean cached = cachedInstantApp;
        if (appContext != null && cached != null && appContext == applicationContext) {
            return cached;
        }
        // The cache is cleared before the query, so if isInstantApp throws, no stale answer stays
        // paired with the old context.
        cachedInstantApp = null;
        Boolean valueOf = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        cachedInstantApp = valueOf;
        appContext = applicationContext;
        return valueOf.booleanValue();
    }

    /**
     * Loops because read may return fewer bytes than asked. If the stream ends before len bytes,
     * it throws IllegalStateException; len 0 returns an empty array without reading.
     */
    public static byte[] readBytes(InputStream inputStream, int len) throws IOException {
        byte[] bytes = new byte[len];
        int bytesRead = 0;
        while (bytesRead < len) {
            int read = inputStream.read(bytes, bytesRead, len - bytesRead);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + len);
            }
            bytesRead += read;
        }
        return bytes;
    }

    /**
     * Reads compressed data in 2048-byte chunks and inflates it into a fixed array of inflatedLen
     * bytes. It stops when the inflater finishes, asks for a dictionary or has consumed len bytes.
     * The result is returned only if exactly len bytes were read and the inflater finished; either
     * shortfall throws IllegalStateException, and the finally block frees the inflater.
     */
    public static byte[] inflateBytes(FileInputStream inputStream, int len, int inflatedLen) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] inflatedBytes = new byte[inflatedLen];
            byte[] buffer = new byte[2048];
            int totalBytesRead = 0;
            int totalBytesInflated = 0;
            while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < len) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + len + " bytes");
                }
                inflater.setInput(buffer, 0, bytesRead);
                try {
                    int bytesInflated = inflater.inflate(inflatedBytes, totalBytesInflated, inflatedLen - totalBytesInflated);
                    totalBytesInflated += bytesInflated;
                    totalBytesRead += bytesRead;
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            if (totalBytesRead != len) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + len + " actual=" + totalBytesRead);
            }
            if (inflater.finished()) {
                return inflatedBytes;
            }
            throw new IllegalStateException("Inflater did not finish");
        } finally {
            inflater.end();
        }
    }

    public static long readLittleEndianLong(InputStream inputStream, int numBytes) throws IOException {
        byte[] bytes = readBytes(inputStream, numBytes);
        long result = 0;
        for (int i = 0; i < numBytes; i++) {
            // The first byte is the lowest; bytes 0x34 then 0x12 with numBytes 2 give 0x1234,
            // 4660. Masking with 255 stops negative bytes from sign-extending.
            result += ((long) (bytes[i] & 255)) << (i * 8);
        }
        return result;
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError; any other throwable, or null,
     * returns normally.
     */
    public static void rethrowFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
        if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        }
        if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }

    public static void writeLittleEndian(ByteArrayOutputStream outputStream, long value, int numBytes) throws IOException {
        byte[] bytes = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            // Writes the lowest byte first: value 4660 with numBytes 2 gives 0x34 then 0x12. Bits
            // above numBytes times 8 are dropped.
            bytes[i] = (byte) ((value >> (i * 8)) & 255);
        }
        outputStream.write(bytes);
    }

    public static void writeShort(ByteArrayOutputStream outputStream, int value) throws IOException {
        // Keeps only the low 16 bits of value, lowest byte first.
        writeLittleEndian(outputStream, value, 2);
    }

    @Override
    public Object then(Task source) {
        return null;
    }

    @Override
    public Object construct() {
        return new ArrayList<>();
    }

    public void setHeld(boolean held) {
        throw null;
    }

    public void setLocked(boolean locked) {
        throw null;
    }
}
