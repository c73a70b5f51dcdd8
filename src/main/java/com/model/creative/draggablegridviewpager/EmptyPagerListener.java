/*
 * PageListener with no members of its own, passed to the grid pager.
 */
package com.model.creative.draggablegridviewpager;

final class EmptyPagerListener implements DraggableGridViewPager.PageListener {
}
