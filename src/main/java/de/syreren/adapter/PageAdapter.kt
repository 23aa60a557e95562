/*
 * Feeds a fixed list of AFView pages to a ViewPager. instantiateItem adds the page view itself at
 * index 0 and returns it as the page key, so isViewFromObject is a plain equality check and
 * destroyItem removes that same view.
 */
package de.syreren.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import de.syreren.views.AFView

class PageAdapter(pages: List<AFView>) : PagerAdapter() {
  private var mPages: List<AFView>? = pages

  override fun getCount(): Int {
    return mPages?.size ?: 0
  }

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    return view == obj
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val view = mPages?.get(position)
    container as ViewPager
    container.addView(view, 0)

    return view!!
  }

  override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
    container as ViewPager
    container.removeView(view as View)
  }
}
