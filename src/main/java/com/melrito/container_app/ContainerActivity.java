package com.melrito.container_app;

import com.melrito.starbucks.EnableKeyboardActivity;

/**
 * The screen that MainActivity opens: the keyboard set-up walk-through under the container's name.
 */
public class ContainerActivity extends EnableKeyboardActivity {
}
