/*
 * Styleable attribute array for SwipeMenuLayout, plus constants giving each attribute's position
 * within that array for styled lookups.
 */
package com.mcxtzhang.swipemenulib;

public final class SwipeMenuLayoutStyleable {
    public static final int[] SwipeMenuLayout = new int[]{2130968980, 2130969088, 2130969322};
    public static final int SwipeMenuLayout_ios = 0;
    public static final int SwipeMenuLayout_leftSwipe = 1;
    public static final int SwipeMenuLayout_swipeEnable = 2;
}
