// Stand-in for the auto image slider library: page transition names (the stand-in just swaps pages).
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
