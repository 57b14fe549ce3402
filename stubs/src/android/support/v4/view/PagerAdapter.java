// Stand-in for the support library's android.support.v4.view.PagerAdapter: supplies the pages of
// a ViewPager. instantiateItem adds the page view to the container and returns a key for it;
// destroyItem removes it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * This is abstract here. The library gives it a default body that throws
     * UnsupportedOperationException.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
