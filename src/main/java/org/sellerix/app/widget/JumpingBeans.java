/*
 * Animates dots after a TextView's text. The Builder appends the dots, puts one JumpingSpan on
 * each appended character and starts an endless ValueAnimator, whose updates set each span's shift
 * and redraw the view. The JumpingBeans it returns keeps the view, the spans and the animator, so
 * stopJumping can cancel the animation and take the spans off the text.
 */
package org.sellerix.app.widget;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

/**
 * Jumping dots after a TextView's text ("加载中..."): each dot hops once per loop, one after the
 * other when wave is on, all together otherwise. stopJumping leaves the dots standing still.
 */
public class JumpingBeans {
    private final TextView textView;
    private final JumpingSpan[] spans;
    private final ValueAnimator animator;

    private JumpingBeans(TextView textView, JumpingSpan[] spans, ValueAnimator animator) {
        this.textView = textView;
        this.spans = spans;
        this.animator = animator;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        animator.cancel();
        CharSequence text = textView.getText();
        // Each shift is zeroed before its span is removed, and the view is then redrawn so the
        // dots sit on the baseline.
        for (JumpingSpan span : spans) {
            span.shift = 0;
            if (text instanceof Spannable) {
                ((Spannable) text).removeSpan(span);
            }
        }
        textView.invalidate();
    }

    public static class Builder {
        private final TextView textView;
        private boolean appendDots;
        private boolean wave;
        private int loopDuration = 1300;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public Builder setIsWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            // Spans cover only what is appended after the current text; when appendJumpingDots was
            // not called the array is empty and nothing moves.
            int start = text.length();
            if (appendDots) {
                text.append("...");
            }
            final JumpingSpan[] spans = new JumpingSpan[text.length() - start];
            for (int i = 0; i < spans.length; i++) {
                spans[i] = new JumpingSpan();
                text.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // SPANNABLE makes getText return a Spannable, which stopJumping needs in order to
            // remove the spans.
            textView.setText(text, TextView.BufferType.SPANNABLE);
            // A hop peaks at a third of the text size, so 12 px for 36 px text.
            final float height = textView.getTextSize() / 3;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(loopDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();
                    for (int i = 0; i < spans.length; i++) {
                        // each hop takes 40% of the loop; in a wave each dot starts 20% later
                        float t = (fraction - (wave ? i * 0.2f : 0f)) / 0.4f;
                        // With wave on, three dots, fraction 0.5 and height 12: dot 0 has t = 1.25
                        // and stays down, while dots 1 and 2 have t = 0.75 and 0.25 and both shift
                        // by (int) (-sin(0.75π) × 12) = -8, raised 8 px; from fraction 0.8 all
                        // dots rest until the loop restarts.
                        spans[i].shift = t > 0 && t < 1 ? (int) (-Math.sin(Math.PI * t) * height) : 0;
                    }
                    textView.invalidate();
                }
            });
            animator.start();
            return new JumpingBeans(textView, spans, animator);
        }
    }

    private static class JumpingSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint paint) {
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // A negative shift raises the glyph; updateMeasureState stays empty because the shift
            // moves only drawing, not the measured width.
            paint.baselineShift += shift;
        }
    }
}
