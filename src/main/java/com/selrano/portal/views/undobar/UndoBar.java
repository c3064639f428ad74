package com.selrano.portal.views.undobar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.tasks.UyapTaskManager;

/**
 * A bar showing the progress of a running update: the current and the total file name, each with
 * its own progress bar. Its button stops the update and passes the token to the
 * {@link UndoListener}.
 */
public class UndoBar {

    private View view;
    private UndoListener listener;
    private ViewPropertyAnimator animator;

    private Handler handler = new Handler();
    /**
     * The token, texts and progress values are static, so every UndoBar shares them. Refresh on a
     * new instance shows what an earlier one stored, and any bar's hide clears them for all.
     */
    private static Parcelable undoToken;

    private static CharSequence currentFileText = "";
    private static CharSequence totalFileText = "";

    private static Integer currentProgress = 0;
    private static Integer totalProgress = 0;

    private TextView currentFileName;
    private TextView totalFileName;

    private ProgressBar progressBarInner;
    private ProgressBar progressBarTotal;

    /**
     * Runs the delayed auto-hide: it fades the bar out and puts back the starting text with zero
     * progress.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(false,true);
        }
    };

    /**
     * Constructor.
     *
     * @param view     The content view of the UndoBar (i.e. the inflated layout). Implementations
     *                 need to define the hierarchy for the UndoBar.
     * @param listener The {@link UndoListener} that the action should trigger if undo is selected.
     */
    public UndoBar(final View view, UndoListener listener, final Activity activity) {
        // With a null view nothing is bound, so show, refresh and hide must not be called on that
        // instance.
        if (view != null) {
            this.view = view;

            animator = this.view.animate();

            this.listener = listener;

            currentFileName = (TextView) this.view.findViewById(R.id.currentFileName);
            totalFileName = (TextView) this.view.findViewById(R.id.totalFileName);
            progressBarInner = (ProgressBar) this.view.findViewById(R.id.progressBarInner);
            progressBarTotal = (ProgressBar) this.view.findViewById(R.id.progressBarTotal);

            this.view.findViewById(R.id.undobar_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The update is stopped before the listener runs. Hide is not immediate here,
                    // so undoToken is cleared only when the fade ends and is still set when onUndo
                    // reads it. An immediate hide here would pass null.
                    UyapTaskManager.getInstance().finishGenelUpdate();
                    hide(false,true);
                    UndoBar.this.listener.onUndo(undoToken);
                }
            });

            // Starts hidden without a fade. Because it is immediate, it also clears the shared
            // texts and token left by any earlier bar.
            hide(true, false);
        }
    }

    /**
     * Shows the bar again from the shared state. A zero current progress raises both bars to 3
     * and, unlike in show, stores that value, so after a reset both stored values become 3.
     */
    public void refresh(boolean immediate, boolean isTabsEnabled) {
        currentFileName.setText(currentFileText);
        totalFileName.setText(totalFileText);
        if(currentProgress == 0){
            currentProgress = 3;
            totalProgress = 3;
        }
        progressBarInner.setProgress(currentProgress);
        progressBarTotal.setProgress(totalProgress);

        view.setVisibility(View.VISIBLE);
        if (immediate) {
            view.setAlpha(.9f);
        } else {
            // The animator is shared with hide. Without clearing its listener, hide's end listener
            // would set the bar GONE when this fade-in ends.
            animator.alpha(.9f).setDuration(
                    view.getResources().getInteger(android.R.integer.config_shortAnimTime)
            ).setListener(null);
        }

    }

    /**
     * Stores every argument in the shared state for later refresh calls, then shows the bar.
     * cProgress must not be null, since comparing it with 0 unboxes it.
     */
    public void show(boolean immediate, boolean autoHide, CharSequence tFileText, Integer cProgress,
                     CharSequence totalText, Integer tProgress, Parcelable token) {
        undoToken = token;
        currentFileText = tFileText;
        totalFileText = totalText;
        currentProgress = cProgress;
        totalProgress = tProgress;
        // Only the shown progress is raised; the stored value stays as given
        if(cProgress == 0){
            cProgress = 3;
        }

        currentFileName.setText(tFileText);
        totalFileName.setText(totalText);
        progressBarInner.setProgress(cProgress);
        progressBarTotal.setProgress(totalProgress);

        if (autoHide) {
            // Cancel any pending hide (if any) and post a new one
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable,
                    view.getResources().getInteger(R.integer.undobar_hide_delay));
        }

        view.setVisibility(View.VISIBLE);
        if (immediate) {
            view.setAlpha(.9f);
        } else {
            animator.alpha(.9f).setDuration(
                    view.getResources().getInteger(android.R.integer.config_shortAnimTime)
            ).setListener(null);
        }


    }

    /**
     * Cancels any pending auto-hide so it cannot fire after this call. An immediate hide clears
     * the texts and token at once; otherwise they are cleared when the fade-out ends, except that
     * the texts keep the starting message when isGuncelleHidden is set.
     */
    public void hide(boolean immediate, final boolean isGuncelleHidden) {
        handler.removeCallbacks(hideRunnable);

        if (immediate) {
            view.setVisibility(View.GONE);
            view.setAlpha(0);
            currentFileText = null;
            totalFileText = null;
            undoToken = null;

        } else {
            animator.alpha(0).setDuration(
                    view.getResources().getInteger(android.R.integer.config_shortAnimTime)
            ).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    if (!isGuncelleHidden) {
                        currentFileText = null;
                        totalFileText = null;
                    }
                    undoToken = null;

                }
            });
        }
        // Puts the shared state back to the starting message with zero progress.
        if(isGuncelleHidden){
            currentFileText = "Güncelle Başlatılıyor...";
            totalFileText = "";
            currentProgress = 0;
            totalProgress = 0;
        }
    }

    /**
     * Callback for the button of the UndoBar.
     */
    public interface UndoListener {

        /**
         * Called when the user taps the button in the UndoBar.
         *
         * @param token A parcelable object that was provided to the {@link UndoBar#show(boolean, boolean,
         *              CharSequence, Integer, CharSequence, Integer, Parcelable)} method.
         */
        void onUndo(Parcelable token);


    }

}
