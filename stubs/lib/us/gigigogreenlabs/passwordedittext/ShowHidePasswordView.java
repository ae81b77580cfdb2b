// Stand-in for the ShowHidePasswordView library (not served by any registry): only the members this app calls.
package us.gigigogreenlabs.passwordedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A password field, hidden at first; a tap on the lock image at its right end shows or hides the
 * text and swaps the image.
 */
public class ShowHidePasswordView extends AppCompatEditText {

    private int lockOn;
    private int lockOff;
    private boolean shown;

    public ShowHidePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    /** lockOn is shown while the text is hidden, lockOff while it is visible. */
    public void setImageResourceForLock(int lockOn, int lockOff) {
        this.lockOn = lockOn;
        this.lockOff = lockOff;
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable lock = getCompoundDrawables()[2];
        if (lock != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - lock.getBounds().width()) {
            shown = !shown;
            update();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void update() {
        setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        setCompoundDrawablesWithIntrinsicBounds(0, 0, shown ? lockOff : lockOn, 0);
        setSelection(length());
    }
}
