/*
 * Runs a Runnable once, just before a view's next draw, then unregisters itself from both the
 * view's tree observer and its attach-state callbacks. register installs one listener in both
 * roles. A re-attach refreshes the cached observer, and a detach removes the listener without
 * running the action.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final public class OncePreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public final View view;
    public final Runnable action;
    /**
     * Cached because the view can hand out a different ViewTreeObserver after attaching; when this
     * one is no longer alive, removal goes through the view's current observer.
     */
    public ViewTreeObserver observer;

    public OncePreDrawListener(View v, Runnable r) {
        this.view = v;
        this.observer = v.getViewTreeObserver();
        this.action = r;
    }

    /**
     * Both hooks are needed: the pre-draw hook fires the action, and the attach-state hook lets a
     * detach drop the listener before it fires.
     */
    public static void register(View view, Runnable action) {
        if (view == null) {
            Errors.fail("view == null");
        } else {
            OncePreDrawListener listener = new OncePreDrawListener(view, action);
            view.getViewTreeObserver().addOnPreDrawListener(listener);
            view.addOnAttachStateChangeListener(listener);
        }
    }

    @Override
    public boolean onPreDraw() {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the current draw pass go ahead.
        return true;
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        this.observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
