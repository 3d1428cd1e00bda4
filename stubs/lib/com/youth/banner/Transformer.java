// Stand-in for the com.youth.banner library, which no registry here serves: the page animations
// Banner can be given. This stand-in switches images without animation.
package com.youth.banner;

public enum Transformer {
    Default
}
