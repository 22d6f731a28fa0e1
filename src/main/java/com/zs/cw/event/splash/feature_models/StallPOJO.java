package com.zs.cw.event.splash.feature_models;

import com.zs.cw.event.stall_layout.StallLayoutPOJO;

/**
 * A stall layout document (feature 110): its name and the URL of its PDF.
 */
public class StallPOJO extends StallLayoutPOJO {
}
