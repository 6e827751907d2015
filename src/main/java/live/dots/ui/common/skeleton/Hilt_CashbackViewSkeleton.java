package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view CashbackViewSkeleton:
 * it fills CashbackViewSkeleton's injected fields in its constructor, before CashbackViewSkeleton's own initializers run.
 */
public abstract class Hilt_CashbackViewSkeleton extends ConstraintLayout {
  Hilt_CashbackViewSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((CashbackViewSkeleton_GeneratedInjector) AppComponent.of(context)).injectCashbackViewSkeleton(UnsafeCasts.<CashbackViewSkeleton>unsafeCast(this));
  }
}
