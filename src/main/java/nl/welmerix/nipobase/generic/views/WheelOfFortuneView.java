/*
 * Turns secondImageView to follow a finger, acting as its own touch listener. ACTION_DOWN records
 * the wheel's rotation and the finger's angle around the centre. Each ACTION_MOVE rotates by the
 * change in finger angle and updates the velocity in degrees per second. On ACTION_UP a spin
 * starts from the current rotation and a velocity-based throw. It is pulled to the nearest angle
 * of desiredSpinResult, given a random jitter, and animated there over 3000 ms.
 */
package nl.welmerix.nipobase.generic.views;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Random;

import nl.welmerix.nipobase.databinding.ViewWheelOfFortuneBinding;

import kotlin.Unit;

/**
 * Drags and flings the wheel image, secondImageView. A fast release spins it onto one of the
 * desired result's angles; a slow release reports onSpinFailed.
 */
public final class WheelOfFortuneView extends FrameLayout implements View.OnTouchListener {
    /**
     * Resting rotations in degrees for each result, all odd multiples of 22.5.
     */
    public static final List<Float> ONE_ANGLES = CollectionsKt.listOf(new Float[]{Float.valueOf(22.5f), Float.valueOf(157.5f), Float.valueOf(247.5f)});
    public static final List<Float> THREE_ANGLES = CollectionsKt.listOf(new Float[]{Float.valueOf(112.5f), Float.valueOf(292.5f)});
    public static final List<Float> TWO_ANGLES = CollectionsKt.listOf(new Float[]{Float.valueOf(337.5f), Float.valueOf(202.5f), Float.valueOf(67.5f)});
    /**
     * Pivot used by angleOf: half the wheel image's width and height, set on each ACTION_DOWN.
     */
    public double centerX;
    public double centerY;
    public boolean dragging;
    public SpinResult desiredSpinResult = SpinResult.ONE;
    /**
     * Time of the latest down or move event; it is the divisor for velocity and rejects releases
     * that come after a pause.
     */
    public long lastMoveTime;
    public Function0<Unit> onSpinEnded;
    public Function0<Unit> onSpinFailed;
    public Function0<Unit> onSpinStarted;

    public enum SpinResult {

        ONE(WheelOfFortuneView.ONE_ANGLES),
        TWO(WheelOfFortuneView.TWO_ANGLES),
        THREE(WheelOfFortuneView.THREE_ANGLES);
        public final List<Float> angles;

        SpinResult(List<Float> angles) {
            this.angles = angles;
        }
    }

    /**
     * Seeded from nanoTime; it supplies the random landing offset.
     */
    public final Random random = new Random(System.nanoTime());
    public float startAngle;
    public float startRotation;
    public final ViewWheelOfFortuneBinding binding;
    /**
     * Degrees per second between the last two touch samples; positive means clockwise.
     */
    public float velocity;

