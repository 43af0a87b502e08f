// Stand-in for com.imaging.core.ImageCallback: Picasso's load Callback under this name.
package com.imaging.core;

import com.squareup.picasso.Callback;

public interface ImageCallback extends Callback {
}
