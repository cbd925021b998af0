/*
 * Animates a ConstraintLayout between constraint states. The constructor snapshots the layout's
 * constraints as the end state. Each getBuilder call re-snapshots the current layout into a start
 * state; the returned builder edits that state, and apply() writes it to the layout.
 * animateAndGetBuilder begins a delayed transition first, so edits applied before the next layout
 * pass animate, and the end-state methods restore the construction-time snapshot with or without
 * animation.
 */
package unnamed;

import android.transition.TransitionManager;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * 通过动画改变布局约束
 */
public class TransitionConstraintHelper {
    /**
     * Working copy the builder edits; it is overwritten from the layout on every getBuilder call,
     * so edits not yet applied before the next call are lost.
     */
    private ConstraintSetHolder startConstraints = new ConstraintSetHolder();
    /**
     * Set only in the constructor, so restoring always returns to how the layout looked when this
     * helper was made, not to any state applied later.
     */
    private ConstraintSetHolder endConstraints = new ConstraintSetHolder();
    private ConstraintLayout layout;
    private ConstraintBuilder builder;

    public TransitionConstraintHelper(ConstraintLayout layout) {
        this.layout = layout;
        endConstraints.clone(layout);
    }

    public ConstraintBuilder getBuilder() {
        // The lock is the ConstraintBuilder class, shared by every helper; it guards only the lazy
        // creation, after which this helper reuses the same builder.
        synchronized (ConstraintBuilder.class) {
            if (builder == null) {
                builder = new ConstraintBuilder();
            }
        }
        startConstraints.clone(layout);
        return builder;
    }

    /**
     * 开始延迟过渡动画后返回构建器
     */
    public ConstraintBuilder animateAndGetBuilder() {
        // Must run before the edits are applied: the transition records the layout's current state
        // now and animates to whatever it finds at the next layout pass.
        TransitionManager.beginDelayedTransition(layout);
        return getBuilder();
    }

    public void applyEndConstraints() {
        endConstraints.applyTo(layout);
    }

    public void animateToEndConstraints() {
        TransitionManager.beginDelayedTransition(layout);
        endConstraints.applyTo(layout);
    }

    /**
     * Inner rather than static, so each setter writes into the enclosing helper's
     * startConstraints, and nothing reaches the layout until apply(); every setter returns this
     * for chaining.
     */
    public class ConstraintBuilder {
        public ConstraintBuilder addTargets(@IdRes int... ids) {
            for (int id : ids) {
                startConstraints.addTarget(id);
            }
            return this;
        }

        public ConstraintBuilder setSize(int id, int size) {
            startConstraints.setSize(id, size);
            return this;
        }

        /**
         * Sets margins on the view with id in the order left, top, right, bottom, each on its
         * ConstraintSet side.
         */
        public ConstraintBuilder setEdges(@IdRes int id, int left, int top, int right, int bottom) {
            setLeft(id, left);
            setTop(id, top);
            setRight(id, right);
            setBottom(id, bottom);
            return this;
        }

        public ConstraintBuilder setLeft(@IdRes int id, int value) {
            startConstraints.setMargin(id, ConstraintSet.LEFT, value);
            return this;
        }

        public ConstraintBuilder setRight(@IdRes int id, int value) {
            startConstraints.setMargin(id, ConstraintSet.RIGHT, value);
            return this;
        }

        public ConstraintBuilder setTop(@IdRes int id, int value) {
            startConstraints.setMargin(id, ConstraintSet.TOP, value);
            return this;
        }

        public ConstraintBuilder setBottom(@IdRes int id, int value) {
            startConstraints.setMargin(id, ConstraintSet.BOTTOM, value);
            return this;
        }

        public ConstraintBuilder connectLeftToLeft(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.LEFT, startId,
                    ConstraintSet.LEFT);
            return this;
        }

        public ConstraintBuilder connectLeftToRight(@IdRes int id, @IdRes int startId) {
            startConstraints.connect
                    (id, ConstraintSet.LEFT, startId, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintBuilder connectRightToRight(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.RIGHT, startId,
                    ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintBuilder connectRightToLeft(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.RIGHT, startId,
                    ConstraintSet.LEFT);
            return this;
        }

        public ConstraintBuilder connectTopToTop(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.TOP, startId,
                    ConstraintSet.TOP);
            return this;
        }

        /**
         * Example: connectTopToBottom(b, a) ties b's top to a's bottom, placing b below a; every
         * connect method joins a side of id to a side of startId in the same way.
         */
        public ConstraintBuilder connectTopToBottom(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.TOP, startId,
                    ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintBuilder connectBottomToBottom(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.BOTTOM, startId,
                    ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintBuilder connectBottomToTop(@IdRes int id, @IdRes int startId) {
            startConstraints.connect(id, ConstraintSet.BOTTOM, startId,
                    ConstraintSet.TOP);
            return this;
        }

        public ConstraintBuilder setHorizontalBias(@IdRes int id, int startId) {
            startConstraints.setHorizontalBias(id, startId);
            return this;
        }

        public ConstraintBuilder setVerticalBias(@IdRes int id, int startId) {
            startConstraints.setVerticalBias(id, startId);
            return this;
        }

        public void apply() {
            startConstraints.applyTo(layout);
        }
    }
}
