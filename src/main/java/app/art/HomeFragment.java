/*
 * Hosts a chip bar and one child fragment container: onCreateView inflates the layout, shows
 * WideFragment in the container, checks the Wide chip and gives each of the five chips a
 * TabClickListener with indices 0 to 4. Tab changes call back into replaceChildFragment, so only
 * one child occupies the container at a time.
 */
package app.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalia.wallpaper.R;
import com.google.android.material.chip.Chip;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragment extends Fragment {
    /* Wraps another fragment inside this Fragment where Fragment is passes as Argument */
    public static final void replaceChildFragment(HomeFragment home, Fragment fragment) {
        home.getChildFragmentManager().beginTransaction().replace(R.id.ContainerChild_wallpaperfragment, fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        Fragment fragment = new WideFragment();

        getChildFragmentManager().beginTransaction().replace(R.id.ContainerChild_wallpaperfragment, fragment).commit();
        Intrinsics.checkNotNullExpressionValue(rootView, "rootView");

        Chip wideBtn = rootView.findViewById(R.id.btn_Wide);
        Intrinsics.checkNotNullExpressionValue(wideBtn, "rootView.btn_Wide");
        // Marked checked to match the WideFragment placed in the container above.
        wideBtn.setChecked(true);

        rootView.findViewById(R.id.btn_Wide).setOnClickListener(new TabClickListener(0, this));
        rootView.findViewById(R.id.btn_MobileImages).setOnClickListener(new TabClickListener(1, this));
        rootView.findViewById(R.id.btn_CoverImages).setOnClickListener(new TabClickListener(2, this));
        rootView.findViewById(R.id.btn_pics).setOnClickListener(new TabClickListener(3, this));
        rootView.findViewById(R.id.btn_LiveImages).setOnClickListener(new TabClickListener(4, this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
