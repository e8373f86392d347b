/* Stand-in for Pangle's constants: the reward video show scene only. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes { CUSTOMIZE_SCENES }
}
