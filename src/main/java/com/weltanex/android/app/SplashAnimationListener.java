/*
 * When the splash animation ends, sends message 0 to the splash screen's handler after 10 ms;
 * start and repeat events are ignored.
 */
package com.weltanex.android.app;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener
{
  final Splash splash;
  
  SplashAnimationListener(Splash paramSplash)
  {
    this.splash = paramSplash;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {

    this.splash.mHandler.sendEmptyMessageDelayed(0, 10L);
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
