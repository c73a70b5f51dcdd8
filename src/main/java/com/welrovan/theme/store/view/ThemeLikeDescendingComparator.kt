package com.welrovan.theme.store.view

import app.model2.ThemeDataBean

/**
 * Orders themes by like count, highest first.
 */
object ThemeLikeDescendingComparator : (ThemeDataBean, ThemeDataBean) -> Int {
    /**
     * The result is negative when o1 has more likes, so o1 sorts first. For example, 50 against 20
     * gives -30.
     */
    override fun invoke(o1: ThemeDataBean, o2: ThemeDataBean): Int {
        return o2.themeLike - o1.themeLike
    }
}
