/*
 * Switches HomeFragment's child when a chip is clicked: index picks the tab, the choice is saved
 * through AppPreferences.setLastFragment, and a fresh fragment for that tab replaces the current
 * child.
 */
package app.art;

import android.view.View;

import app.wallpaper.extensions.Category;
import app.wallpaper.util.AppPreferences;

public final class TabClickListener implements View.OnClickListener {
    /**
     * 0 wide, 1 mobile, 2 covers, 3 pics, 4 live, matching the order in which HomeFragment wires
     * the chips.
     */
    public final int index;
    /**
     * Typed as Object but cast to HomeFragment on every click, so any other target throws
     * ClassCastException.
     */
    public final Object target;

    public TabClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // Any index outside 0 to 4 ends here, and throw null raises a
                            // NullPointerException.
                            throw null;
                        }
                        AppPreferences.getInstance().setLastFragment(Category.LIVE);
                        HomeFragment.replaceChildFragment((HomeFragment) this.target, new LiveFragment());
                        return;
                    }
                    AppPreferences.getInstance().setLastFragment(Category.PICS);
                    HomeFragment homeFragment = (HomeFragment) this.target;
                    ArtFragment fragment = new ArtFragment();
                    // The pics tab reuses ArtFragment, so artType is set before the fragment is
                    // handed to the transaction.
                    fragment.artType = Category.PICS;
                    HomeFragment.replaceChildFragment(homeFragment, fragment);
                    return;
                }
                AppPreferences.getInstance().setLastFragment(Category.COVERS);
                HomeFragment.replaceChildFragment((HomeFragment) this.target, new CoverImagesFragment());
                return;
            }
            AppPreferences.getInstance().setLastFragment(Category.MOBILE);
            HomeFragment.replaceChildFragment((HomeFragment) this.target, new MobileImagesFragment());
            return;
        }
        AppPreferences.getInstance().setLastFragment(Category.WALLPAPER);
        HomeFragment.replaceChildFragment((HomeFragment) this.target, new WideFragment());
    }
}