    public WheelOfFortuneView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet,0);
        Intrinsics.checkNotNullParameter(context, "context");

        this.binding = ViewWheelOfFortuneBinding.inflate(LayoutInflater.from(context),this);

    }
    public final Function0<Unit> getOnSpinEnded(){
        return this.onSpinEnded;
    }
    public final Function0<Unit> getOnSpinFailed(){
        return this.onSpinFailed;
    }
    public final Function0<Unit> getOnSpinStarted(){
        return this.onSpinStarted;
    }
    public final ViewWheelOfFortuneBinding getUi(){
        return this.binding;
    }
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        boolean spinning = false;
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        ViewWheelOfFortuneBinding binding = this.binding;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = true;
                // Stops any rotation animation so the drag starts from the wheel's current angle.
                binding.secondImageView.animate().cancel();
                this.centerX = ((double) binding.secondImageView.getWidth()) * 0.5d;
                this.centerY = ((double) binding.secondImageView.getHeight()) * 0.5d;
                this.startRotation = binding.secondImageView.getRotation();
                this.startAngle = angleOf(motionEvent);
                this.lastMoveTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                boolean fastRelease;
                this.dragging = false;
                // A release counts as fast only if the finger moved within the last 50 ms and was
                // turning faster than 120 degrees per second in either direction; a flick that
                // stopped before lifting fails the first test.
                if (System.currentTimeMillis() - this.lastMoveTime < 50 && ((double) Math.abs(this.velocity)) > 120.0d) {
                    fastRelease = true;
                } else {
                    fastRelease = false;
                }
                if (fastRelease) {
                    // Removing the listener from frameLayout keeps further touches from
                    // interrupting the spin; this class does not set it back.
                    binding.frameLayout.setOnTouchListener(null);
                    spinning = true;
                }
                if (spinning) {
                    View view = binding.secondImageView;
                    // The throw is velocity times 2.25. Example: at rotation 0 and 400 degrees per
                    // second, the target is 900.
                    float targetRotation = ((this.velocity * 3.0f) * 0.75f) + view.getRotation();
                    FloatRef floatRef = new FloatRef();
                    // floatRef becomes the target angle plus 360, in the range 360 to 720.
                    // Example: 900 gives 180 and then 540; -30 stays -30 and then becomes 690.
                    floatRef.element = targetRotation % 360.0f;
                    floatRef.element += ((double) floatRef.element) < 0.0d ? 720.0f : 360.0f;
                    // Snap to the nearest segment angle of the desired result, then add a random offset
                    float floatValue = ((Number) CollectionsKt.first(CollectionsKt.sortedWith((Iterable) this.desiredSpinResult.angles, new AngleComparator<>(floatRef)))).floatValue();
                    // Example: chosen angle 157.5 and floatRef 540 differ by -22.5, so the target
                    // moves from 900 to 877.5. With floatRef 380 and chosen angle 337.5 the gap is
                    // 317.5, so the else branch subtracts 402.5, which also lands on 337.5 modulo
                    // 360.
                    if (Math.abs((floatValue + 360.0f) - floatRef.element) < 180.0f) {
                        targetRotation += (floatValue + 360.0f) - floatRef.element;
                    } else {
                        targetRotation = floatValue - floatRef.element + targetRotation - 360.0f;
                    }
                    // Random offset in [-20, 20) degrees, so a target of 877.5 ends between 857.5
                    // and 897.5.
                    targetRotation = (targetRotation + (this.random.nextFloat() * 40.0f)) - 20.0f;
                    // The DecelerateInterpolator slows the wheel to a stop over 3000 ms;
                    // SpinStartRunnable and SpinEndRunnable receive this view at the start and end
                    // of the spin.
                    view.animate().setDuration(3000).setInterpolator(new DecelerateInterpolator()).rotation(targetRotation).withStartAction(new SpinStartRunnable(this)).withEndAction(new SpinEndRunnable(5, this)).start();
                    break;
                }
                // On a slow release the listener stays registered, so later touches still reach
                // onTouch, and onSpinFailed is called if set.
                Function0<Unit> callback = this.onSpinFailed;
                if (callback != null){
                    callback.invoke();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    // Rotation follows the finger relative to where it grabbed the wheel, so the
                    // wheel keeps its offset from the touch point.
                    float rotation = this.startRotation + (angleOf(motionEvent) - this.startAngle);
                    // Velocity uses only the latest step. Example: 6 degrees in 16 ms gives 375
                    // degrees per second.
                    this.velocity = (rotation - binding.secondImageView.getRotation()) / (((float) (System.currentTimeMillis() - this.lastMoveTime)) / 1000.0f);
                    binding.secondImageView.setRotation(rotation);
                    this.lastMoveTime = System.currentTimeMillis();
                    break;
                }
                break;
            default:
                // Other actions, such as cancel, are not consumed and leave dragging unchanged.
                return false;
        }
        return true;
    }
    public final void setOnSpinEnded(Function0<Unit> call){
        this.onSpinEnded = call;
    }
    public final void setOnSpinFailed(Function0<Unit> call){
        this.onSpinFailed = call;
    }
    public final void setOnSpinStarted(Function0<Unit> call){
        this.onSpinStarted = call;
    }
    /**
     * atan gives -90 to 90 degrees, and the branch maps it to degrees clockwise from straight
     * above the centre: top 0, right 90, bottom 180, left -90. Example: 50 px right and 50 px up
     * gives dx -50 and atan(-1) = -45, plus 90 is 45. When dx is 0 the ratio is infinite and atan
     * gives ±90, which still yields 0 or -180.
     */
    public final float angleOf(MotionEvent motionEvent){
        double dx = this.centerX - motionEvent.getX();
        float degrees = (float) Math.toDegrees(Math.atan((this.centerY - motionEvent.getY()) / dx));
        return dx < 0.0 ? degrees + 90.0f : -(90.0f - degrees);
    }

}
