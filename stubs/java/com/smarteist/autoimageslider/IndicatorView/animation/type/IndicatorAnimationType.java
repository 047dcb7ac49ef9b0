// Stand-in for the auto image slider library: indicator animation names (the stand-in draws plain dots).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    COLOR
}
